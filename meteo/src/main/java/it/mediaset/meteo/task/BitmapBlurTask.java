/*
 * Background task that captures the bitmap drawn by an ImageView, blurs it with a radius of
 * BLUR_PX (14) and hands the result to a listener on the UI thread. The listener must be set
 * before execute, or the result is dropped.
 */
package it.mediaset.meteo.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import it.mediaset.meteo.util.ImageUtil;

public class BitmapBlurTask extends AsyncTask<ImageView, Void, Bitmap> {

    private static final int BLUR_PX = 14;
    private static final String TAG = "BitmapBlurTask";
    /**
     * Result code 1002 tells a shared TaskResultListener that this result came from the blur task.
     */
    private final int code = 1002;

    public TaskResultListener<Bitmap> mListener = null;

    @Override
    protected void onPreExecute(){
        super.onPreExecute();
    }

    public void setListener(TaskResultListener<Bitmap> listener){
        mListener = listener;
    }

    @Override
    protected Bitmap doInBackground(ImageView... strings) {
        ImageView image = strings[0];
        Bitmap bigBitmap = null;
        if(image != null) {
            bigBitmap = ImageUtil.loadBitmapFromView(image);
            if(bigBitmap != null) {
                bigBitmap = ImageUtil.fastblur(bigBitmap, BLUR_PX, false);
            }
        }
        // Null when the view is null or no bitmap could be captured.
        return bigBitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmapBlur) {
        super.onPostExecute(bitmapBlur);
        Log.d(TAG, "BitmapBlurTask onPostExecute" +  bitmapBlur);
        if(mListener != null) {
            mListener.onResult(code, bitmapBlur);
        }
    }
}
