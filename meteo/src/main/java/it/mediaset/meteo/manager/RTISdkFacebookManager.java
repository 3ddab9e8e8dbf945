/*
 * Static wrappers that pass app activation, push and card notification calls, and analytics
 * events, on to RTISdkFacebook, each doing nothing unless RTISdkFacebook.isInitialized() is true.
 * Locality views and follow or unfollow actions become parameter Bundles with the place name, id,
 * region and province. They also carry r0_name and n_name_it from the first RTIGeocoderDB place
 * that matches the locality name. logContentView keeps the last locality in a static field, so the
 * level-only overload can log that place again.
 */
package it.mediaset.meteo.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import it.mediaset.archetype.geocoder.RTIGeocoderDB;
import it.mediaset.archetype.geocoder.RTIGeocoderPlace;
import it.mediaset.example.rtisdk.RTISdkFacebook;
import it.mediaset.example.rtisdk.listner.FacebookNotificationListener;
import it.mediaset.meteo.model.entity.Locality;

import java.util.List;

public class RTISdkFacebookManager {

    private static final String TAG = "RTISdkFBManager";

    //LEVELS FOR INSIGHT
    public static final String LEVEL_HOME = "";
    /**
     * Level values for logContentView, sent as fb_level; LEVEL_HOME is empty, so a home view
     * carries no fb_level key.
     */
    public static final String LEVEL_TOMORROW = "Tomorrow";
    public static final String LEVEL_PROSSIME_ORE = "ComingHours";
    public static final String LEVEL_PROSSIMI_GIORNI = "NextDays";
    public static final String LEVEL_WEEKEND = "Weekend";

    //FLAG FOR NOTIFICATION STATUS
    public static final int FOLLOW = 1;
    /**
     * Passed as the event's numeric value, so a follow logs 1 and an unfollow -1; any value other
     * than FOLLOW is logged as an unfollow.
     */
    public static final int UNFOLLOW = -1;

    //LOCALITY OBJECT FOR TRACK INFO
    private static Locality staticLocality = null;

    //EVENT FOR INSIGHT
    private static final String EVENT_FOLLOW = "MeteoFollow";
    /**
     * typeEvent values for logEventTime; getParameters adds the matching follow time for each of
     * them.
     */
    public static final String EVENT_FOLLOW_TODAY = "MeteoFollowToday";
    public static final String EVENT_FOLLOW_TOMORROW = "MeteoFollowTomorrow";

    //FORECAST CONTENT
    private static final String CONTENT_TYPE_FORECAST = "forecast";
    /**
     * Prefixed to the locality id, so id "123" gives content id "forecast_123".
     */
    private static final String CONTENT_ID_FORECAST = "forecast_";

    //EVENT PARAM
    private static final String EVENT_PARAM_PLACE_NAME = "placeName";
    private static final String EVENT_PARAM_PLACE_ID = "placeId";
    private static final String EVENT_PARAM_PLACE_R1 = "placeR1";
    private static final String EVENT_PARAM_PLACE_R2 = "placeR2";
    private static final String EVENT_PARAM_PLACE_R0 = "placeR0";
    private static final String EVENT_PARAM_PLACE_N = "placeN";
    private static final String EVENT_PARAM_CONDITION = "forecastCondition";
    private static final String EVENT_PARAM_TZ = "tz";
    private static final String EVENT_PARAM_TIME = "time";

    //Facebook Framework
    public static void activateApp(){

        if(RTISdkFacebook.isInitialized())
            RTISdkFacebook.activateApp();
    }

    public static void presentCard(final Activity context, final Intent intent){

        if(RTISdkFacebook.isInitialized())
            RTISdkFacebook.presentCard(context, intent);
    }

    public static void setPushNotificationsRegistrationId(String deviceToken){

        if(RTISdkFacebook.isInitialized())
            RTISdkFacebook.setPushNotificationsRegistrationId(deviceToken);
    }

    public static void setNotificationIcon(int drawableId){

        if(RTISdkFacebook.isInitialized())
            RTISdkFacebook.setNotificationIcon(drawableId);
    }

