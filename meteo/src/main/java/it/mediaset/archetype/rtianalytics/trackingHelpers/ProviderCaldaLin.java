/*
 * Forwards app lifecycle, user identity and tracking calls to the static Caldalin tracking API.
 * setup must run first: it binds the context, reads server URL, track id, sampling rate, send
 * delay and app-version parameter from RTIConfig.configuration, and stores the package name that
 * sendView later reports as cs5. identity, login and logOut keep a user id and a login flag on the
 * instance, which sendView reads to fill cd and cp6. sendView joins RTIAnalytics values and view
 * properties with hyphens into nested page groups, while sendEvent and sendVideoEvent map property
 * keys to short parameter names, drop null values and call trackAction, ignoring events named
 * "_stop".
 */
package it.mediaset.archetype.rtianalytics.trackingHelpers;

import android.app.Activity;
import android.content.Context;

import com.caldalin.android.tracking.Caldalin;

import it.mediaset.archetype.config.RTIConfig;
import it.mediaset.archetype.rtianalytics.RTIAnalytics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>
 * Analytics Provider for Caldalin
 *
 */
public class ProviderCaldaLin implements Provider {

    /**
     * Static, so it is shared by all instances; it is set in setup and stays null until then, and
     * sendView sends it as cs5.
     */
    private static String PACKAGE_NAME;
    private static final String TAG = "ProviderCaldaLin";
    /**
     * Set by identity, overwritten by sendView whenever the view properties contain "login", and
     * cleared by logOut; sent as cd, with null sent as an empty string.
     */
    private String userId;
    /**
     * Set by login() and cleared by logOut(); while true, cp6 is "loggato" whatever the "login"
     * property says.
     */
    private boolean login = false;

    @Override
    public void setup(Context context) {
        Caldalin.setContext(context);
        PACKAGE_NAME = context.getPackageName();
        // Both casts throw ClassCastException if the configured value is not a String.
        Caldalin.setServerUrl((String) RTIConfig.configuration.get("caldalin.url"));
        Caldalin.setTrackId((String) RTIConfig.configuration.get("caldalin.id"));
        Caldalin.setLoggingEnabled(true);
        if (RTIConfig.configuration.containsKey("caldalin.samplingRate")) {
            // Going through String.valueOf and Double accepts either a Number or a numeric string,
            // and the fraction is truncated, so 12.7 becomes 12; a non-numeric value makes
            // Double.valueOf throw NumberFormatException out of setup.
            int sRate = Double
                    .valueOf(
                            String.valueOf(RTIConfig.configuration.get("caldalin.samplingRate")))
                    .intValue();
            Caldalin.setSamplingRate(sRate);
        }
        if (RTIConfig.configuration.containsKey("caldalin.sendDelay")) {
            int sDelay = Double
                    .valueOf(
                            String.valueOf(RTIConfig.configuration.get("caldalin.sendDelay")))
                    .intValue();
            // A configured 0 becomes 1, so setSendDelay receives 1000; any other value is
            // multiplied by 1000, so 5 gives 5000 and -2 gives -2000.
            sDelay = sDelay == 0 ? +1 : sDelay;
            Caldalin.setSendDelay(sDelay*1000);
        }
        // When the key is absent, null is passed explicitly instead of leaving the setter
        // uncalled.
        if (RTIConfig.configuration.containsKey("caldalin.appVersionParameter")) {
            String aVP = (String) RTIConfig.configuration.get("caldalin.appVersionParameter");
            Caldalin.setAppVersionParameter(aVP);
        } else Caldalin.setAppVersionParameter(null);
    }

    @Override
    public void startSession(Activity activity) {
        Caldalin.activityStart(activity);
    }

    @Override
    public void stopSession(Activity activity) {
        Caldalin.activityStop(activity);
    }

    @Override
    public void identity(String userId, Map<String, String> traits) {
        // Only the id is kept; traits are ignored.
        this.userId = userId;
    }


    @Override
    public void login() {
        login = true;
    }

    @Override
    public void logOut() {
        // Clears both the id and the flag, so the next view sends cd as "" and cp6 as "no-loggato"
        // unless the view's own properties say otherwise.
        userId = null;
        login = false;
    }

