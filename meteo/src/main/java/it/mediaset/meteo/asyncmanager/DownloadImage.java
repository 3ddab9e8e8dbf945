package it.mediaset.meteo.asyncmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image into its ImageCache file, then decodes that file.
 */
public class DownloadImage {
    /** TAG */
    private static final String TAG = DownloadImage.class.getSimpleName();
    private Context mContext;

    /** CONNECT_TIMEOUT */
    private static final int CONNECT_TIMEOUT = 5000;
    /** READ_TIMEOUT */
    private static final int READ_TIMEOUT = 15000;

    /**
     * DownloadImage
     * @param context Context
     */
    public DownloadImage(Context context) {
        this.mContext = context;
    }

    /**
     * Download Bitmap Image
        - 1. Get the cache file for the url.
        - 2. Open an HttpURLConnection connection
        - 3. Copy the response into the cache file
        - 4. decodeFile
     * @param url String url
     * @return Bitmap
     */
    public Bitmap loadBitmap(String url) {

        try {
            // The cache file is chosen per URL. Opening the output stream below truncates it, so a
            // failed download can leave a partial file.
            final File file = ImageCache.getInstance().getFile(url);

            Bitmap bitmap = null;
            InputStream in = null;
            OutputStream out = null;
            HttpURLConnection urlConnection = null;

            try {

                /**
                 * open connection
                 */
                final URL url_map = new URL(url);
                urlConnection = (HttpURLConnection) url_map
                        .openConnection();

                urlConnection.setConnectTimeout(CONNECT_TIMEOUT);
                urlConnection.setReadTimeout(READ_TIMEOUT);
                // A non-success HTTP status makes getInputStream throw. The catch then returns
                // null.
                urlConnection.connect();

                in = urlConnection.getInputStream();
                out = new FileOutputStream(file);
                /**
                 * copy the response into the cache file
                 */
                copyStream(in, out);

                /**
                 * decodeFile
                 */
                bitmap = decodeFile(file);

                } catch (Exception e) {
                    Log.w(TAG, "Error: loadBitmap Exception", e);
                } finally {
                    // Cleanup runs on success and failure. A close error is only logged.
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }

                    try {
                        if (null != in) {
                            in.close();
                        }
                        if (null != out) {
                            out.close();
                        }
                    } catch (Exception ex) {
                        Log.e(TAG, "Error: loadBitmap stream close Exception", ex);
                    }
                }

            return bitmap;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Decodes an image file and returns it as a Bitmap
     * @param file File
     * @return Bitmap
     */
    private Bitmap decodeFile(File file) {
        Bitmap bitmap = null;

        try {

            BitmapFactory.Options opts = new BitmapFactory.Options();
            /** decode image size only */
            opts.inJustDecodeBounds = true;
            // This bounds-only pass fills opts without allocating pixels. Its result is not used
            // afterwards.
            FileInputStream boundsIn = new FileInputStream(file);
            try {
                BitmapFactory.decodeStream(boundsIn, null, opts);
            } finally {
                boundsIn.close();
            }

            // Fresh options, so the second pass decodes the full image at its original size.
            opts = new BitmapFactory.Options();
            FileInputStream imageIn = new FileInputStream(file);
            try {
                bitmap = BitmapFactory.decodeStream(imageIn, null, opts);
            } finally {
                imageIn.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error decodeFile Exception", e);
        }

        return bitmap;
    }


    /**
     * Copy the content of the input stream into the output stream, using a
     * temporary 1024 byte buffer.
     *
     * @param in
     *            The input stream to copy from.
     * @param out
     *            The output stream to copy to.
     */
    public void copyStream(InputStream in, OutputStream out) {

        try {
            // Copies in 1024-byte chunks until read returns -1.
            final byte[] buffer = new byte[1024];
            int bytesRead = -1;

            bytesRead = in.read(buffer, 0, buffer.length);

            while (bytesRead != -1) {
                out.write(buffer, 0, bytesRead);
                bytesRead = in.read(buffer, 0, buffer.length);
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