    public static void showFacebookCardNotification(Bundle bundle, Class<?> requestResult){

        if(RTISdkFacebook.isInitialized())
            RTISdkFacebook.showFacebookCard(bundle, requestResult);
    }

    public static void showFacebookPushNotification(Bundle bundle, Class<?> requestResult){

        if(RTISdkFacebook.isInitialized())
            RTISdkFacebook.showFacebookPush(bundle, requestResult);
    }

    public static void defineNotificationType(Bundle bundle, FacebookNotificationListener listener){

        if(RTISdkFacebook.isInitialized())
            RTISdkFacebook.defineNotificationType(bundle, listener);
    }

    /*
     * Used to log when a user views a Locality
     */
    public static void logContentView(Locality locality, String level){

        // Returns before staticLocality is stored, so views logged while the SDK is uninitialised
        // aren't remembered.
        if(!RTISdkFacebook.isInitialized())
            return;

        // Stored even when null, and a later logContentView(level) with a null locality logs
        // nothing.
        staticLocality  = locality;
        String title;

        if(locality!=null) {
            title = locality.name;

            Bundle params = new Bundle();
            if(!TextUtils.isEmpty(locality.id)) params.putString("fb_content_id", CONTENT_ID_FORECAST + locality.id);
            params.putString("fb_content_type", CONTENT_TYPE_FORECAST);

            if(!TextUtils.isEmpty(title)) params.putString("fb_description", title);
            if(!TextUtils.isEmpty(level)) params.putString("fb_level", level);

            //it provides information from the extra field
            List<RTIGeocoderPlace> places = RTIGeocoderDB.defaultDB().searchPlacesByName(locality.name);
            String extraR0 = null;
            String extraN = null;

            if (places != null && places.size() > 0) {
                RTIGeocoderPlace place = places.get(0);
                extraR0 = place.r0_name;
            }

            if (!TextUtils.isEmpty(extraR0)) {
                params.putString(EVENT_PARAM_PLACE_R0, extraR0);
            }

            if(!TextUtils.isEmpty(locality.region)){
                params.putString(EVENT_PARAM_PLACE_R1, locality.region);
            }

            if(!TextUtils.isEmpty(locality.province)){
                params.putString(EVENT_PARAM_PLACE_R2, locality.province);
            }

            if (places != null && places.size() > 0) {
                RTIGeocoderPlace place = places.get(0);
                extraN = place.n_name_it;
            }

            if(!TextUtils.isEmpty(extraN)) {
                params.putString(EVENT_PARAM_PLACE_N, extraN);
            }

            Log.d(TAG, "logContentView View: " + locality.name);
            // Logged under the standard content-view event name with value 1.0.
            RTISdkFacebook.logEvent("fb_mobile_content_view", 1.0, params);
        }

    }

    /**
     * Logs the remembered locality again under a new level.
     */
    public static void logContentView(String  level){

        logContentView(staticLocality, level);
    }


    /**
     * Used to log when a user views a web site in app
     *
     * @param url  the url of the exterior site to be analyzed
     * @param title  the title of the exterior site to be analyzed
     *
     */
    public static void logContentWebView(String url, String title){

        if(!RTISdkFacebook.isInitialized())
            return;

        // Returns only when both are empty; if one is present the other is still put, even when
        // empty.
        if(TextUtils.isEmpty(url) && TextUtils.isEmpty(title)){
            Log.e(TAG, "url or title are missing");
            return;
        }

        Bundle params = new Bundle();
        params.putString("fb_content_id", url);
        params.putString("fb_content_type", "webview");
        params.putString("fb_description", title);

        Log.d(TAG, "logContentWebView Title: " + title);
        RTISdkFacebook.logEvent("fb_mobile_content_view", 1.0, params);

    }

