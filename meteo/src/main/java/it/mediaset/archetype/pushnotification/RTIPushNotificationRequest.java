package it.mediaset.archetype.pushnotification;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import it.mediaset.archetype.config.RTIConfig;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper for (un)subscription actions
 * 
 */
public class RTIPushNotificationRequest {
    /**
     * The LOG_TAG used on debug logger
     */
    private static final String TAG = "RTIPushNotificationReq";

    /**
     * 
     * UNSUBSCRIPTION: Value of {@link #getType()} valid to unsubscribe to Rti
     * Push Notification's data
     * 
     */
    public static final int UNSUBSCRIPTION = 0;

    /**
     * SUBSCRIPTION: Value of {@link #getType()} valid to subscribe to Rti
     * Push Notification's data
     * 
     */
    public static final int SUBSCRIPTION = 1;
    
    private static final String SERVER_STAGING_URL = "push-staging.example";
    
    private static final String SERVER_PROD_URL = "push.example";
    
    private static final String SUBSCRIPTION_REQUEST_URI = "/MDG/mdg/main/authorization/add";
    
    private static final String UNSUBSCRIPTION_REQUEST_URI = "/MDG/mdg/main/authorization/del";

    /**
     * Handles the events for subscription and unsubscription
     * 
     * 
     */
    public interface SubscriptionHandler {
        /**
         * Invoked when the (un)subscription has been successful
         * 
         * @param data
         *            the subscribed data
         * @param type
         *            the action has been applied (UNSUBSCRIPTION or SUBSCRIPTION)
         * @see #getData()
         * @see #getType()
         */
        public void onSuccess(String data, int type);

        /**
         * Invoked when the (un)subscription has failed
         * 
         * @param data
         *            the subscribed data
         * @param type
         *            the action that should be applied (UNSUBSCRIPTION or SUBSCRIPTION)
         * @see #getData()
         * @see #getType()
         */
        public void onError(String data, int type);
    }

    private static AsyncHttpClient mHttpClient;

    private static String mUserAgent = null;

    private int mType;

    private String mData;

    private SubscriptionHandler mCallback;

    private final List<RequestHandle> mRequests = new ArrayList<RequestHandle>();

    private Context mContext;

    /**
     * Use UNSUBSCRIPTION or SUBSCRIPTION as type
     * 
     * @param data
     *            the data to subscribe
     * @param type
     *            the action to apply (UNSUBSCRIPTION or SUBSCRIPTION)
     * 
     * @param callback
     *            the (un)subscription callback
     * @see SubscriptionHandler
     */
    public RTIPushNotificationRequest(Context context, String data, int type, SubscriptionHandler callback) {
        mData = listName(data);
        mType = type(type);
        mCallback = callback;
        mContext = context;

        // Create a static AsyncHTTPClient ready for command
        if (mHttpClient == null) {
            mHttpClient = new AsyncHttpClient();
            mHttpClient.setUserAgent(getUserAgent());
        }
    }

    /**
     * Gets the subscribed data
     * 
     * @return the data
     */
    public String getData() {
        return mData;
    }

    /**
     * Sets the type of action,
     * 
     * @param type
     *            Use UNSUBSCRIPTION or SUBSCRIPTION values
     * 
     * @see #UNSUBSCRIPTION
     * @see #SUBSCRIPTION
     */
    public void setType(int type) {
        if (mType != type) {
            Log.v(TAG, "setType(type)");
            Log.d(TAG, "setType(type)\n » " + mType + " ~> " + type);

            // Update the pending request's type
            mType = type;

            // Cancel the pending requests
            cancel();
        }
    }

    /**
     * Gets the type of the action
     * 
     * @return the type
     * 
     * @see #UNSUBSCRIPTION
     * @see #SUBSCRIPTION
     */
    public int getType() {
        return mType;
    }

    /**
     * Sends the pending request
     * 
     */
    public void send() {
        Log.v(TAG, "send()");
        Log.d(TAG, "send()\n » data: " + mData);

        switch (mType) {
        case UNSUBSCRIPTION:
            sendUnsubscriptionRequest();
            break;

        case SUBSCRIPTION:
            sendSubscriptionRequest();
            break;

        default:
            break;
        }
    }

