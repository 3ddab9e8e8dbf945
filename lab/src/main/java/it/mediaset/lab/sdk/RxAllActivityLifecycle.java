/*
 * Tracks Activity lifecycle events for the whole application and republishes them as Rx streams.
 * Registered both as activity callbacks and as a process lifecycle observer, it pushes each
 * (activity, event) pair into one subject. The constructor subscribes to that subject to keep the
 * current activity, a per-activity subject map and the foreground flag up to date. Process
 * ON_START and ON_STOP become FOREGROUND and BACKGROUND events for the current activity.
 * initializeActivityLifecycle creates the single instance and getInstance returns it.
 */
package it.mediaset.lab.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.BehaviorSubject;

import it.mediaset.lab.sdk.internal.Functions;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RxAllActivityLifecycle implements Application.ActivityLifecycleCallbacks, LifecycleEventObserver {

    /**
     * Set by initializeActivityLifecycle; getInstance throws until then.
     */
    private static RxAllActivityLifecycle instance;
    private final String TAG = "RxAllActivityLifecycle";
    /**
     * One subject per activity whose CREATE was seen, seeded with CREATE and removed on DESTROY.
     */
    private final Map<Activity, BehaviorSubject<ActivityEvent>> activityBehaviorSubjectMap = new ConcurrentHashMap<>();
    /**
     * Replays the latest pair to new subscribers, so a new getLifecycle subscriber may at once
     * receive its activity's event if that was the most recent one.
     */
    private final BehaviorSubject<Pair<Activity, ActivityEvent>> allActivityEventSubject = BehaviorSubject.create();
    private final BehaviorSubject<Boolean> appForegroundSubject = BehaviorSubject.create();
    /**
     * Counters only increase; started and stopped drive NOT_VISIBLE, while resumed and paused are
     * only counted.
     */
    private int started;
    private int stopped;
    private int resumed;
    private int paused;
    /**
     * Weak so a finished activity can be collected; currentActivity errors once the referent is
     * gone.
     */
    private WeakReference<Activity> mCurrentActivity;


    /**
     * The context must yield an Application from getApplicationContext, because of the cast.
     */
    private RxAllActivityLifecycle(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // Feeds every published pair through dispatchActivityEvent, so the map, current activity
        // and foreground flag follow the public stream.
        allLifecycleEvent().subscribe(this::dispatchActivityEvent, throwable -> Log.e(TAG, "RxAllActivityLifecycle error: ", throwable));
    }

    public static RxAllActivityLifecycle getInstance() {
        if (instance == null) {
            Log.e("RxAllActivityLifecycle", "RxAllActivityLifecycle must initialize inside provider or RTILabSdk, you don't have the Activity Lifecycle changes", new Exception("RxAllActivityLifecycle not initialized"));
            throw new IllegalArgumentException("RxAllActivityLifecycle must initialize inside provider or RTILabSdk");
        }
        return instance;
    }

    /**
     * Only the first call builds the instance; later contexts are ignored.
     */
    static void initializeActivityLifecycle(Context context) {
        if (instance == null) {
            instance = new RxAllActivityLifecycle(context);
        }
    }

    public Observable<Pair<Activity, ActivityEvent>> allLifecycleEvent() {
        return allActivityEventSubject;
    }

    public Observable<Boolean> appForegroundState(){
        return appForegroundSubject;
    }

    /**
     * Matches by reference identity, so only events of that exact activity pass.
     */
    public Observable<ActivityEvent> getLifecycle(Activity activity) {
        return allLifecycleEvent().filter(activityEventPair -> activityEventPair.first == activity).map(activityEventPair -> activityEventPair.second);
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated: " + activity.getLocalClassName());
        dispatchAllEvent(activity, ActivityEvent.CREATE);
    }

    public void onActivityStarted(Activity activity) {
        Log.d(TAG, "onActivityStarted: " + activity.getLocalClassName());
        dispatchAllEvent(activity, ActivityEvent.START);
        ++started;
    }

    public void onActivityResumed(Activity activity) {
        Log.d(TAG, "onActivityResumed: " + activity.getLocalClassName());
        dispatchAllEvent(activity, ActivityEvent.RESUME);
        ++resumed;
    }

    public void onActivityPaused(Activity activity) {
        Log.d(TAG, "onActivityPaused: " + activity.getLocalClassName());
        dispatchAllEvent(activity, ActivityEvent.PAUSE);
        ++paused;
    }

    public void onActivityStopped(Activity activity) {
        Log.d(TAG, "onActivityStopped: " + activity.getLocalClassName());
        dispatchAllEvent(activity, ActivityEvent.STOP);
        ++stopped;
        // Example: after 3 starts and 3 stops the check passes. NOT_VISIBLE goes straight to
        // dispatchActivityEvent, bypassing allActivityEventSubject, so allLifecycleEvent and
        // getLifecycle never see it; only the activity's entry in the map does.
        if (started <= stopped) {
            dispatchActivityEvent(Pair.create(activity, ActivityEvent.NOT_VISIBLE));
        }
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityDestroyed(Activity activity) {
        Log.d(TAG, "onActivityDestroyed: " + activity.getLocalClassName());
        dispatchAllEvent(activity, ActivityEvent.DESTROY);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner lifecycleOwner, @NonNull Lifecycle.Event event) {
        Log.d(TAG, "onStateChanged: " + event);
        // Only ON_START and ON_STOP pass the filter. They are paired with the current activity,
        // and ON_START maps to FOREGROUND, ON_STOP to BACKGROUND. With no current activity,
        // onErrorComplete swallows the error and nothing is dispatched.
        Single.just(event)
                .filter(localEvent -> localEvent == Lifecycle.Event.ON_STOP || localEvent == Lifecycle.Event.ON_START )
                .zipWith(currentActivity().toMaybe(), Pair::new)
                .onErrorComplete()
                .doOnSuccess(activityLifecycleEventPair -> dispatchAllEvent(activityLifecycleEventPair.second, activityLifecycleEventPair.first == Lifecycle.Event.ON_START ? ActivityEvent.FOREGROUND : ActivityEvent.BACKGROUND))
                .ignoreElement()
                .subscribe(Functions.EMPTY_ACTION, throwable -> Log.e(TAG, "onStateChanged: ", throwable));
    }

    /**
     * The weak reference is read at subscription, not when this method is called.
     */
    public Single<Activity> currentActivity() {
        return Single.fromCallable(() -> {
            if (mCurrentActivity == null || mCurrentActivity.get() == null) {
                throw new Exception("There isn't any activity on lifecycle");
            } else {
                return mCurrentActivity.get();
            }
        });
    }

    private void dispatchAllEvent(Activity activity, ActivityEvent event){
        allActivityEventSubject.onNext(Pair.create(activity, event));
    }

    private void dispatchActivityEvent(Pair<Activity, ActivityEvent> event) {

        switch (event.second) {
            case CREATE:
                // The first created activity becomes current only when none is set; later ones
                // wait for RESUME.
                if (this.mCurrentActivity == null) {
                    this.mCurrentActivity = new WeakReference<>(event.first);
                }
                activityBehaviorSubjectMap.put(event.first, BehaviorSubject.createDefault(event.second));
                break;
            case RESUME:
                // Every resumed activity replaces the current one.
                this.mCurrentActivity = new WeakReference<>(event.first);
                break;
            case FOREGROUND:
            case BACKGROUND:
                appForegroundSubject.onNext(event.second == ActivityEvent.FOREGROUND);
                break;
            default:
                break;
        }

        BehaviorSubject<ActivityEvent> activityEventBehaviorSubject = null;
        // DESTROY removes the entry but still delivers DESTROY to the removed subject as its last
        // value.
        if (event.second == ActivityEvent.DESTROY) {
                activityEventBehaviorSubject = activityBehaviorSubjectMap.remove(event.first);

        } else {
            activityEventBehaviorSubject = activityBehaviorSubjectMap.get(event.first);
        }

        if (activityEventBehaviorSubject != null) activityEventBehaviorSubject.onNext(event.second);
    }

    public enum ActivityEvent {
        CREATE,
        START,
        RESUME,
        PAUSE,
        STOP,
        NOT_VISIBLE,
        BACKGROUND,
        FOREGROUND,
        DESTROY
    }

}