    /**
     * Page name is built as editore-piattaforma-aggregato-brand-sezione-sottosezione,
     * or from the url when one is given.
     *
     * @param properties Containing the tracking parammeters
     */
    @Override
    public void sendView(String viewName, Map<String, String> properties) {

        // Each group extends the previous one: with editore "E", piattaforma "P", aggregato "A"
        // and brand "B", cg1 is "E", cg2 "E-P", cg3 "E-P-A" and cg4 "E-P-A-B". properties must not
        // be null, because it is read without a check.
        String cg1 = RTIAnalytics.getEditore();
        String cg2 = cg1 + "-" + RTIAnalytics.getPiattaforma();
        String cg3 = cg2 + "-" + RTIAnalytics.getAggregato();
        String cg4 = null;
        String _brand = properties.get("brand");
        // A non-null "brand" property replaces the global brand in cg4; otherwise the value from
        // RTIAnalytics.getBrand() is used.
        if (_brand!=null && _brand != RTIAnalytics.getBrand()){
            cg4 = cg3 + "-" + properties.get("brand");
        } else {
            cg4 = cg3 + "-" + RTIAnalytics.getBrand();
        }
        String sezione = properties.get("sezione");
        String sottosezione = properties.get("sottosezione");
        String cp1 = properties.get("refresh");
        String titolo = properties.get("titolo");
        String url = properties.get("url");
        String cp3 = properties.get("tipologia");
        String cp4 = properties.get("contentId");
        String cp5 = properties.get("onair");
        String cp6 = "no-loggato";
        // A "login" key sets cp6 to its value and writes the "userid" property, or "" when absent,
        // into the userId field, so it carries over to later views.
        if (properties.containsKey("login")){
            cp6 = properties.get("login");
            String user = properties.get("userid");
            if (user == null) user = "";
            userId = user;
        }
        // Checked after the property, so the login() flag wins over any "login" value.
        if (login){
            cp6 = "loggato";
        }
        String cd = (userId == null ? "" : userId);
        String cp7 = null;
        // A missing "nomedia" makes parseInt(null) throw NumberFormatException, which is caught
        // and leaves cp7 null. "0" or a negative value also gives null, while "3" gives "3".
        try {
            int nomedia = Integer.parseInt(properties.get("nomedia"));
            if (nomedia > 0){
                cp7 = String.valueOf(nomedia);
            } else cp7 = null;
        } catch (NumberFormatException e){

        }
        String cp8 = null;
        try {
            int totmedia = Integer.parseInt(properties.get("totmedia"));
            if (totmedia > 0){
                cp8 = String.valueOf(totmedia);
            } else cp8 = null;
        } catch (NumberFormatException e){

        }
        // cg5 starts as cg4 and gains "-sezione"; cg6 stays empty unless sottosezione is set and
        // builds on cg5. For example, sezione "news" and sottosezione "meteo" give cg5
        // "E-P-A-B-news" and cg6 "E-P-A-B-news-meteo".
        String cg5 = cg4;
        String cg6 = "";
        if (sezione != null && !sezione.isEmpty()){
            cg5 = cg4 + "-" + sezione;
        }
        if (sottosezione != null && !sottosezione.isEmpty()){
            cg6 = cg5 + "-" + sottosezione;
        }

        // The title is chosen in order: titolo if present, otherwise sezione joined to
        // sottosezione, otherwise sezione alone, which may be null.
        String cp2;
        if (titolo != null && !titolo.isEmpty()) {
            cp2 = titolo;
        } else if (sottosezione != null && !sottosezione.isEmpty()) {
            cp2 = sezione + "-" + sottosezione;
        } else {
            cp2 = sezione;
        }

        // The page identifier prefers the url under cg2, so url "/x" gives "E-P-/x"; without a url
        // it uses cg6 when there is a sottosezione, otherwise cg5.
        String contentID;
        if (url != null && !url.isEmpty()) {
            contentID = cg2 + "-" + url;
        } else if (sottosezione != null && !sottosezione.isEmpty()) {
            contentID = cg6;
        } else {
            contentID = cg5;
        }

        // cs4: referrer, consumed once
        String cs4;
        // With no referral the value is "default"; clearing the referral means the following views
        // send "default" until a new referral is set.
        if (RTIAnalytics.getReferral() == null){
            cs4 = "default";
        } else {
            cs4 = RTIAnalytics.getReferral();
            RTIAnalytics.setReferral(null);
        }

        // Unlike the event methods, null values such as a missing cp7 or cp8 are left in this map
        // when it is passed to trackPage.
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("cg1", cg1);
        parameters.put("cg2", cg2);
        parameters.put("cg3", cg3);
        parameters.put("cg4", cg4);
        parameters.put("cg5", cg5);
        parameters.put("cg6", cg6);
        parameters.put("cp1", cp1);
        parameters.put("cp2", cp2);
        parameters.put("cp3", cp3);
        parameters.put("cp4", cp4);
        parameters.put("cp5", cp5);
        parameters.put("cp6", cp6);
        parameters.put("cp7", cp7);
        parameters.put("cp8", cp8);
        parameters.put("cd", cd);
        parameters.put("cs4", cs4);
        parameters.put("cs5", PACKAGE_NAME);
        Caldalin.trackPage(contentID, parameters);
    }

