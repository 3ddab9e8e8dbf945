package it.mediaset.archetype.pushnotification;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesUtil;

import it.mediaset.archetype.config.MissingAssetsFileException;
import it.mediaset.archetype.config.RTIConfig;

import java.util.HashMap;
import java.util.List;

/**
 * Push Notification
 *
 */
public enum RTIPushNotification {

    /**
     * The constructor runs once, when the enum class is first initialised, so the version is
     * logged only once. All state is static and reached through the class, not through INSTANCE.
     */
    INSTANCE;

    public final static String TAG = "RTIPushNotification";
    public final static String SDK_VERSION = "1.2.0";

    private static String mSenderId = "";
    private static String mAppId = "";
    private static String mAppSecret = "";
    private static String mUserId = "";

    private static String mRegistrationId = "";

    private static Context mContext;

    private static int mEnviroment = RTIPushNotificationEnviroment.PRODUCTION;

    /**
     * Holds at most one pending request per normalised list name. An entry leaves only through its
     * own onSuccess. Failed requests stay and are sent again on the next dequeue().
     */
    private static HashMap<String, RTIPushNotificationRequest> mQueue = new HashMap<String, RTIPushNotificationRequest>();

    RTIPushNotification() {
        Log.v(TAG, "Version " + SDK_VERSION);
    }

    /**
     * SDK setup initialization.
     *
     * @param context
     * @param appSecret
     */
    public static void setup(Context context, String appSecret) {
        setup(context, appSecret, RTIPushNotificationEnviroment.PRODUCTION);
    }

    /**
     * SDK setup initialization.
     *
     * @param context
     * @param appSecret
     * @param enviroment
     */
    public static void setup(Context context, String appSecret, int enviroment) {
        /*
         * Initiate RTIConfig configuration, this is required for reading your RTI credentials
         */
        try {
            // A failure to read the configuration is only printed. Setup carries on with whatever
            // RTIConfig.configuration holds.
            RTIConfig.setup(context);
        } catch (MissingAssetsFileException e) {
            e.printStackTrace();
        }

        // This must run before setAppId, which falls back to mContext.getPackageName() for a null
        // or empty appId.
        setContext(context);

        // When the key is absent, mSenderId keeps its earlier value (initially ""), and
        // registration later uses that value.
        if (RTIConfig.configuration.get("rti.pn.senderId") != null) {
            setSenderId(RTIConfig.configuration.get("rti.pn.senderId").toString());
        } else {
            Log.e(TAG, "setup() missing \"rti.pn.senderId\" in RTIConfig.configuration");
        }
        // When the key is absent, setAppId is not called, so the package-name default does not
        // apply and mAppId keeps its earlier value.
        if (RTIConfig.configuration.get("rti.pn.appId") != null) {
            setAppId(RTIConfig.configuration.get("rti.pn.appId").toString());
        } else {
            Log.e(TAG, "setup() missing \"rti.pn.appId\" in RTIConfig.configuration");
        }

        // dequeue() sends nothing while this is null or empty, so queued requests wait.
        setAppSecret(appSecret);
        setEnviroment(enviroment);

        // Every setup queues a subscription for the empty list name. It is only sent once a
        // registration id and an appSecret are both present.
        subscribeToList("");

    }

    /**
     * SenderId is a unique for every App.
     *
     * @return SenderId
     */
    public static String getSenderId() {
        return mSenderId;
    }

    /**
     * AppId is a unique for every App.
     *
     * @return AppId
     */
    public static String getAppId() {
        return mAppId;
    }

    /**
     * AppSecret is a unique for every App.
     *
     * @return AppSecret
     */
    public static String getAppSecret() {
        return mAppSecret;
    }

    /**
     * UserId is a unique for every user in your App.
     *
     * @return UserId
     */
    public static String getUserId() {
        return mUserId;
    }

    /**
     * The context of your App.
     *
     * @return Context
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * RegistrationId is the unique Google Notification Id for the App installed on this device.
     *
     * @return RegistrationId
     */
    public static String getRegistrationId() {
        return mRegistrationId;
    }

    /**
     * The enviroment you are using loaded on SDK configuration
     *
     * @return Enviroment
     */
    public static int getEnviroment() {
        return mEnviroment;
    }

    /**
     * The enviroment you are using loaded on SDK configuration
     *
     * @return Enviroment? True : False
     */
    public static boolean isProductionEnviroment() {
        // Any value other than STAGING counts as production, matching setEnviroment().
        return mEnviroment != RTIPushNotificationEnviroment.STAGING;
    }

