/*
 * Resolves a device identifier meant to be shared across apps, and keeps it in this app's private
 * preferences. deviceId() first picks a prefix: "a_" when Google services are available, otherwise
 * "h_" or "a_" depending on the HMS check. It then builds one cached Single that tries, in order,
 * the stored preferences, the content providers of other installed apps whose authority ends with
 * "rti.lab.sdk.provider", and finally the platform ANDROID_ID. The resulting record is written
 * back to preferences without waiting, so later reads find it directly. The singleton's monitor
 * guards the cached Single, the lazy preferences and every write.
 */
package it.mediaset.lab.sdk;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import it.mediaset.lab.sdk.internal.Functions;

import java.util.List;

/**
 * This class is designed to read an android id from an external application that is installed on the device.
 * In this process we aim to maintain a proper value of an android id so that it can be reused between reinstalls and by different publishers apps.
 * This class will try to get an android id by reading it from the SRC app. Once it has been read, it will be stored in an own shared preferences so that it can be used as an android ID.
 */
class SharedDeviceIdProvider {

    private final String TAG = "SharedDeviceIdProvider";

    /**
     * Created once per process by getInstance, so the Context given on the first call is kept for
     * every later caller and later contexts are ignored.
     */
    private static SharedDeviceIdProvider instance;

    final Context context;

    // Shared Preferences Data
    final String name;
    /**
     * Volatile so the double-checked lazy initialisation in getSharedPreferences publishes a fully
     * opened instance to other threads.
     */
    volatile SharedPreferences sharedPreferences;
    private static final String androidIdPath = "deviceId";
    /**
     * Once built, every subscriber shares one computation through cache(). It is reset to null on
     * error so the next deviceId() call rebuilds and retries.
     */
    private volatile Single<AndroidIdData> deviceIdSingle;

