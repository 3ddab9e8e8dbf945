/*
 * Keeps one shared count of started activities through the lifecycle callbacks. The first start
 * opens the analytics session and notifies the listeners of going to the foreground. The last stop
 * closes the session and notifies them of going to the background. Stops caused by configuration
 * changes are put aside, so a rotation does not flip the state.
 */
package it.mediaset.meteo.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import it.mediaset.archetype.rtianalytics.RTIAnalytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells whether the app is in the background: it counts the started activities of the
 * application it was first created with, and when the count leaves or reaches zero it starts or
 * stops the analytics session and tells its listeners.
 */
public class BackgroundManager implements Application.ActivityLifecycleCallbacks {

    public interface BackgroundManagerListener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static BackgroundManager instance;

    private final List<BackgroundManagerListener> mListeners = new ArrayList<>();
    private int mStarted = 0;
    /**
     * Counts stops caused by a configuration change whose matching start has not yet arrived.
     */
    private int mChangingConfigurations = 0;
    private boolean mRegistered = false;

    /**
     * The first call with an application registers the manager with it; later calls may pass null.
     */
    public static BackgroundManager getInstance(Application application) {
        if (instance == null) {
            instance = new BackgroundManager();
        }
        // The flag ensures the callbacks are registered once, whichever call first brings an
        // application.
        if (application != null && !instance.mRegistered) {
            application.registerActivityLifecycleCallbacks(instance);
            instance.mRegistered = true;
        }
        return instance;
    }

    public void registerListener(BackgroundManagerListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public boolean isInBackground() {
        return mStarted == 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // This start belongs to an activity recreated after a configuration change. It cancels out
        // that earlier stop, so mStarted stays put and no foreground event fires.
        if (mChangingConfigurations > 0) {
            mChangingConfigurations--;
            return;
        }
        mStarted++;
        if (mStarted == 1) {
            RTIAnalytics.start(activity);
            // The listeners are iterated over a copy, so a listener may register or be removed
            // during the callback without breaking the loop.
            for (BackgroundManagerListener listener : new ArrayList<>(mListeners)) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A rotating activity is not counted as stopped. Its restart is absorbed in
        // onActivityStarted instead.
        if (activity.isChangingConfigurations()) {
            mChangingConfigurations++;
            return;
        }
        // The guard keeps the count from going negative if a stop arrives without a counted start.
        if (mStarted > 0) {
            mStarted--;
        }
        if (mStarted == 0) {
            RTIAnalytics.stopSession(activity);
            for (BackgroundManagerListener listener : new ArrayList<>(mListeners)) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // An activity that is itself a listener is dropped when destroyed, so the list does not
        // keep dead activities.
        if (activity instanceof BackgroundManagerListener) {
            mListeners.remove(activity);
        }
    }
}
