package it.mediaset.meteo.asyncmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Performs the decode on the calling thread, so callers should run it off the UI thread.
 */
public class DisplayDrawable {


    private Context mContext;

    /**
     *
     * @param context Context
     */
    public DisplayDrawable(Context context) {
        this.mContext = context;
    }

    /**
     * Decodes a drawable resource into a Bitmap
     * @param resourceId int resource id
     * @return Bitmap
     */
    public Bitmap loadDrawable(int resourceId) {

        // Returns null when the resource cannot be decoded as an image.
        Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(),
                resourceId);

        return icon;
    }
}
