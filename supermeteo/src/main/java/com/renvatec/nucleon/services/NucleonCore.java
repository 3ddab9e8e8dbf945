// Stand-in for Nucleon's NucleonCore (the location tracking SDK's missing part): the location requests the SDK makes
// through Play services' fused location provider. The updates go to a broadcast of this app that nothing handles here.
package com.renvatec.nucleon.services;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.renvatec.nucleon.NucleonTrackingMode;

public class NucleonCore {
    public static final String ACTION_LOCATION_UPDATE = "com.renvatec.nucleon.LOCATION_UPDATE";

    protected FusedLocationProviderClient getFusedLocationClient(Context context) {
        return LocationServices.getFusedLocationProviderClient(context);
    }

    protected LocationRequest getLocationRequest(NucleonTrackingMode trackingMode) {
        switch (trackingMode) {
            case CONTINUOUS:
                return new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 60_000L).build();
            case RESPONSIVE:
                return new LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 5 * 60_000L).build();
            default:
                return new LocationRequest.Builder(Priority.PRIORITY_LOW_POWER, 15 * 60_000L).build();
        }
    }

    protected PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(ACTION_LOCATION_UPDATE).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    protected void stopContinuousTracking(Context context, Runnable onStopped) {
        onStopped.run();
    }
}
