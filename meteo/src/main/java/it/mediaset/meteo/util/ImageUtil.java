package it.mediaset.meteo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmaps of the backgrounds and of the shared card: decoding, snapshots of views, blur, files.
 */
public class ImageUtil {

    private static final String TAG = "ImageUtil";

    /**
     * Factor of scaleBitmap: the blur works on a smaller copy.
     */
    private static final int SCALE_DOWN = 4;

    public static Bitmap loadBitmapFromFile(String path) {
        if (path == null) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Decodes the file at the largest power-of-two reduction that still covers width x height.
     */
    public static Bitmap loadBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap) {
        int width = Math.max(1, bitmap.getWidth() / SCALE_DOWN);
        int height = Math.max(1, bitmap.getHeight() / SCALE_DOWN);
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Box blur of the given radius, one horizontal and one vertical pass. With canReuseInBitmap
     * the source bitmap is blurred in place (it must be mutable), else a copy is.
     */
    public static Bitmap fastblur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1 || bitmap == null) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        blurPass(pixels, temp, w, h, radius, 1, w);
        blurPass(temp, pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each pixel with its neighbours within radius along one direction: lines of length
     * len, step between neighbours, lineStep between lines. Edges repeat the border pixel.
     */
    private static void blurPass(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[base + Math.min(Math.max(i, 0), len - 1) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int add = in[base + Math.min(i + radius + 1, len - 1) * step];
                int remove = in[base + Math.max(i - radius, 0) * step];
                a += (add >>> 24) - (remove >>> 24);
                r += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                b += (add & 0xff) - (remove & 0xff);
            }
        }
    }

    /**
     * Draws the view, at its laid-out size, into a new bitmap; null when it has no size yet.
     */
    public static Bitmap loadBitmapFromView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves a snapshot of the view as the JPEG file name in the app's cache folder and returns its
     * path, or null when the view cannot be drawn or written.
     */
    public static String saveImageFromView(String name, View view, Context context) {
        return saveBitmap(name, loadBitmapFromView(view), context);
    }

    public static String saveImageBlurFromView(String name, View view, Context context, int radius) {
        Bitmap bitmap = loadBitmapFromView(view);
        return saveBitmap(name, bitmap != null ? fastblur(bitmap, radius, true) : null, context);
    }

    private static String saveBitmap(String name, Bitmap bitmap, Context context) {
        if (bitmap == null || context == null) {
            return null;
        }
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "save " + name, e);
            return null;
        }
        return file.getAbsolutePath();
    }
}
