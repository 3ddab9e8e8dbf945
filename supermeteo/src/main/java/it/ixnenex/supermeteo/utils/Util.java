/*
 * Copies the top-left 150 by 150 pixel area of a bitmap onto the same area of a canvas, unscaled
 * and with no Paint.
 */
package it.ixnenex.supermeteo.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class Util {

    public static void getBitmapWithRect(Canvas canvas, Bitmap bitmap) {
        Rect sourceRect = new Rect(0, 0, 150, 150);
        Rect targetRect = new Rect(0, 0, 150, 150);

        canvas.drawBitmap(bitmap, sourceRect, targetRect, null);
    }
}