    /**
     * Cancels the pending action
     */
    public void cancel() {
        Log.v(TAG, "cancel()");
        Log.d(TAG, "cancel()\n » data: " + mData);
        for (RequestHandle handle : mRequests) {
            handle.cancel(true);
        }
        mRequests.clear();
    }

    /**
     * Sends a GET subscription request to the push server
     * 
     */
    private void sendSubscriptionRequest() {

        Log.v(TAG, "sendSubscriptionRequest()");
        Log.d(TAG, "sendSubscriptionRequest()\n » data: " + mData);

        RequestParams params = new RequestParams();
        params.put("uid", RTIConfig.getUUID());
        params.put("token", getRegistrationId());
        params.put("appid", getAppId());
        params.put("name", getProductName());
        params.put("model", getProductModel());
        params.put("os", getOSName());
        params.put("os_ver", getOSVersion());
        params.put("type", mData);
        params.put("code", getRequestCode(RTIConfig.getUUID(), getRegistrationId(), getAppId()));

        final String data = mData;
        final int type = mType;

        // Use a callback to relay the status of the request
        final SubscriptionHandler callback = mCallback;

        mRequests.add(mHttpClient.get(getServerUrl(SUBSCRIPTION_REQUEST_URI, params), new TextHttpResponseHandler() {

                @Override
                public void onStart() {
                    /* The start callback will be invoked. */
                    Log.v(TAG, "sendSubscriptionRequest().onStart()");
                    Log.d(TAG, "sendSubscriptionRequest().onStart()\n » data: " + data + "\n » requestURI: "
                        + getRequestURI());
                }

                @Override
                public void onRetry(int retryNo) {
                    // called when request is retried
                    Log.v(TAG, "sendSubscriptionRequest().onRetry()");
                    Log.d(TAG, "sendSubscriptionRequest().onRetry()\n » data: " + data);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String response) {
                    // Called when response HTTP status is "200 OK"
                    Log.v(TAG, "sendSubscriptionRequest().onSuccess()");
                    Log.d(TAG, "sendSubscriptionRequest().onSuccess()\n » data: " + data + "\n » statusCode: "
                        + statusCode + "\n » response: " + response);

                    if (callback != null) {
                        callback.onSuccess(data, type);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
                    // called when response HTTP status is "4XX" (eg. 401, 403,
                    // 404)
                    Log.v(TAG, "sendSubscriptionRequest().onFailure()");
                    Log.d(TAG, "sendSubscriptionRequest().onFailure()\n » data: " + data + "\n » statusCode: "
                        + statusCode + "\n » errorResponse: " + errorResponse);

                    if (callback != null) {
                        callback.onError(data, type);
                    }
                }
            }));
    }

    /**
     * Sends a GET unsubscription request to the push server
     * 
     */
    private void sendUnsubscriptionRequest() {

        RequestParams params = new RequestParams();
        params.put("token", getRegistrationId());
        params.put("appid", getAppId());
        params.put("type", mData);
        params.put("code", getRequestCode(getRegistrationId(), getAppId()));

        final String data = mData;
        final int type = mType;

        // Use a callback to relay the status of the request
        final SubscriptionHandler callback = mCallback;

        mRequests.add(mHttpClient.get(getServerUrl(UNSUBSCRIPTION_REQUEST_URI, params), new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                Log.v(TAG, "sendUnsubscriptionRequest().onStart()");
                Log.d(TAG, "sendUnsubscriptionRequest().onStart()\n » data: " + data + "\n » requestURI: "
                    + getRequestURI());
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
                Log.v(TAG, "sendUnsubscriptionRequest.onRetry()");
                Log.d(TAG, "sendUnsubscriptionRequest.onRetry()\n » listName: " + data);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                // Called when response HTTP status is "200 OK"
                Log.v(TAG, "sendUnsubscriptionRequest().onSuccess()");
                Log.d(TAG, "sendUnsubscriptionRequest().onSuccess()\n » data: " + data + "\n » statusCode: "
                    + statusCode + "\n » response: " + response);

                if (callback != null) {
                    callback.onSuccess(data, type);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
                // called when response HTTP status is "4XX" (eg. 401, 403,
                // 404)
                Log.v(TAG, "sendUnsubscriptionRequest().onFailure()");
                Log.d(TAG, "sendUnsubscriptionRequest().onFailure()\n » listName: " + data + "\n » statusCode: "
                    + statusCode + "\n » errorResponse: " + errorResponse);

                if (callback != null) {
                    callback.onError(data, type);
                }
            }
        }));
    }

