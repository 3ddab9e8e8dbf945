package it.mediaset.archetype.rtiwebview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener whether the device is connected each time connectivity changes.
 */
public class NetworkAvailable extends BroadcastReceiver {

    public interface NetworkAvailableListner {
        void networkOff();
        void networkOn();
    }

    private final NetworkAvailableListner listener;

    public NetworkAvailable(NetworkAvailableListner listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            listener.networkOn();
        } else {
            listener.networkOff();
        }
    }
}