    /**
     * Caldalin Event tracking.
     *
     * @param properties All the params are optional.
     */
    @Override
    public void sendEvent(String eventName, Map<String, String> properties) {

        // An event named "_stop", in any case, is ignored. eventName must not be null, since
        // equalsIgnoreCase is called on it.
        if (!eventName.equalsIgnoreCase("_stop")) {
            if (properties == null) {
                // Without properties, the two-argument trackAction is called with null as the
                // first argument; with properties, "" and a parameter map are passed.
                Caldalin.trackAction(null, eventName);
            } else {
                Map<String, String> parameters = new HashMap<String, String>();

                // Only these keys are mapped: value to ck1, notificationType to ck7,
                // notificationSubtype to ck8, notificationId to ck9 and appName to ck10. A key
                // that is present with a null value is removed again below.
                if (properties.containsKey("value"))
                    parameters.put("ck1", properties.get("value"));

                if (properties.containsKey("notificationType")) {
                    parameters.put("ck7", properties.get("notificationType"));
                }

                if (properties.containsKey("notificationSubtype")) {
                    parameters.put("ck8", properties.get("notificationSubtype"));
                }

                if (properties.containsKey("notificationId")) {
                    parameters.put("ck9", properties.get("notificationId"));
                }

                if (properties.containsKey("appName")) {
                    parameters.put("ck10", properties.get("appName"));
                }
                // Drop null values before tracking
                Iterator<Map.Entry<String, String>> iter = parameters.entrySet().iterator();
                // Removing through the iterator avoids the ConcurrentModificationException that
                // removing from the map directly during iteration would raise.
                while (iter.hasNext()) {
                    Map.Entry<String, String> mEntry = iter.next();
                    if (mEntry.getValue() == null) iter.remove();
                }
                Caldalin.trackAction("", eventName, parameters);
            }
        }
    }

    @Override
    public void sendVideoEvent(String eventName, Map<String, String> properties) {
        if (!eventName.equalsIgnoreCase("_stop")) {
            if (properties == null) {
                Caldalin.trackAction(null, eventName);
            } else {
                String videoId = properties.get("video_id");
                String videoType = properties.get("video_type");
                String brand = properties.get("video_brand");
                String subBrand = properties.get("video_subBrand");
                String area = properties.get("video_area");
                String typology = properties.get("video_tipology");
                String title = properties.get("video_title");
                String publisher = properties.get("video_publisher");
                String mp4Url = properties.get("video_mp4Url");
                String thumbnailUrl = properties.get("video_thumbnailUrl");
                if(thumbnailUrl != null && !thumbnailUrl.startsWith("http")) thumbnailUrl = "http://"+thumbnailUrl;
                String position = properties.get("video_position");
                String duration = properties.get("video_duration");
                String s = properties.get("video_adPosition");
                String mute = properties.get("video_mute");
                String volume = properties.get("video_volume");
                String bandwidth = properties.get("video_bandwith");
                String mi = null;
                String mg5 = null;
                String mg9 = RTIAnalytics.getVideoGroup();
                String mg10 = RTIAnalytics.getVideoSubGroup();
                String mg6 = null;
                // For live video, mi is typology-brand-id-title-group-subgroup, so "live", "B",
                // "1", "T", "G", "S" give "live-B-1-T-G-S". Any other typology, including null,
                // also puts videoType after typology and sends it as mg5. Null parts appear as the
                // text "null".
                if (typology != null && typology.equalsIgnoreCase("live")){
                    mi = typology + "-" + brand + "-" + videoId + "-" + title + "-" +mg9+ "-" +mg10;
                    mg5 = null;
                    mg6 = brand  + "-" + title;
                } else {
                    mi = typology + "-" +videoType + "-" + brand + "-" + videoId + "-" + title + "-" +mg9+ "-" +mg10;
                    mg5 = videoType;
                    mg6 = brand  + "-" + title;
                }

                Map<String, String> parameters = new HashMap<String, String>();
                // The event name is sent both as mk and as the action name.
                parameters.put("mk", eventName);
                parameters.put("mi", mi);
                parameters.put("mt1", position);
                parameters.put("mt2", duration);
                parameters.put("mg1", brand);
                parameters.put("mg2", subBrand);
                parameters.put("mg3", area);
                parameters.put("mg4", typology);
                parameters.put("mg5", mg5);
                parameters.put("mg6", mg6);
                parameters.put("mg8", publisher);
                parameters.put("mg9", mg9);
                parameters.put("mg10", mg10);
                parameters.put("mg14", mp4Url);
                parameters.put("mg15", thumbnailUrl);
                parameters.put("mut", mute);
                parameters.put("vol", volume);
                parameters.put("bw", bandwidth);

                // Drop null values before tracking
                Iterator<Map.Entry<String, String>> iter = parameters.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, String> mEntry = iter.next();
                    if (mEntry.getValue() == null) iter.remove();
                }
                Caldalin.trackAction("", eventName, parameters);
            }
        }
    }

    @Override
    public void activateOptOutMode() {
        // Opt-out is set on the static Caldalin API, so it is not tied to this provider instance.
        Caldalin.setOptedOut(true);
    }

    @Override
    public void deactivateOptOutMode() {
        Caldalin.setOptedOut(false);
    }

    @Override
    public String clientIds() {
        // The client id reported is the Caldalin ever-id.
        return Caldalin.getEverId();
    }
}