    /**
     * The enviroment you are using loaded on SDK configuration
     *
     * @return Enviroment? True : False
     */
    public static boolean isStagingEnviroment() {
        return mEnviroment == RTIPushNotificationEnviroment.STAGING;
    }

    /**
     * Setting SenderId
     */
    public static void setSenderId(String senderId) {
        Log.d(TAG, "setSenderId(senderId) " + mSenderId + " ~> " + senderId);
        mSenderId = senderId;
    }

    /**
     * Setting AppId
     */
    public static void setAppId(String appId) {
        Log.d(TAG, "setAppId(appId) " + mAppId + " ~> " + appId);
        mAppId = (appId == null || appId.isEmpty()) ?
                mContext.getPackageName() : // Default appId
                appId;
    }

    /**
     * Setting AppSecret
     */
    public static void setAppSecret(String appSecret) {
        Log.d(TAG, "setAppSecret(appSecret)");
        mAppSecret = appSecret;
    }

    public static void setUserId(String userId) {
        Log.d(TAG, "setUserId(userId) " + mUserId + " ~> " + userId);
        mUserId = userId;
    }

    /**
     * Setting Context
     */
    public static void setContext(Context context) {
        Log.d(TAG, "setContext(context) " + mContext + " ~> " + context);
        mContext = context;
    }

    /**
     * Setting Enviroment
     */
    public static void setEnviroment(int enviroment) {
        Log.d(TAG, "setEnviroment(enviroment)");
        // Unknown values are mapped to PRODUCTION; for example, 5 is stored as PRODUCTION (1).
        mEnviroment = (enviroment == RTIPushNotificationEnviroment.STAGING) ?
                RTIPushNotificationEnviroment.STAGING :
                RTIPushNotificationEnviroment.PRODUCTION;
    }

    /**
     * Store registration id generate with GCM.
     *
     * @param registrationId
     */
    public static void setRegistrationId(String registrationId) {
        Log.d(TAG, "setRegistrationId(registrationId)");
        mRegistrationId = registrationId;

        // Receiving an id immediately flushes the queue. A null or empty id is stored, but
        // dequeue() then sends nothing.
        dequeue();
    }

