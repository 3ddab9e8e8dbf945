/*
 * Static helpers for the SDK: converting a string map to a Bundle, turning a push payload into a
 * posted local notification, building a per-device identifier, and reading or writing string and
 * boolean settings. The helpers read the static RTISdk.mApp and RTISdk.mContext, which must be set
 * beforehand. The identifier and preference methods check this and throw
 * SdkNotInitializedException with code 0 instead of proceeding.
 */
package it.mediaset.example.rtisdk;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import it.mediaset.example.rtisdk.exceptions.SdkNotInitializedException;

import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    private static final String TAG = "Utils";

    /**
     * Multiplied by a random factor from 1 to 10, giving notification ids and request codes among
     * 29, 58, up to 290.
     */
    private static final int PUSH_ID = 29;
    private static final String MESSAGE = "message";
    private static final String CONTENT_TITLE = "contentTitle";
	private static final String BODY = "body";
    private static final String TITLE = "title";
    private static final String PUSH = "push";
    private static final String DATA = "data";

    /**
     * Copies every entry as a string extra; a null map fails on entrySet.
     */
    public static Bundle createBundleFromMap(Map<String, String> data) {
        Bundle b = new Bundle();

        for (Map.Entry<String, String> entry : data.entrySet()) {
            b.putString(entry.getKey(), entry.getValue());
        }
        return b;
    }

    public static void createPushNotification(Context context, Bundle bundle, Class<?> splashActivity) {
        createPushNotification(context, bundle, splashActivity, false);
    }

    /**
     * Posts a notification whose tap opens splashActivity with the whole payload copied in as
     * extras.
     */
    protected static void createPushNotification(Context context, Bundle bundle, Class<?> splashActivity, boolean isFacebookPush) {

        // Only ten distinct ids exist, so a new notification that draws the same id as one still
        // shown replaces it.
        int notificationId = new Random().nextInt(10) + 1;

        Intent notificationIntent = new Intent(context, splashActivity).setAction(Intent.ACTION_VIEW).putExtras(bundle);

        String title;
        String body;

        // The title comes from the title key, falling back to contentTitle when title is missing
        // or empty; the body likewise prefers body over message.
        if (TextUtils.isEmpty(bundle.getString(TITLE))) {
            title = bundle.getString(CONTENT_TITLE);
        } else {
            title = bundle.getString(TITLE);
        }

		if (TextUtils.isEmpty(bundle.getString(BODY))) {
            body = bundle.getString(MESSAGE);

        } else {
            body = bundle.getString(BODY);
        }

        // For pushes shown by RTISdkFacebook, the JSON string under data overrides both texts.
        // Parsing stops at the first failure: if the JSON has a title but no body, the title is
        // already replaced while the body keeps the value chosen above.
        if (isFacebookPush && bundle.containsKey(DATA)) {
            try {
                JSONObject obj = new JSONObject(bundle.getString(DATA));
                title = obj.getString(TITLE);
                body = obj.getString(BODY);

            } catch (JSONException e) {
                Log.e(TAG, "Push error " + e.toString());
            }
        }

        // Missing texts fall back to fixed strings, and the small icon is whatever RTISdkFacebook
        // holds, zero until set. The pending intent's request code equals the notification id, and
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing intent that has the same code.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(RTISdkFacebook.getNotificationIcon())
                        .setContentTitle((title == null)?"Example Co":title)
                        .setContentText((body == null)?"Example App":body)
                        .setAutoCancel(true)
                        .setContentIntent(PendingIntent.getActivity(context, PUSH_ID * notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(PUSH_ID * notificationId, mBuilder.build());

    }


    /**
     * <p>Creates the unique id of developer for different apps.</p>
     * <p>Hash number present on res/values/strings.xml followed by the device ANDROID_ID</p>
     *
     * @return unique id for the different apps for the same developer
     */
    public static String uniqueIdFromDeveloper() throws SdkNotInitializedException {

        if(RTISdk.mApp == null || RTISdk.mContext == null){
            throw new SdkNotInitializedException(0);
        }

        // Concatenates the rti_hash string resource with the device's ANDROID_ID, so apps sharing
        // that resource value get the same result on one device.
        return RTISdk.mApp.getString(R.string.rti_hash) + Settings.Secure.getString(RTISdk.mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    /**
     * Reads from a private preferences file named after the package. Returns null for a null or
     * empty key, and an empty string when the key is absent.
     */
    public static String getStringPreference(String key) throws SdkNotInitializedException {

        if(RTISdk.mApp == null){
            throw new SdkNotInitializedException(0);
        }

        String value = null;

        if(!TextUtils.isEmpty(key)){
            SharedPreferences settings = RTISdk.mApp.getSharedPreferences(RTISdk.mContext.getPackageName(), Context.MODE_PRIVATE);
            value = settings.getString(key,"");
        }

        return value;
    }


    /**
     * Writes synchronously with commit; a null or empty key makes the call do nothing.
     */
    public static void setStringPreference(String key, String value) throws SdkNotInitializedException {

        if(RTISdk.mApp == null){
            throw new SdkNotInitializedException(0);
        }

        if(!TextUtils.isEmpty(key)){
            SharedPreferences settings = RTISdk.mApp.getSharedPreferences(RTISdk.mContext.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }


    /**
     * Returns false for a null or empty key, and also when the key is absent.
     */
    public static boolean getBooleanPreference(String key) throws SdkNotInitializedException {

        if(RTISdk.mApp == null){
            throw new SdkNotInitializedException(0);
        }

        boolean value = false;

        if(!TextUtils.isEmpty(key)){
            SharedPreferences settings = RTISdk.mApp.getSharedPreferences(RTISdk.mContext.getPackageName(), Context.MODE_PRIVATE);
            value = settings.getBoolean(key, false);
        }

        return value;
    }


    /**
     * Writes to the same package-named file as the getters, synchronously with commit; a null or
     * empty key is ignored.
     */
    public static void setBooleanPreference(String key, boolean value) throws SdkNotInitializedException {

        if(RTISdk.mApp == null){
            throw new SdkNotInitializedException(0);
        }

        if(!TextUtils.isEmpty(key)){
            SharedPreferences settings = RTISdk.mApp.getSharedPreferences(RTISdk.mContext.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

}