    /**
     * Returns a valid server URL for HTTP requests according to the
     * staging flag of {@link RTIPushNotification}
     * 
     * @return the url of the subscription or unsubscription service
     */
    private String getServerUrl(String uri, RequestParams params) {
        // Setting "rti.pn.server": the push server's host for either environment.
        Object server = RTIConfig.configuration.get("rti.pn.server");
        String url = "http://" + (server != null ? server
            : (RTIPushNotification.isStagingEnviroment() ? SERVER_STAGING_URL : SERVER_PROD_URL)) + uri;

        if ((params != null) && !params.toString().equals("")) {
            url += ((url.indexOf("?") > 0) ? "&" : "?") + params.toString();
        }

        return url;
    }

    /**
     * Returns the user-agent of the current device
     * 
     * @return the user agent
     */
    private String getUserAgent() {
        if (mUserAgent == null) {

            mUserAgent = mContext.getPackageName() + "/" + getOSVersion() + " (Linux; "
                + getOSName() + " " + getOSVersion() + "; " + getProductModel() + ") RTIPushNotification 1.2.0";
        }

        return mUserAgent;
    }

    /**
     * Builds the request signature: MD5 hex digest of the concatenated
     * parameters followed by the app secret
     */
    private String getRequestCode(String... params) {
        String stringToHash = "";

        for (String param : params) {
            stringToHash += param;
        }

        stringToHash += RTIPushNotification.getAppSecret();

        String hashedString = null;

        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            
            byte[] array = md.digest(stringToHash.getBytes());
            
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
              sb.append(java.lang.Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1,3));
            }
            
            hashedString = sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            hashedString = null;
        }

        return hashedString;
    }

    /**
     * Gets the Push Notification registration ID
     * 
     * @return the registration ID if exists
     */
    private String getRegistrationId() {
        return RTIPushNotification.getRegistrationId();
    }
    
    /**
     * Gets the Push Notification app ID
     * 
     * @return the app ID if exists
     */
    private String getAppId() {
        return RTIPushNotification.getAppId();
    }

    /**
     * Gets the app version
     * 
     * @return the version name
     */
    private String getAppVersion() {
        // Get current version name
        String appVersion = "";

        try {
            appVersion = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getAppVersion() ", e);
        }

        return appVersion;
    }

    /**
     * Gets the product name
     * 
     * @return the product name
     */
    private String getProductName() {
        return Build.PRODUCT;
    }

    /**
     * Gets the product model and name
     * 
     * @return the model
     */
    private String getProductModel() {
        return Build.MANUFACTURER + " - " + Build.MODEL;
    }

    /**
     * Gets the operating system's name
     * 
     * @return the name
     */
    private String getOSName() {
        return "Android";
    }

    /**
     * Gets the operating system's version
     * 
     * @return the version
     */
    private String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * sanitize the list name string
     * 
     * @param listName
     *            the list name, may be null
     * @return the list name, or an empty string if null
     */
    public static String listName(String listName) {
        return listName == null ? "" : listName;
    }

    /**
     * sanitize the category number
     * 
     * @param type
     *            the requested type
     * @return UNSUBSCRIPTION for UNSUBSCRIPTION, SUBSCRIPTION otherwise
     */
    public static int type(int type) {
        int cat = 0;

        switch (type) {
        case UNSUBSCRIPTION:
            cat = UNSUBSCRIPTION;
            break;

        default:
            cat = SUBSCRIPTION;
            break;
        }
        return cat;
    }

    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;

        if (o != null) {
            if (o == this) {
                isEqual = true;
            } else if (o instanceof RTIPushNotificationRequest) {
                RTIPushNotificationRequest r = (RTIPushNotificationRequest) o;
                isEqual = mData.equals(r.getData());
            }
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        return mData.hashCode();
    }
}
