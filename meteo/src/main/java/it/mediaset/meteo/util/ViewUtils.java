package it.mediaset.meteo.util;

import android.view.View;
import android.widget.TextView;

public class ViewUtils {

    /**
     * Whether the point (x, y), in the coordinates of the view's parent, falls inside the view
     * as it is drawn (translation included).
     */
    public static boolean hitTest(View v, int x, int y) {
        final int tx = (int) (v.getTranslationX() + 0.5f);
        final int ty = (int) (v.getTranslationY() + 0.5f);
        final int left = v.getLeft() + tx;
        final int right = v.getRight() + tx;
        final int top = v.getTop() + ty;
        final int bottom = v.getBottom() + ty;
        return (x >= left) && (x <= right) && (y >= top) && (y <= bottom);
    }

    /**
     * Fades from out while to fades in over durationMs; from ends hidden.
     */
    public static void animateTextViewSwap(final TextView from, final TextView to, long durationMs) {
        to.setAlpha(0f);
        to.setVisibility(View.VISIBLE);
        to.animate().alpha(1f).setDuration(durationMs).start();
        from.animate().alpha(0f).setDuration(durationMs).withEndAction(new Runnable() {
            @Override
            public void run() {
                from.setVisibility(View.GONE);
                from.setAlpha(1f);
            }
        }).start();
    }
}
