/*
 * Decodes a drawable resource off the main thread. Calling execute with a resource id makes
 * doInBackground call DisplayDrawable.loadDrawable, and onPostExecute then passes the Bitmap to
 * the delegate on the UI thread. The constructor takes a DownloadAsyncImage.AsyncResponse, not the
 * nested interface declared here.
 */
package it.mediaset.meteo.asyncmanager;

import android.graphics.Bitmap;
import android.os.AsyncTask;

public class DisplayAsyncDrawable extends AsyncTask<Integer, Void, Bitmap> {

    /**
     * Callback for the loaded bitmap
     */
    public interface AsyncResponse {
        void processFinish(Bitmap output);
    }

    /** AsyncResponse delegate */
    private DownloadAsyncImage.AsyncResponse delegate = null;
    /** DisplayDrawable object */
    private DisplayDrawable displayDrawable = null;
    private boolean resize = true;

    /**
     * DisplayAsyncDrawable
     * @param displayDrawable DisplayDrawable object
     * @param delegate AsyncResponse object
     */
    public DisplayAsyncDrawable(DisplayDrawable displayDrawable, DownloadAsyncImage.AsyncResponse delegate) {

        this.delegate = delegate;
        this.displayDrawable = displayDrawable;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {
        // Only the first id is used, so execute needs at least one argument.
        int id = params[0];
        Bitmap mBitmap = null;

        // Any failure is swallowed, and the result stays null.
        try {
                mBitmap = displayDrawable.loadDrawable(id);
        } catch (Exception ex) {
        }

        return mBitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // The delegate must be non-null and must accept a null Bitmap.
        delegate.processFinish(result);
    }
}