    private SharedDeviceIdProvider(Context context) {
        this.context = context;
        name = "rti-lab-device-id";
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized SharedDeviceIdProvider getInstance(Context context) {
        if (instance == null) {
            instance = new SharedDeviceIdProvider(context);
        }
        return instance;
    }

    /**
     * Reads only the preferences, with no provider query and no prefix handling. The work is
     * deferred until subscription. When nothing is saved, the record has a null id and timestamp
     * -1.
     */
    Single<AndroidIdData> storedDeviceId() {
        return Single.fromCallable(this::readValueFromPrefs);
    }

    private Single<String> getDeviceIdPrefix() {

        // The Google check runs synchronously when the Single is built; only the HMS branch is
        // asynchronous.
        if (SdkUtils.isGoogleServiceAvailable(context)) {
            // Gms
            return Single.just("a_");
        } else {
            // Hms
            return RTILabSDK.isHmsServiceAvailable(context).map(isHmsServiceAvailable -> {
                if (isHmsServiceAvailable) {
                    return "h_";
                } else {
                    return "a_";
                }
            });
        }

    }

    public Single<AndroidIdData> deviceId() {
        return getDeviceIdPrefix().flatMap(prefix -> {
            // The lock ensures racing subscribers build at most one cached Single. The prefix
            // captured by that first build is the one applied; later calls get the cached result
            // whatever their own prefix is.
            synchronized (SharedDeviceIdProvider.this) {
                Log.d(TAG, "start get rtiSdkAndroidId");
                if (deviceIdSingle == null) {
                    deviceIdSingle = Single.<AndroidIdData>create(emitter -> {
                        // Stored preferences win; providers and ANDROID_ID are consulted only when
                        // the stored record counts as empty.
                        AndroidIdData androidIdData = readValueFromPrefs();

                        if (androidIdDataIsEmpty(androidIdData)) {

                            final ContentResolver contentResolver = context.getContentResolver();

                            final List<String> authorityProviderList = SdkUtils.getAuthorityProviderList(context);
                            Log.d(TAG, "rtiSdkAndroidId: authorityList size: " + authorityProviderList.size());
                            // look for an installed app that exposes the rti-sdk provider
                            for (String authority : authorityProviderList) {
                                // Only authorities with this suffix are queried, each at the
                                // "deviceId" path.
                                if (authority.endsWith("rti.lab.sdk.provider")) {
                                    // we can read value from other installed apps
                                    final Uri contentUri = Uri.parse("content://" + authority + "/" + androidIdPath);

                                    if (contentResolver != null) {
                                        Log.d(TAG, "rtiSdkAndroidId do query: " +  contentUri);
                                        Cursor cursor = contentResolver.query(contentUri, null, null, null, null);
                                        try {
                                        // The first provider returning at least one row ends the
                                        // search, even if moveToFirst fails. A null or empty
                                        // cursor moves on to the next authority.
                                        if (cursor != null && cursor.getCount() > 0) {
                                            if (cursor.moveToFirst()) {
                                                Log.d(TAG, "rtiSdkAndroidId get result query");
                                                // The row is expected to carry all six columns. An
                                                // exception thrown inside create ends the Single
                                                // with an error, which clears deviceIdSingle.
                                                int idIndex = cursor.getColumnIndex("deviceId");
                                                int applicationNameIndex = cursor.getColumnIndex("sourceApplicationName");
                                                int timestampIndex = cursor.getColumnIndex("timestamp");
                                                int sourcePackageIdIndex = cursor.getColumnIndex("sourcePackageId");
                                                int sourceVersionNameIndex = cursor.getColumnIndex("sourceVersionName");
                                                int sourceVersionCodeIndex = cursor.getColumnIndex("sourceVersionCode");

                                                String idValue = cursor.getString(idIndex);
                                                String appName = cursor.getString(applicationNameIndex);
                                                Long timestamp = cursor.getLong(timestampIndex);
                                                String sourcePackageId = cursor.getString(sourcePackageIdIndex);
                                                String sourceVersionName = cursor.getString(sourceVersionNameIndex);
                                                String sourceVersionCode = cursor.getString(sourceVersionCodeIndex);

                                                Log.d(TAG, "rtiSdkAndroidId idValue: " + idValue + " appName: " + appName + " timestamp: " + timestamp);
                                                androidIdData = AndroidIdData.create(idValue, appName, timestamp, sourcePackageId, sourceVersionName, sourceVersionCode);
                                            }
                                            break;
                                        }
                                        } finally {
                                            // Closes the cursor whether or not a row was used,
                                            // including when the loop breaks.
                                            if (cursor != null) {
                                                cursor.close();
                                            }
                                        }
                                    }
                                }
                            }
                            // Reached when no provider answered or its row was itself empty by
                            // androidIdDataIsEmpty. In that case a local record is built: prefix
                            // "a_" with ANDROID_ID "abc" gives "a_abc".
                            if (androidIdDataIsEmpty(androidIdData)) {
                                // non posso accedere ad un provider quindi posso si creare un android id, ma avro quello del mio app attuale, mantenerlo salvato
                                // in modo da poterlo leggere successivamente
                                final String deviceId = prefix + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                                final String appName = SdkUtils.getAppName(context);
                                final Long timestamp = System.currentTimeMillis();
                                final String appVersionName = SdkUtils.getAppVersionName(context);
                                final String appVersionCode = SdkUtils.getAppVersionCode(context);

                                // This app's package name becomes the source, marking the record
                                // as locally generated.
                                final String appId = context.getPackageName();

                                androidIdData = AndroidIdData.create(deviceId, appName, timestamp, appId, appVersionName, appVersionCode);
                            } else {
                                // A provider value lacking the current prefix gets it prepended,
                                // with a fresh timestamp.
                                if (!androidIdHasPrefix(androidIdData, prefix)) {
                                    androidIdData = addPrefixOnDeviceId(androidIdData, prefix);
                                }
                            }

                            // The save is fire-and-forget: onSuccess below does not wait for it,
                            // and save errors are only logged. observeOn moves just the completion
                            // callbacks to the io scheduler.
                            save(androidIdData).observeOn(Schedulers.io())
                                    .doOnComplete(() -> Log.d(TAG, "rtiSdkAndroidId saving completed"))
                                    .subscribe(Functions.EMPTY_ACTION,
                                            throwable -> Log.e(TAG, "rtiSdkAndroidId error on saving value: ", throwable));

                        } else {
                            // Even a record read from preferences is re-prefixed when needed. For
                            // example, stored "xyz" with prefix "h_" becomes "h_xyz" and is saved
                            // again. Only the current prefix is checked, so a stored "a_xyz" under
                            // "h_" becomes "h_a_xyz".
                            if (!androidIdHasPrefix(androidIdData, prefix)) {
                                Log.d(TAG, "rtiSdkAndroidId must add prefix");
                                androidIdData = addPrefixOnDeviceId(androidIdData, prefix);
                                save(androidIdData)
                                        .observeOn(Schedulers.io())
                                        .doOnComplete(() -> Log.d(TAG, "rtiSdkAndroidId saving completed"))
                                        .subscribe(Functions.EMPTY_ACTION,
                                                throwable -> Log.e(TAG, "rtiSdkAndroidId error on saving value: ", throwable));
                            }
                        }
                        // Emitted once; because of cache(), later subscribers replay this value
                        // without re-running the lookup.
                        emitter.onSuccess(androidIdData);
                    }).doOnError(d -> deviceIdSingle = null).cache();
                }
                return deviceIdSingle;
            }
        });
    }

    /**
     * Writes the same six keys that readValueFromPrefs reads. A null record removes them all
     * instead.
     */
    private Completable save(AndroidIdData androidIdData) {
        return Completable.create(emitter -> {
            try {
                // Shares the monitor used by deviceId and getSharedPreferences, so edits never
                // interleave with the lazy setup.
                synchronized (SharedDeviceIdProvider.this) {
                    final SharedPreferences.Editor editor = getSharedPreferences().edit();
                    if (androidIdData == null) {
                        editor.remove("deviceId");
                        editor.remove("sourceApplicationName");
                        editor.remove("timestamp");
                        editor.remove("sourcePackageId");
                        editor.remove("sourceVersionName");
                        editor.remove("sourceVersionCode");

                    } else {
                        editor.putString("deviceId", androidIdData.androidId());
                        editor.putString("sourceApplicationName", androidIdData.applicationName());
                        editor.putLong("timestamp", androidIdData.timestamp());
                        editor.putString("sourcePackageId", androidIdData.sourcePackageId());
                        editor.putString("sourceVersionName", androidIdData.sourceVersionName());
                        editor.putString("sourceVersionCode", androidIdData.sourceVersionCode());
                    }
                    // apply updates the in-memory preferences at once and persists to disk
                    // asynchronously, so a read right after already sees the new values.
                    editor.apply();
                }
                Log.d(TAG, "rtiSdkAndroidId save: " + androidIdData);
                emitter.onComplete();
            } catch (Exception e) {
                // tryOnError avoids delivering an error to a subscriber that has already been
                // disposed.
                emitter.tryOnError(e);
            }
        });
    }


    /**
     * Defaults decide emptiness: a missing id or app name reads as null, a missing timestamp as
     * -1, and the other fields as "".
     */
    private AndroidIdData readValueFromPrefs() {
        final SharedPreferences prefs = getSharedPreferences();
        String deviceId = prefs.getString("deviceId", null);
        String sourceAppName = prefs.getString("sourceApplicationName", null);
        Long timestamp = prefs.getLong("timestamp", -1L);
        String sourcePackageId = prefs.getString("sourcePackageId", "");
        String sourceVersionName = prefs.getString("sourceVersionName", "");
        String sourceVersionCode = prefs.getString("sourceVersionCode", "");

        return AndroidIdData.create(deviceId, sourceAppName, timestamp, sourcePackageId, sourceVersionName, sourceVersionCode);
    }

    /**
     * Double-checked locking, so the monitor is taken only until the preferences have been opened
     * once.
     */
    private SharedPreferences getSharedPreferences() {

        if (sharedPreferences == null) {
            synchronized (SharedDeviceIdProvider.this) {
                if (sharedPreferences == null) {
                    sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                }
            }
        }
        return sharedPreferences;
    }


    /**
     * A record is empty when its id is empty, or when all four source fields are empty; the
     * timestamp is ignored. A record with id "a_x" but only "" source fields still counts as
     * empty.
     */
    private boolean androidIdDataIsEmpty(AndroidIdData androidIdData) {
        return TextUtils.isEmpty(androidIdData.androidId()) ||
                (TextUtils.isEmpty(androidIdData.sourcePackageId()) && TextUtils.isEmpty(androidIdData.applicationName()) &&
                        TextUtils.isEmpty(androidIdData.sourceVersionCode()) && TextUtils.isEmpty(androidIdData.sourceVersionName()));
    }

    private boolean androidIdHasPrefix(AndroidIdData androidIdData, String prefix) {
        // A null id counts as unprefixed rather than failing.
        return androidIdData.androidId() != null && androidIdData.androidId().startsWith(prefix);
    }

    private AndroidIdData addPrefixOnDeviceId(AndroidIdData androidIdData, String prefix) {
        // Only the id and timestamp change; the timestamp is reset to now, and the source fields
        // are copied over.
        return AndroidIdData.create(prefix + androidIdData.androidId(), androidIdData.applicationName(), System.currentTimeMillis(),
                androidIdData.sourcePackageId(), androidIdData.sourceVersionName(), androidIdData.sourceVersionCode());
    }

}
