/*
 * Forwards each broadcast it receives to RTIGeocoder.checkConnectivityState, which rereads the
 * active network and stores the static connected state.
 */
package it.mediaset.archetype.geocoder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnectivityChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        RTIGeocoder.checkConnectivityState(context);
    }
}
