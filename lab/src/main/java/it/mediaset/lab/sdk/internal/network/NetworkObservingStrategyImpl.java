/*
 * Turns connectivity broadcasts into an Observable of Connectivity snapshots, each read from the
 * active network info when it is emitted.
 */
package it.mediaset.lab.sdk.internal.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.reactivex.Observable;

/**
 * Emits the device's connectivity each time it changes (and once on subscription).
 */
public class NetworkObservingStrategyImpl {

    public Observable<Connectivity> observeNetworkConnectivity(Context context) {
        // The application context registers and unregisters the receiver, so both calls use the
        // same context and the receiver is not bound to a shorter-lived one.
        final Context appContext = context.getApplicationContext();
        final ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each subscription registers its own receiver, and setCancellable unregisters it when
        // that subscription is disposed.
        return Observable.<Connectivity>create(emitter -> {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    emitter.onNext(new Connectivity(manager.getActiveNetworkInfo()));
                }
            };
            appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            emitter.setCancellable(() -> appContext.unregisterReceiver(receiver));
        }).startWith(Observable.fromCallable(() -> new Connectivity(manager.getActiveNetworkInfo())));
    }

    public static class Connectivity {

        private final NetworkInfo.State state;
        private final int type;

        Connectivity(NetworkInfo info) {
            // A null info, meaning no active network, becomes DISCONNECTED with type -1.
            state = info == null ? NetworkInfo.State.DISCONNECTED : info.getState();
            type = info == null ? -1 : info.getType();
        }

        public NetworkInfo.State getState() {
            return state;
        }

        /** A ConnectivityManager.TYPE_* value, -1 without a network. */
        public int getType() {
            return type;
        }
    }
}
