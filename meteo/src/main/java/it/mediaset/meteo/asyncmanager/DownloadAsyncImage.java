/*
 * Downloads an image off the main thread. Calling execute with a URL makes doInBackground call
 * DownloadImage.loadBitmap, which caches the image to a file and decodes it. onPostExecute then
 * passes the Bitmap, or null on failure, to the delegate on the UI thread.
 */
package it.mediaset.meteo.asyncmanager;

import android.graphics.Bitmap;
import android.os.AsyncTask;

public class DownloadAsyncImage extends AsyncTask<String, Void, Bitmap> {

    /**
     * Callback for the downloaded bitmap
     */
    public interface AsyncResponse {
        void processFinish(Bitmap output);
    }

    /** AsyncResponse delegate */
    private AsyncResponse delegate = null;
    /** DownloadImage object */
    private DownloadImage downloadImage = null;
    private boolean resize = true;

    /**
     * DownloadAsyncImage
     * @param downloadImage DownloadImage object
     * @param delegate AsyncResponse object
     */
    public DownloadAsyncImage(DownloadImage downloadImage, AsyncResponse delegate) {

        this.delegate = delegate;
        this.downloadImage = downloadImage;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // Only the first URL is used; any further URLs are ignored.
        String urldisplay = urls[0];
        Bitmap mBitmap = null;

            try {
                // Any exception is swallowed, so a failed download reaches the delegate as null.
                mBitmap = downloadImage.loadBitmap(urldisplay);
            } catch (Exception ex) {
            }

        return mBitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // Runs on the UI thread, so the delegate may update views directly.
        delegate.processFinish(result);
    }
}
