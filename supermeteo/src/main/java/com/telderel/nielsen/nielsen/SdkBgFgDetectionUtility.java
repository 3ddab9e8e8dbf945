/*
 * Reports to AppLaunchMeasurementManager when the application moves between foreground and
 * background. The constructor stores the Application, and handleSdkLifecycleEvents then registers
 * activity lifecycle callbacks. Those callbacks count activities that have started but not yet
 * stopped. The count going from zero to one signals foreground, and returning to zero signals
 * background.
 */
package com.telderel.nielsen.nielsen;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.nielsen.app.sdk.AppLaunchMeasurementManager;

/**
 * SDK lifecycle handling
 *
 */
public class SdkBgFgDetectionUtility {
	private Application app = null;
	
	/**
	 * SdkBgFgDetectionUtility
	 * @param app Application object
	 */
	public SdkBgFgDetectionUtility(Application app) {
		this.app = app;
	}

	/**
     * handleSdkLifecycleEvents
     * SDK registering ActivityLifecycleCallbacks and calling AppLaunchMeasurementManager triggers based on Background/Foreground state of application
     **/
	public void handleSdkLifecycleEvents() {
		// A null Application only logs a warning, so no transitions are ever reported.
		if(app != null) {
			// App running on Android ICS and above.
			app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				// For example, A starts (1), B starts (2), A stops (1): no report until B stops
				// (0).
				private int startedCount = 0;
				
				@Override
				public void onActivityCreated(Activity activity, Bundle bundle) {			
				}

				@Override public void onActivityDestroyed(Activity activity) {}
				@Override public void onActivityPaused(Activity activity) {}
				@Override public void onActivityResumed(Activity activity) {}
				@Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

				@Override
				public void onActivityStarted(Activity activity) {
					if(startedCount == 0) {
						// App is running
						AppLaunchMeasurementManager.appInForeground(app.getApplicationContext());
						Log.d("SdkBgFgDetectionUtility", "App running in foreground");
						startedCount++;
					} else if(startedCount > 0) {
						startedCount++;
					}
				}

				@Override
				public void onActivityStopped(Activity activity) {					
					// Decrementing before the check lets the last stop bring the count to zero and
					// report background.
					--startedCount;
					if(startedCount == 0) {
						// App is going to background
						AppLaunchMeasurementManager.appInBackground(app.getApplicationContext());
						Log.d("SdkBgFgDetectionUtility", "App going to background");
					}					
				}
			});
		} else {
			Log.w("SdkBgFgDetectionUtility", "Cannot detect background/foreground states automatically as the android version is below ICS(API Level 14)");
		}
	}
}
