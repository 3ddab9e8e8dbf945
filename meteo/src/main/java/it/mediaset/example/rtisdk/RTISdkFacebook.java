package it.mediaset.example.rtisdk;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.notifications.NotificationsManager;

import it.mediaset.example.rtisdk.exceptions.SdkNotInitializedException;
import it.mediaset.example.rtisdk.listner.FacebookNotificationListener;

import java.util.Map;

/**
 * Static front to the Facebook SDK. It keeps init state, user id, user properties and push
 * registration id in static fields. Most calls throw SdkNotInitializedException until the SDK init
 * callback has run.
 */
public final class RTISdkFacebook {

    private static final String TAG = "RTISdkFacebook";
    private static Boolean facebookInit = false;
    private static Map<String, String> configuration = null;
    private static boolean isAELActivateApp = false;
    private static AppEventsLogger logger = null;
    private static int notificationIcon = 0;
    private static String currentRegistrationId = "";
    private static String userId = "";

    /**
     * Init is asynchronous: facebookInit turns true only inside the callback, so calls made right
     * after init() can still throw. RTISdk.mContext must already be set.
     */
    protected static synchronized void init() {

        Log.d(TAG, "Init RTISdkFacebook with FacebookSdk version "+FacebookSdk.getSdkVersion());

        FacebookSdk.sdkInitialize(RTISdk.mContext, new FacebookSdk.InitializeCallback() {
            @Override
            public void onInitialized() {
                Log.i(TAG, "FacebookSdk is initialized successfully");
                facebookInit = true;

                // Activates the app only if an earlier activateApp() has not already succeeded.
                if(!isAELActivateApp){
                    activateApp();
                }
            }
        });
    }


    /**
     * <p>Insert the id of user</p>
     * <p>The ID of User identify your user in the app using the App Events</p>
     *
     * @param user is the user id
     */
    public static void updateUserId(String user) throws SdkNotInitializedException {

        if (!facebookInit) {
            throw new SdkNotInitializedException(-87117812);
        }

        // A null or empty id is logged and ignored, and the previous userId is kept.
        if (TextUtils.isEmpty(user)) {
            Log.e(TAG, "AppEventsLogger not setted user id. UserID is null or empty");
        } else {
            AppEventsLogger.setUserID(user);
            userId = user;
            Log.i(TAG, "AppEventsLogger setted user id.\nUserID: " + user);
        }
    }


