/*
 * Uses Google Play services to check whether the device's location settings meet a high-accuracy
 * request, and asks the user to turn location on when they don't. init builds and connects a
 * GoogleApiClient with this object as its callbacks. onConnected then runs the settings check; its
 * callback disconnects the client and, for RESOLUTION_REQUIRED, shows the system dialog on the
 * activity given to init. The user's answer arrives in that activity's onActivityResult under
 * REQUEST_LOCATION. No location updates are requested here.
 */
package it.mediaset.meteo.manager;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

public class LocationProviderManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "LocationProviderManager";

    /**
     * Request code the activity compares in onActivityResult to recognise the answer to the
     * location dialog.
     */
    public static final int REQUEST_LOCATION = 10909;

    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;
    PendingResult<LocationSettingsResult> result;

    private Activity aContext;


    /**
     * The activity is kept because startResolutionForResult needs one; connect is asynchronous,
     * and onConnected follows once the client is ready.
     */
    public void init(Context context, Activity activity){

        this.aContext = activity;

        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        mGoogleApiClient.connect();
    }


    @Override
    public void onConnected(Bundle bundle) {

        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Times are in milliseconds (30 s and 5 s); they only shape the settings check, since no
        // updates are requested.
        mLocationRequest.setInterval(30 * 1000);
        mLocationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);

        // always show the dialog asking to enable location
        builder.setAlwaysShow(true);

        final GoogleApiClient client = mGoogleApiClient;
        // The check is asynchronous; its outcome reaches only the callback set below.
        result = LocationServices.SettingsApi.checkLocationSettings(client, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult locationSettingsResult) {

                // the client is only needed for the settings check
                client.disconnect();

                final Status status = locationSettingsResult.getStatus();

                //if no status -> return
                if (status == null){
                    Log.w(TAG, "status is missing");
                    return;
                }

                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        Log.d(TAG, "Status code SUCCESS");
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.d(TAG, "Status code RESOLUTION_REQUIRED");
                        try {
                            // Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult().
                            status.startResolutionForResult(aContext, REQUEST_LOCATION);
                        } catch (IntentSender.SendIntentException e) {
                            Log.w(TAG, "Status code RESOLUTION_REQUIRED, error in show dialog");
                        }
                        break;
                    // The settings cannot be fixed through a dialog, so this case is only logged;
                    // codes not listed here are ignored.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.d(TAG, "Status code SETTINGS_CHANGE_UNAVAILABLE");
                        break;
                }
            }
        });
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // On failure no settings check runs and no dialog appears.
        Log.d(TAG, "onConnectionFailed");
    }
}
