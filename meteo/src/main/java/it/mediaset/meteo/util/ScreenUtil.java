/*
 * Converts dp to pixels, for example 10 dp at density 2.0 gives 20 px.
 */
package it.mediaset.meteo.util;

import android.content.Context;

public class ScreenUtil {

    public static float pxFromDp(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
