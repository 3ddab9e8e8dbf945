package it.mediaset.archetype.pushnotification;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * GCM helper for registration.
 *
 */
public class RTIPushNotificationGCMRegister {

    private static final String TAG = "RTIPushNotificationReg";

    private GoogleCloudMessaging mGcm;
    private Context mContext;
    private String mPreferenceName;
    private String mSenderId = "";
    private String mRegistrationId = "";

    private RegisterHandler mHandler;

    public interface RegisterHandler {
        void onSuccess(String registrationId);

        void onError();

        void onMissingPlayServices(int resultCode);
    }

    final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Integer.MIN_VALUE means "not read yet". The field is static, so the version code is looked
     * up once per process and shared by all instances.
     */
    private static int mAppVersion = Integer.MIN_VALUE;

    /**
     * Creates an instance of your GCMRegister.
     *
     * @param context
     */
    RTIPushNotificationGCMRegister(Context context, String senderId, RegisterHandler handler) {
        mContext = context;
        mSenderId = senderId;

        // This is captured because inside the anonymous handler below, "this" refers to the
        // handler.
        final RTIPushNotificationGCMRegister register = this;

        // set handler interface for communication to RTIPushNotification or to a RTIPushNotificationGCMRegister in background
        mHandler = new RegisterHandler() {
            @Override
            public void onSuccess(String registrationId) {
                Log.v(TAG, "handler.onSuccess()");
                // This stores the id before forwarding it, so both the cached and the freshly
                // registered paths persist it. An unchanged id is not written again.
                register.setRegistrationId(registrationId);

                handler.onSuccess(registrationId);
            }

            @Override
            public void onError() {
                Log.e(TAG, "handler.onError()");
                handler.onError();
            }

            @Override
            public void onMissingPlayServices(int resultCode) {
                Log.e(TAG, "handler.onMissingPlayServices() resultCode: " + resultCode);
                handler.onMissingPlayServices(resultCode);
            }

        };

        // There is one preferences file per sender, so ids for different senders are kept apart;
        // for example, sender "42" uses "RTIPushNotificationReg_42".
        mPreferenceName = "RTIPushNotificationReg_" + senderId;

        mGcm = GoogleCloudMessaging.getInstance(mContext);
    }

    /**
     * Public method to send request.
     */
    public void send() {
        Log.v(TAG, "send()");

        // Update registrationId
        mRegistrationId = getRegistrationId();

        // Check if we already have a mRegistrationId
        if (!mRegistrationId.isEmpty()) {
            Log.d(TAG, "send() # registrationId found");
            mHandler.onSuccess(mRegistrationId);
        }
        // Otherwise retrieve a new registrationId from GCM
        else {
            Log.d(TAG, "send() # registrationId not found");

            // This is reached when nothing is stored or the stored id was invalidated by a version
            // change.
            registerInBackground();
        }

    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, notify the handler with the result code.
     */
    private boolean checkPlayServices() {
        RegisterHandler handler = mHandler;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
        if (resultCode != ConnectionResult.SUCCESS) {
            handler.onMissingPlayServices(resultCode);
            return false;
        }
        return true;
    }

    /**
     * Gets the current registration ID for application on GCM service, if there is one.
     * <p/>
     * If result is empty, the registration has failed.
     *
     * @return registration ID, or empty string if there is no existing
     * registration ID.
     */
    public String getRegistrationId() {
        // A non-empty in-memory id wins; preferences are read only when it is null or empty.
        String registrationId = mRegistrationId;

        // Check if we already have find a mRegistrationId
        if (mRegistrationId == null || mRegistrationId.isEmpty()) {

            final SharedPreferences prefs = getPreferences();
            registrationId = prefs.getString("registrationId", "");
            if (registrationId.isEmpty()) {
                Log.d(TAG, "getRegistrationId() # Registration not found.");

                registrationId = "";
            }
            // Check if app was updated; if so, it must clear the registration ID
            // since the existing regID is not guaranteed to work with the new
            // app version.
            else {
                // A missing stored version reads as Integer.MIN_VALUE, so it does not match the
                // current version code and the stored id is dropped.
                int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
                if (registeredVersion != getAppVersion()) {
                    Log.i(TAG, "getRegistrationId() # App version changed, invalidating registrationId");

                    registrationId = "";
                }
            }
        }

        return registrationId;
    }

    public void setRegistrationId(final String registrationId) {
        // mRegistrationId is never null here, since it starts as "" and send() assigns a non-null
        // value.
        if (!mRegistrationId.equals(registrationId)) {
            Log.v(TAG, "setRegistrationId(registrationId)");
            Log.d(TAG, "setRegistrationId(registrationId)"
                            + " » registrationId: " + registrationId
            );
            mRegistrationId = registrationId;

            storeRegistrationId(registrationId);
        }
    }

    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param registrationId registration ID
     */
    private void storeRegistrationId(String registrationId) {
        final SharedPreferences prefs = getPreferences();

        String lastRegistration = prefs.getString("registrationId", "");
        int appVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);

        // This writes only when the id or the version code differ from what is stored, and it also
        // refreshes a stale version.
        if (!lastRegistration.equals(registrationId) || appVersion != getAppVersion()) {
            Log.v(TAG, "storeRegistrationId(registrationId)");
            Log.d(TAG, "storeRegistrationId(registrationId)"
                            + " » registrationId: " + registrationId
            );

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("registrationId", registrationId);
            editor.putInt("appVersion", getAppVersion());
            // apply() writes asynchronously; the in-memory mRegistrationId already holds the new
            // value.
            editor.apply();
        }
    }

    private SharedPreferences getPreferences() {
        return mContext.getSharedPreferences(mPreferenceName, Context.MODE_PRIVATE);
    }

    /**
     * Registers the application with GCM servers asynchronously.
     * Stores the registration ID and the app versionCode in the application's
     * shared preferences.
     */
    private void registerInBackground() {
        Log.v(TAG, "registerInBackground()");

        final GoogleCloudMessaging gcm = mGcm;
        final String senderId = mSenderId;
        final RegisterHandler handler = mHandler;

        // gcm.register blocks on the network, so it runs off the main thread. onPostExecute runs
        // on the main thread, so handlers and the static queue are touched there.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String registrationId = null;
                try {
                    registrationId = gcm.register(senderId);

                    Log.v(TAG, "registerInBackground.doInBackground()");
                    Log.d(TAG, "registerInBackground.doInBackground()"
                                    + " » registrationId: " + registrationId
                    );
                } catch (Exception e) {
                    // Any failure leaves registrationId null, which onPostExecute reports as
                    // onError().
                    Log.e(TAG, "registerInBackground.doInBackground()", e);
                }

                return registrationId;
            }

            @Override
            protected void onPostExecute(String registrationId) {
                Log.d(TAG, "registerInBackground.onPostExecute()"
                                + " » registrationId: " + registrationId
                );

                // Only null counts as failure; any non-null string, even an empty one, is passed
                // on as success.
                if (registrationId != null) {
                    handler.onSuccess(registrationId);
                } else {
                    handler.onError();
                }
            }
        }.execute();
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private int getAppVersion() {
        if (mAppVersion != Integer.MIN_VALUE) {
            return mAppVersion;
        }

        try {
            PackageInfo packageInfo = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0);

            mAppVersion = packageInfo.versionCode;

            return mAppVersion;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup uses the app's own package name, and the checked exception is turned into
            // an unchecked one.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
}