    /**
     * <p>Insert the additional parameters of user</p>
     * <p>The parameters are stored once the AppEventsLogger has updated the user properties.</p>
     *
     * @param params parameters
     */
    public static void updateUserProperties(final Map<String, String> params) throws SdkNotInitializedException {

        if (!facebookInit) {
            throw new SdkNotInitializedException(-87117812);
        }

        // Only null is rejected; an empty map is still sent.
        if (params == null) {
            Log.e(TAG, "AppEventsLogger not setted User properties. The map is null or empty");
        } else {
            AppEventsLogger.updateUserProperties(Utils.createBundleFromMap(params), new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {
                    // The stored map is replaced only when the request completes. Until the first
                    // completion it is null.
                    configuration = params;
                    Log.i(TAG, "AppEventsLogger updated user properties");
                }
            });
        }
    }


    /**
     * <p>Sends the activate app event to the AppEventsLogger</p>
     */
    public static void activateApp() {

        try {
            // Set before the call so the init callback does not activate a second time. It is
            // reset if the SDK reports it is not initialized, which allows a later retry.
            isAELActivateApp = true;
            AppEventsLogger.activateApp(RTISdk.mApp);
            Log.i(TAG, "AppEventsLogger activate app");

        } catch (FacebookException e) {
            isAELActivateApp = false;
            Log.e(TAG, "FacebookSdk is not initialized");
        }
    }


    /**
     * {@link AppEventsLogger#setPushNotificationsRegistrationId(String)}.
     *
     * @param registrationId is the registration id
     */
    public static void setPushNotificationsRegistrationId(String registrationId) throws SdkNotInitializedException {

        if (!facebookInit) {
            throw new SdkNotInitializedException(-87117812);
        }

        if (TextUtils.isEmpty(registrationId)) {
            Log.e(TAG, "RegistrationId is null");
        } else if(!currentRegistrationId.equals(registrationId)) {
            if (RTISdk.isAppRunning) {
                AppEventsLogger.setPushNotificationsRegistrationId(registrationId);
                currentRegistrationId = registrationId;

                Log.i(TAG, "RegistrationID sended to Facebook.\nRegistrationID: "+registrationId);
            } else {
                Log.e(TAG,"The app is killed. Send RegistrationID avoided.");
            }
        }
    }


    /**
     * <p>Shows a Facebook card if possible, otherwise a Facebook push</p>
     * Check the canPresentCard method of {@link NotificationsManager}
     *
     * @param bundle           is the payload notification
     * @param splashActivity   is the class path of activity that must be launched
     */
    public static void showNotification(Bundle bundle, Class<?> splashActivity) {

        if (NotificationsManager.canPresentCard(bundle)) {
            showFacebookCard(bundle, splashActivity);

        } else {
            showFacebookPush(bundle, splashActivity);
        }
    }


    /**
     * <p>Define the notification type</p>
     *
     * @param bundle           is the payload notification
     * @param listner          is the FacebookNotificationListener
     */
    public static void defineNotificationType(Bundle bundle, FacebookNotificationListener listner) {

        // A null or empty bundle is reported as invalid. Otherwise the card check comes first,
        // then a "data" key marks a Facebook push. listner must not be null.
        if(bundle != null && bundle.keySet().size() > 0){

            if(NotificationsManager.canPresentCard(bundle)){
                // Facebook Card
                Log.d(TAG, "Notification is Facebook Card");
                listner.isFacebookCard(bundle);

            } else if(bundle.containsKey("data")){
                // Facebook Push
                Log.d(TAG, "Notification is Facebook push");
                listner.isFacebookPush(bundle);

            } else {
                // Normal Push
                listner.isNormalPush(bundle);
                Log.d(TAG, "Notification is normal push");
            }

        } else {
            Log.e(TAG, "Notification bundle is invalid");
            listner.invalidNotification();
        }
    }


    /**
     * <p>Shows a facebook card</p>
     * <p>If app is running calls {@link NotificationsManager#presentCard(Activity, Bundle)}</p>
     * <p>Otherwise calls {@link NotificationsManager#presentNotification(android.content.Context, Bundle, Intent, NotificationsManager.NotificationExtender)}</p>
     *
     * @param bundle           is the data notification
     * @param splashActivity   is the class path of activity that must be launched
     */
    public static void showFacebookCard(final Bundle bundle, Class<?> splashActivity) {

        // Does nothing if the bundle cannot be shown as a card.
        if (NotificationsManager.canPresentCard(bundle)) {

            // In the foreground the card opens in the current activity. Otherwise a system
            // notification is posted that launches splashActivity with the payload as extras.
            if (RTISdk.isAppRunning && RTISdk.currentActivity != null) {
                Log.i(TAG, String.format("In app notification. \n%s 's is foreground and showing card.", RTISdk.currentActivity));
                NotificationsManager.presentCard(RTISdk.currentActivity, bundle);

            } else {

                NotificationsManager.presentNotification(RTISdk.mContext, bundle, new Intent(RTISdk.mContext, splashActivity).putExtras(bundle),
                        new NotificationsManager.NotificationExtender() {
                            @Override
                            public Notification.Builder extendNotification(@NonNull Notification.Builder builder) {

                                // Icon id is 0 unless setNotificationIcon was called first.
                                builder.setSmallIcon(getNotificationIcon());
                                return builder;
                            }
                        });
            }
        }
    }


    /**
     * <p>Shows a Facebook push</p>
     *
     * @param bundle           is the payload notification
     * @param splashActivity   is the class path of activity that must be launched
     */
    public static void showFacebookPush(Bundle bundle, Class<?> splashActivity) {
        Utils.createPushNotification(RTISdk.mContext, bundle, splashActivity, true);
    }


    /**
     * <p>Shows a Normal Push</p>
     *
     * @param bundle           is the payload notification
     * @param splashActivity   is the class path of activity that must be launched
     */
    public static void showNormalPush(Bundle bundle, Class<?> splashActivity) {
        Utils.createPushNotification(RTISdk.mContext, bundle, splashActivity, false);
    }


    /**
     * <p>Presents the card associated with a notification to display.</p>
     * <p>
     * Check the presentCardFromNotification method of {@link NotificationsManager}
     *
     * @param activity is the current activity instance.
     */
    public static void presentCard(Activity activity) {
        NotificationsManager.presentCardFromNotification(activity);
    }


    /**
     * <p>Presents the card associated with the given notification.</p>
     * <p>
     * Check the presentCardFromNotification method of {@link NotificationsManager}
     *
     * @param activity is the current activity instance.
     * @param intent   used to launch the activity
     */
    public static void presentCard(Activity activity, Intent intent) {
        NotificationsManager.presentCardFromNotification(activity, intent);
    }


    /**
     * <p>Logs to the AppEventsLogger that the activity was opened from a push notification, when
     * its intent carries the push payload.</p>
     *
     * @param activity is the activity the notification opened.
     */
    public static void openFromPush(Activity activity) throws SdkNotInitializedException {

        if (!facebookInit) {
            throw new SdkNotInitializedException(-87117812);
        }

        Bundle payload = activity.getIntent() == null ? null : activity.getIntent().getExtras();
        if (payload != null && !payload.isEmpty()) {
            if (logger == null) {
                logger = AppEventsLogger.newLogger(RTISdk.mContext);
            }
            logger.logPushNotificationOpen(payload);
        }
    }


    /**
     * <p>Log event to the AppEventsLogger for the purpose of measure/analyse the behavior of user</p>
     *
     * @param eventName       event name
     * @param valueToSum      event value
     * @param parameters      parameters
     */
    public static void logEvent(String eventName, double valueToSum, Bundle parameters) throws SdkNotInitializedException {

        if (!facebookInit) {
            throw new SdkNotInitializedException(-87117812);
        }

        if (TextUtils.isEmpty(eventName)) {
            Log.e(TAG, "Event Name parameter is null or empty. Send event avoided.");
        } else {

            // Created once, then reused for all later events.
            if (logger == null) {
                logger = AppEventsLogger.newLogger(RTISdk.mContext);
            }

            // Sends already queued events before this one is logged; this event is not part of
            // that flush.
            logger.flush();
            logger.logEvent(eventName, valueToSum, parameters);

            Log.i(TAG, eventName + " event sended successfully.");
        }
    }


    /**
     * <p>Log event to the AppEventsLogger for the purpose of measure/analyse the behavior of user</p>
     *
     * @param eventName       event name
     * @param parameters      parameters
     */
    public static void logEvent(String eventName, Bundle parameters) throws SdkNotInitializedException {
        // Same as the full overload with valueToSum 0.
        logEvent(eventName, 0, parameters);
    }


    public static synchronized boolean isInitialized() {
        return facebookInit;
    }


    /**
     * <p>Unique identifier of notification icon</p>
     *
     * @return icon id
     */
    public static int getNotificationIcon() {
        return notificationIcon;
    }

    /**
     * <p>Sets the icon of notification</p>
     *
     * @param notificationIcon icon id
     */
    public static void setNotificationIcon(int notificationIcon) {
        RTISdkFacebook.notificationIcon = notificationIcon;
    }

    /**
     * <p>Returns the user id</p>
     *
     * @return user id
     */
    public static String getUserId() {
        return userId;
    }

    /**
     * <p>Returns the user property for the given key</p>
     *
     * @return user property
     */
    public static String getUserProperties(String key) {
        // Needs a completed updateUserProperties call first, since configuration is null before
        // that.
        return configuration.get(key);
    }

    /**
     * <p>Returns the user properties</p>
     *
     * @return user properties
     */
    public static Map<String, String> getUserProperties() {
        // Returns the stored map itself, or null before the first update completes.
        return configuration;
    }



    /**
     * <p>Return the registration id</p>
     * @return registration id
     */
    public static String getPushNotificationsRegistrationId() {
        return currentRegistrationId;
    }
}
