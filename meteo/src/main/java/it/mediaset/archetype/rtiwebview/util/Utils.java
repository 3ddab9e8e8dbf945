/*
 * Reads the density scale factor of an activity's default display and returns it truncated to an
 * int, so 1.5 gives 1 and 2.75 gives 2.
 */
package it.mediaset.archetype.rtiwebview.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class Utils {

    /********************************************************
     * restituisce la densità dello schermo
     */

    public static int getDisplayDensity(Activity activity) {

        int dpi = 0;

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);

        dpi = (int) metrics.density;

        return dpi;
    }
}
