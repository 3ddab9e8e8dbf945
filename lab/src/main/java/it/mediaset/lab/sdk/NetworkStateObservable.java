/*
 * Turns connectivity updates into NetworkStateEvent values held by one lazily built instance.
 * initializeNetworkState must run before getInstance. The private constructor subscribes to
 * NetworkObservingStrategyImpl at once and pushes each mapped update into a BehaviorSubject, which
 * networkState exposes so late subscribers replay the latest event.
 */
package it.mediaset.lab.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import it.mediaset.lab.sdk.internal.NetworkStateEvent;
import it.mediaset.lab.sdk.internal.network.NetworkObservingStrategyImpl;

/**
 * Process-wide publisher of connectivity changes as noConnection, wifi or mobileData events.
 */
public class NetworkStateObservable {
    private static final String TAG = NetworkStateObservable.class.getSimpleName();
    /**
     * Volatile so that the instance assigned in initializeNetworkState is visible to threads that
     * later call getInstance.
     */
    private static volatile NetworkStateObservable instance;
    /**
     * No default value: subscribers get nothing until the first connectivity event, then the
     * latest one.
     */
    private BehaviorSubject<NetworkStateEvent> networkStateEventBehaviorSubject = BehaviorSubject.create();

    /**
     * Only the first call builds the instance; later contexts are ignored.
     */
    static void initializeNetworkState(Context context) {
        if (instance == null) {
            instance = new NetworkStateObservable(context);
        }
    }

    /**
     * Logs, then throws IllegalArgumentException, when called before initializeNetworkState.
     */
    public static NetworkStateObservable getInstance() {
        if (instance == null) {
            Log.e(TAG, "NetworkStateObservable must initialize inside RtiLabSdk, you don't have the network changes", new Exception("NetworkStateObservable not initialized"));
            throw new IllegalArgumentException("NetworkStateObservable must initialize inside RtiLabSdk");
        }

        return instance;
    }

    private NetworkStateObservable(Context context) {
        NetworkObservingStrategyImpl connectivityStatus = new NetworkObservingStrategyImpl();
        connectivityStatus.observeNetworkConnectivity(context)
                .subscribe(connectivity -> {
                    // DISCONNECTED is tested before type, so a disconnected wifi update yields
                    // noConnection rather than wifi. Every connected type other than TYPE_WIFI
                    // falls to mobileData, not only cellular ones.
                    if (connectivity.getState() == NetworkInfo.State.DISCONNECTED) {
                        networkStateEventBehaviorSubject.onNext(NetworkStateEvent.create("noConnection"));
                    } else if (connectivity.getType() == ConnectivityManager.TYPE_WIFI) {
                        Log.d(TAG, "NetworkState wifi");
                        networkStateEventBehaviorSubject.onNext(NetworkStateEvent.create("wifi"));
                    } else {
                        Log.d(TAG, "NetworkState mobile data");
                        networkStateEventBehaviorSubject.onNext(NetworkStateEvent.create("mobileData"));
                    }
                });
    }

    public Observable<NetworkStateEvent> networkState() {
        // Returns the subject itself, so all subscribers share the single upstream subscription
        // made in the constructor and each receives the latest event, if any, on subscribing.
        return networkStateEventBehaviorSubject;
    }
}