    /**
     * Register for remote notifications from GCM.
     */
    public static void registerForRemoteNotifications() {
        // This only registers while no id is held in memory; after setRegistrationId with a
        // non-empty id, further calls do nothing.
        if (mRegistrationId == null || mRegistrationId.isEmpty()) {
            Log.v(TAG, "registerForRemoteNotifications()");
            Log.d(TAG, "registerForRemoteNotifications()"
                            + "\n » senderId: " + mSenderId
            );

            new RTIPushNotificationGCMRegister(
                    mContext,
                    mSenderId,
                    new RTIPushNotificationGCMRegister.RegisterHandler() {
                        @Override
                        public void onSuccess(String registrationId) {
                            Log.v(TAG, "registerForRemoteNotifications().onSuccess()");
                            Log.d(TAG, "registerForRemoteNotifications().onSuccess()"
                                            + "\n » registrationId: " + registrationId
                            );
                            // This goes through the static setter so that requests queued before
                            // registration are sent now.
                            RTIPushNotification.setRegistrationId(registrationId);
                        }

                        @Override
                        public void onError() {
                            Log.e(TAG, "registerForRemoteNotifications().onError()");
                        }

                        @Override
                        public void onMissingPlayServices(int resultCode) {
                            Log.e(TAG, "registerForRemoteNotifications().onMissingPlayServices() "
                                            + "resultCode: " + resultCode
                            );

                            // The Context given to setup must be an Activity here; any other
                            // Context makes this cast throw ClassCastException.
                            Activity activity = (Activity) mContext;
                            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                                GooglePlayServicesUtil.getErrorDialog(resultCode, activity, RTIPushNotificationGCMRegister.PLAY_SERVICES_RESOLUTION_REQUEST).show();
                            } else {
                                Log.i(TAG, "This device is not supported.");
                                // When Play Services cannot be made available, the hosting
                                // activity is closed.
                                activity.finish();
                            }
                        }
                    }
            ).send();
        }
    }

    /**
     * Subscribe a list.
     *
     * @param listName
     */
    public static void subscribeToList(String listName) {
        Log.v(TAG, "subscribeToList(listName)");
        Log.d(TAG, "subscribeToList(listName)"
                        + "\n » listName: " + listName
        );
        // 1: subscription
        enqueue(listName, 1);
    }

    /**
     * Subscribe a list of multiple paths.
     *
     * @param listNames
     */
    public static void subscribeToLists(List<String> listNames) {
        Log.v(TAG, "subscribeToLists(listNames)");
        // Each name goes through enqueue(), so a name repeated in the list collapses into a single
        // pending request.
        for (String list : listNames) {
            subscribeToList(list);
        }
    }

    /**
     * Unsubscribe from all lists; currently it only logs the call.
     */
    public static void unsubscribeFromAllLists() {
        Log.v(TAG, "unsubscribeFromAllLists()");
    }

    /**
     * Unsubscribe a list.
     *
     * @param listName
     */
    public static void unsubscribeFromList(String listName) {
        Log.v(TAG, "unsubscribeFromList(listName)");
        Log.d(TAG, "unsubscribeFromList(listName)"
                        + "\n » listName: " + listName
        );
        // 0: unsubscription
        enqueue(listName, 0);
    }

    /**
     * Unsubscribe a list of multiple paths.
     *
     * @param listNames
     */
    public static void unsubscribeFromLists(List<String> listNames) {
        Log.v(TAG, "unsubscribeFromLists(listNames)");
        for (String list : listNames) {
            unsubscribeFromList(list);
        }
    }

    /**
     * Enqueue updates on lists.
     *
     * @param listName
     * @param type
     */
    private static void enqueue(String listName, int type) {
        // Both values are normalised before the lookup, so the queue key is the normalised name,
        // not the caller's string.
        listName = RTIPushNotificationRequest.listName(listName);
        type = RTIPushNotificationRequest.type(type);

        Log.v(TAG, "enqueue(listName, type)");
        Log.d(TAG, "enqueue(listName, type)"
                        + "\n » listName: " + listName
                        + "\n » type: " + ((type == 1) ?
                        "Subscription" : "Unsubscription"
        ));

        // If the list is already queued we'll update the type of the request
        if (mQueue.containsKey(listName)) {
            RTIPushNotificationRequest lastRequest = mQueue.get(listName);
            int lastType = lastRequest.getType();
            // The pending request is changed in place, so the last call wins. For example,
            // subscribe then unsubscribe before sending leaves one unsubscription.
            if (lastType != type) {
                Log.i(TAG, "enqueue(listName, type) # updated " + listName);
                lastRequest.setType(type);
            }
        }
        // Queue the list if does not exists
        else {
            Log.i(TAG, "enqueue(listName, type) # added " + listName);
            RTIPushNotificationRequest request = new RTIPushNotificationRequest(
                    mContext,
                    listName,
                    type,
                    new RTIPushNotificationRequest.SubscriptionHandler() {
                        @Override
                        public void onSuccess(String listName, int type) {
                            Log.v(TAG, "enqueue().RTIPushNotificationRequest().onSuccess()");
                            Log.d(TAG, "enqueue().RTIPushNotificationRequest().onSuccess()"
                                            + "\n listName: " + listName
                                            + "\n » type: " + ((type == 1) ?
                                            "Subscription" : "Unsubscription"
                            ));
                            // Because it's a success we remove it from our queue
                            mQueue.remove(listName);
                        }

                        @Override
                        public void onError(String listName, int type) {
                            // The entry is left in the queue and is retried by the next enqueue()
                            // or setRegistrationId().
                            Log.e(TAG, "enqueue().RTIPushNotificationRequest().onError()"
                                            + "\n » listName: " + listName
                                            + "\n » type: " + ((type == 1) ?
                                            "Subscription" : "Unsubscription"
                            ));
                        }
                    }
            );
            mQueue.put(listName, request);
        }

        // Every enqueue tries to send the whole queue, so any entry still pending is sent again,
        // not just the new one.
        dequeue();
    }

    /**
     * try to dequeue all not sent updates on lists.
     */
    private static void dequeue() {
        // Check if we already have a mRegistrationId
        if (mRegistrationId != null && !mRegistrationId.isEmpty()) {

            // Sending needs both a registration id and an appSecret; otherwise the queue is kept
            // untouched.
            if (mAppSecret == null || mAppSecret.isEmpty()) {
                Log.e(TAG, "dequeue()  # missing appSecret");
            } else {
                Log.v(TAG, "dequeue()");

                for (RTIPushNotificationRequest request : mQueue.values()) {
                    request.send();
                }
            }

        }
    }

    public static RTIPushNotification getInstance() {
        return INSTANCE;
    }

    /**
     * The registration id, the token the push server knows this device by.
     */
    public String getToken() {
        return getRegistrationId();
    }

    /**
     * Actual version installed in SDK
     *
     * @return Version
     */
    public static String version() {
        return SDK_VERSION;
    }

    public interface RegisterHandler {
        void onMissingPlayServices(int resultCode);
    }

}
