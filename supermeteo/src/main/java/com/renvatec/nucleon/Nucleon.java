package com.renvatec.nucleon;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.renvatec.nucleon.config.Configuration;
import com.renvatec.nucleon.network.MessageManager;
import com.renvatec.nucleon.services.NucleonCore;
import com.renvatec.nucleon.util.NucleonUtils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.location.FusedLocationProviderClient;

import java.util.HashMap;
import java.util.Map;

public class Nucleon extends NucleonCore {

    private static final String           TAG                             = "Nucleon";
    private final static String           GPS_WORK_TAG                    = "gps_work";
    /**
     * This is the request code for location permission requests, and checkAuthorization matches
     * results against it.
     */
    public final static int               NUCLEON_REQUEST_CODE            = 123;
    private static           Nucleon      nucleon;

    public static Nucleon getInstance() {

        // The instance is created lazily on first use. startTracking also goes through this
        // method.
        if (nucleon == null)
            nucleon = new Nucleon();

        return nucleon;

    }

    public void setDebug(boolean debug){

        // This is a global flag, and every debug log in this class checks it first.
        Configuration.DEBUG = debug;

    }

    /**
     * Initializing function. Stores the server token and fetches the advertising id in background.
     */
    public void initialize(final Context context, String serverToken) {

        if (Configuration.DEBUG)
            Log.d(TAG, "initialize()");

        // The lookup starts first but finishes later, so the AAID may still be missing from the
        // store after initialize returns.
        saveAsyncAdvertisingId(context);

        SharedPreferences prefs        = context.getSharedPreferences("NucleonStore", Context.MODE_PRIVATE);
        SharedPreferences.Editor edtior= prefs.edit();
        // commit() writes synchronously, so the token is stored when initialize returns.
        edtior.putString("NucleonServerToken", serverToken).commit();

    }