    /*
     * Use them to send events
     */
    public static void logEvent(Locality locality, int option){

        if(!RTISdkFacebook.isInitialized())
            return;

        if(locality==null) {
            Log.e(TAG, "Locality is missing");
            return;
        }

        // A null typeEvent makes getParameters stop before adding a time or a time zone.
        Bundle params = getParameters(null, locality);

        if(option == FOLLOW)
            Log.d(TAG, "logEvent Follow: " + locality.name);
        else
            Log.d(TAG, "logEvent Unfollow: " + locality.name);

        RTISdkFacebook.logEvent(EVENT_FOLLOW, option, params);
    }

    /*
     * Use them to send events
     */
    public static void logEventTime( String typeEvent, Locality locality, int option){

        if(!RTISdkFacebook.isInitialized())
            return;

        if(TextUtils.isEmpty(typeEvent)){
            Log.e(TAG, "Event is required");
            return;
        }

        if(locality==null){
            Log.e(TAG, "Locality is missing");
            return;
        }

        // For a matching typeEvent the bundle also holds the follow time and the time zone ID.
        Bundle params = getParameters(typeEvent,locality);

        if(option == FOLLOW) {
            if (typeEvent == EVENT_FOLLOW_TODAY)
                Log.d(TAG, "logEventTime FollowToday: " + locality.name);
            else
                Log.d(TAG, "logEventTime FollowTomorrow: " + locality.name);

        } else {
            if (typeEvent == EVENT_FOLLOW_TODAY)
                Log.d(TAG, "logEventTime UnfollowToday: " + locality.name);
            else
                Log.d(TAG, "logEventTime UnfollowTomorrow: " + locality.name);

        }

        RTISdkFacebook.logEvent(typeEvent, option, params);
    }

    /**
     * Builds the shared event parameters; locality must not be null, and empty fields are left out
     * instead of being put as empty strings.
     */
    private static Bundle getParameters(String typeEvent, Locality locality) {

        Bundle bundle = new Bundle();

        if (!TextUtils.isEmpty(locality.name)) bundle.putString(EVENT_PARAM_PLACE_NAME, locality.name);
        if (!TextUtils.isEmpty(locality.id)) bundle.putString(EVENT_PARAM_PLACE_ID, locality.id);

        //it provides information from the extra field
        List<RTIGeocoderPlace> places = RTIGeocoderDB.defaultDB().searchPlacesByName(locality.name);
        String extraR0 = null;
        String extraN = null;

        if (places != null && places.size() > 0) {
            RTIGeocoderPlace place = places.get(0);
            extraR0 = place.r0_name;
        }

        if(!TextUtils.isEmpty(extraR0)){
            bundle.putString(EVENT_PARAM_PLACE_R0, extraR0);
        }
        if (!TextUtils.isEmpty(locality.region)) bundle.putString(EVENT_PARAM_PLACE_R1, locality.region);
        if (!TextUtils.isEmpty(locality.province)) bundle.putString(EVENT_PARAM_PLACE_R2, locality.province);

        if (places != null && places.size() > 0) {
            RTIGeocoderPlace place = places.get(0);
            extraN = place.n_name_it;
        }

        if(!TextUtils.isEmpty(extraN)) {
            bundle.putString(EVENT_PARAM_PLACE_N, extraN);
        }

        // Plain follow or unfollow events stop here, without time or tz.
        if(typeEvent == null)
            return bundle;

        // Compared ignoring case; any other type name gets no time but still gets tz.
        if(typeEvent.equalsIgnoreCase(EVENT_FOLLOW_TODAY)) {

            if(locality.timeTodayFollow != null && !TextUtils.isEmpty(locality.timeTodayFollow)) {
                bundle.putString(EVENT_PARAM_TIME, locality.timeTodayFollow);
            }
        } else {
            if(typeEvent.equalsIgnoreCase(EVENT_FOLLOW_TOMORROW)) {
                if(locality.timeTomorrowFollow != null && !TextUtils.isEmpty(locality.timeTomorrowFollow)){
                    bundle.putString(EVENT_PARAM_TIME, locality.timeTomorrowFollow);
                }
            }
        }

        // The time zone ID, for example "Europe/Rome", comes from locality.timezone.
        bundle.putString(EVENT_PARAM_TZ, locality.timezone.getID());
        return bundle;
    }

}
