package it.mediaset.example.rtisdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Shared state of the SDK helpers: the application, whether it has live screens, and the screen in
 * front. init is called once by the application and starts the Facebook helper when the app
 * declares its Facebook app id (meta-data com.facebook.sdk.ApplicationId), as the Facebook SDK
 * needs one.
 */
public class RTISdk {

    public static Context mContext;
    public static Application mApp;
    /** True while the app has at least one screen that is not destroyed. */
    public static boolean isAppRunning;
    /** The resumed screen, null while none is. */
    public static Activity currentActivity;

    private static int liveActivities;

    public static synchronized void init(Application app) {
        if (mApp != null) {
            return;
        }
        mApp = app;
        mContext = app.getApplicationContext();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                liveActivities++;
                isAppRunning = true;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (currentActivity == activity) currentActivity = null;
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                liveActivities--;
                isAppRunning = liveActivities > 0;
            }
        });
        if (facebookAppId(app) != null) {
            RTISdkFacebook.init();
        }
    }

    private static Object facebookAppId(Application app) {
        try {
            Bundle metaData = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.get("com.facebook.sdk.ApplicationId");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
