// Stand-in for the Nielsen App SDK's AppLaunchMeasurementManager: records the app's foreground/background state.
package com.nielsen.app.sdk;

import android.content.Context;

public final class AppLaunchMeasurementManager {
    public static volatile boolean inForeground;

    private AppLaunchMeasurementManager() {
    }

    public static void appInForeground(Context context) {
        inForeground = true;
    }

    public static void appInBackground(Context context) {
        inForeground = false;
    }
}