    private void saveAsyncAdvertisingId(final Context context) {
        // getAdvertisingIdInfo blocks and cannot run on the main thread, so it runs on its own
        // thread. Failures are only logged, leaving any previously stored AAID in place.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info AAID = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    if (AAID != null) {
                        SharedPreferences prefs         = context.getSharedPreferences("NucleonStore", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edtior = prefs.edit();
                        edtior.putString("NucleonAAID", AAID.getId()).commit();
                    }
                } catch (Exception e) {
                    if (Configuration.DEBUG)
                        Log.e(TAG, "initialize()", e);
                }
            }
        }).start();
    }


    /**
     * Tracking will start. The default Tracking Mode will be used
     *
     * @param context The application context
     * @return if tracking was already started
     */
    public boolean startTracking(Context context) {

        return startTracking(context, Configuration.DEFAULT_TRACKING_MODE);

    }

    /**
     * Tracking will start. The specified Tracking Mode will be used
     *
     * @param context      The application context
     * @param trackingMode The tracking mode that will be used
     * @return if tracking was already started
     */
    public boolean startTracking(Context context, NucleonTrackingMode trackingMode) {


        SharedPreferences prefs = context.getSharedPreferences("NucleonStore", Context.MODE_PRIVATE);
        boolean isRunning = prefs.getBoolean("NucleonRunning", false);

        if (Configuration.DEBUG)
            Log.d(TAG, "startTracking() running=" + isRunning);

        // Only when authorized are the running flag written and updates registered. Otherwise
        // nothing is stored, and an Activity context gets the permission dialog, so startTracking
        // has to be called again after the grant.
        if (Nucleon.getInstance().getAuthorizationStatus(context) == AuthorizationStatus.AUTHORIZED) {

            // commit() writes synchronously, so the mode and running flag are stored before
            // updates are registered with the pending intent.
            prefs.edit()
                    .putString("NucleonTrackingMode", trackingMode.name())
                    .putBoolean("NucleonRunning", true)
                    .putBoolean("NucleonLastVisiting", false)
                    .commit();

            // Location Update Request
            FusedLocationProviderClient fusedLocationClient = getFusedLocationClient(context);
            fusedLocationClient.requestLocationUpdates(getLocationRequest(trackingMode), getPendingIntent(context));

        } else {

            if (context instanceof Activity) {

                Nucleon.getInstance().requestAuthorization((Activity) context);

            }
        }

        // This returns the flag read before this call. A first successful start returns false;
        // true only means tracking was already marked running.
        return isRunning;

    }

    /**
     * Tracking will stop
     *
     * @param context The application context
     */
    public void stopTracking(Context context) {

        if (Configuration.DEBUG)
            Log.d(TAG, "stopTracking()");

        try {

            SharedPreferences prefs = context.getSharedPreferences("NucleonStore", Context.MODE_PRIVATE);

            // The flag is cleared and updates are removed before the stored mode is parsed, so
            // both happen even if parsing fails below.
            prefs.edit()
                    .putBoolean("NucleonRunning", false)
                    .commit();

            FusedLocationProviderClient fusedLocationClient = getFusedLocationClient(context);

            fusedLocationClient.removeLocationUpdates(getPendingIntent(context));

            String trackingModeName = prefs.getString("NucleonTrackingMode", Configuration.DEFAULT_TRACKING_MODE.name());
            // valueOf throws IllegalArgumentException for a stored name that matches no constant.
            // The catch below only logs it, and continuous tracking is then not stopped.
            NucleonTrackingMode trackingMode = NucleonTrackingMode.valueOf(trackingModeName);


            if (trackingMode == NucleonTrackingMode.CONTINUOUS) {

                stopContinuousTracking(context, new Runnable() {
                    @Override
                    public void run() {
                        if (Configuration.DEBUG)
                            Log.d(TAG, "stopContinuousTracking()");
                    }
                });

            }


        } catch (Exception e) {
            if (Configuration.DEBUG)
                Log.e(TAG, "stopTracking()", e);
        }

    }

    /**
     * Current authorization status
     *
     * @param context Current context
     * @return Authorization status
     */
    public AuthorizationStatus getAuthorizationStatus(Context context) {

        boolean permissionGranted = false;

        // From API 29, background location is a separate permission, so all three must be granted.
        // Below 29, fine and coarse suffice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED)
            {
                permissionGranted = true;
            }
        } else {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            {
                permissionGranted = true;
            }
        }

        if (Configuration.DEBUG)
            Log.d(TAG, "getAuthorizationStatus() authorized=" + permissionGranted);

        return permissionGranted ? AuthorizationStatus.AUTHORIZED : AuthorizationStatus.NOT_AUTHORIZED;
    }

    /**
     * Request location authorization to user
     * @param activity Current activity
     */
    public void requestAuthorization(final Activity activity) {
        requestAuthorization(activity, NUCLEON_REQUEST_CODE);
    }

    /**
     * Send the new GDPR consent status
     * @param context Current context
     * @param status New GDPR authorization status
     */
    public void updateGDPRConsent(Context context, GDPRAuthorizationStatus status) {

        if (Configuration.DEBUG)
            Log.d(TAG, "updateGDPRConsent()");

        MessageManager.sendGDPRStatus(context, status, new HashMap<>());
    }

    /**
     * Send the new GDPR consent status
     * @param context Current context
     * @param status New GDPR authorization status
     * @param meta Free additional informations
     */
    public void updateGDPRConsent(Context context, GDPRAuthorizationStatus status, Map<String, String> meta) {
        if (Configuration.DEBUG)
            Log.d(TAG, "updateGDPRConsent()");

        MessageManager.sendGDPRStatus(context, status, meta);
    }

    private void requestAuthorization(final Activity activity, int nucleonRequestCode) {

        if (Configuration.DEBUG)
            Log.d(TAG, "requestAuthorization()");


        // The permissions requested must cover the set getAuthorizationStatus checks for this
        // API level, or the status stays NOT_AUTHORIZED after the user accepts. From API 30,
        // background location is requested on its own once foreground location is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                        nucleonRequestCode);
            } else {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        nucleonRequestCode);
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                    nucleonRequestCode);

        } else {

            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    nucleonRequestCode);

        }
    }

    /**
     * Check the result of the location permission request
     *
     * @param requestCode  request code of the permission request
     * @param grantResults permission grant results
     * @return if the request is Nucleon's and the permissions were granted
     */
    public boolean checkAuthorization(int requestCode, int[] grantResults) {

        if (Configuration.DEBUG)
            Log.d(TAG, "checkAuthorization()");

        // Pass the values from onRequestPermissionsResult. Results for any other request code give
        // false.
        return checkAuthorization(requestCode, grantResults, NUCLEON_REQUEST_CODE);
    }


    private boolean checkAuthorization(int requestCode, int[] grantResults, int nucleonRequestCode) {

        if (Configuration.DEBUG)
            Log.d(TAG, "checkAuthorization()");

        return requestCode == nucleonRequestCode && NucleonUtils.checkPermission(grantResults);
    }
}
