/*
 * Drives SS_appAnalytics trackers: a main tracker created in setup from the global brand and the
 * shinystat.* config keys, plus per-brand sub-trackers created during sendView and cached in
 * ssubapps. All state is static and shared by every instance; until setup has created the main
 * tracker, every method that checks it does nothing. Tracker start, stop, sendView and sendEvent
 * calls are posted to the main looper, while sub-tracker creation, opt-out and the "_stop" removal
 * run on the calling thread. sendView records the last tracker, brand, sezione and onair, which
 * sendEvent then uses to prefix event names and to pick the tracker.
 */
package it.mediaset.archetype.rtianalytics.trackingHelpers;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import it.mediaset.archetype.config.RTIConfig;
import it.mediaset.archetype.rtianalytics.RTIAnalytics;
import it.shiny.appAnalytics.SS_appAnalytics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Analytics Provider for Shinystat
 *
 */
public class ProviderShinyStat implements Provider {

    private static final String TAG = "Provider SS";
    /**
     * Used only to reach the main looper for posting tracker calls.
     */
    private static Context mContext;
    private static SS_appAnalytics objShiniyStatInstance;
    /**
     * cssapp is the tracker chosen for the view being built; lastSSapp is the tracker of the last
     * posted view, which sendEvent uses when a value is supplied.
     */
    private static SS_appAnalytics cssapp, lastSSapp;
    /**
     * Keys have the form "<app>_x_<brand>:online" or ":offline"; getSSubAppWithBrand keeps at most
     * one of the two modes per brand.
     */
    private static Map<String, SS_appAnalytics> ssubapps;
    private static String shinyStatUsername;
    private static String shinyStatAppName;
    private static String shinyStatUrl;
    private static String shinyStatCGIScript;
    private static boolean shinyStatDebug;

    /**
     * These persist across calls, so a sendView with null properties re-sends the previous view,
     * cat and page.
     */
    private static String view = null;
    private static String cat = null;
    private static String page = null;
    /**
     * Updated only after a view has been posted, and read by sendEvent to build event names.
     */
    private static String lastBrand = null;
    private static String lastSezione= null;
    private static String lastOnair = null;

    @Override
    public void setup(final Context context) {
        mContext = context;
        shinyStatUsername = RTIAnalytics.getBrand();
        Log.v("SHINYSTAT_USER",shinyStatUsername);
        shinyStatAppName = (String) RTIConfig.configuration.get("shinystat.app");
        shinyStatUrl = (String) RTIConfig.configuration.get("shinystat.server");
        shinyStatCGIScript = (String) RTIConfig.configuration.get("shinystat.script");
        // Cast and unboxed, so a missing key throws NullPointerException and a non-Boolean value
        // throws ClassCastException.
        shinyStatDebug = (Boolean) RTIConfig.configuration.get("shinystat.debug");
        ssubapps = new HashMap<String, SS_appAnalytics>();
        objShiniyStatInstance = new SS_appAnalytics(mContext, shinyStatUsername, shinyStatAppName, shinyStatUrl, shinyStatCGIScript, shinyStatDebug);
    }

    @Override
    public void startSession(final Activity activity) {
        if(objShiniyStatInstance!=null) {
            // The run happens later on the main thread and iterates ssubapps as it is at that
            // moment, not at the time of posting.
            Handler mainHandler = new Handler(mContext.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    objShiniyStatInstance.start();
                    for (String key : ssubapps.keySet()) {
                        SS_appAnalytics ssubapp = ssubapps.get(key);
                        ssubapp.start();
                    }
                }
            });
        }
    }

    @Override
    public void stopSession(final Activity activity) {
        if(objShiniyStatInstance!=null) {
            Log.d("SHINYSTAT PROVIDER", "Session is going to stop");
            Handler mainHandler = new Handler(mContext.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    objShiniyStatInstance.stop();
                    for (String key : ssubapps.keySet()) {
                        SS_appAnalytics ssubapp = ssubapps.get(key);
                        ssubapp.stop();
                    }
                }
            });
        }
    }

    @Override
    public void identity(String userId, Map<String, String> traits) {
    }

    @Override
    public void sendView(String viewName, final Map<String, String> properties) {
        // Each view starts from the main tracker and switches only if a sub-tracker is found
        // below.
        if(objShiniyStatInstance!=null) {
            cssapp = objShiniyStatInstance;
            String mBrand = RTIAnalytics.getBrand();
            String sezione = null;
            String onair = "";
            if (properties != null){
                if(properties.get("onair")!=null) {
                    onair = properties.get("onair");
                }
                String _brand = properties.get("brand");
                // A brand other than the global one selects a sub-tracker, with the brand also
                // used as programma and sezione as puntata. The sub-tracker is created and
                // started, and the one for the opposite onair mode is stopped, even if the method
                // then returns because sezione is missing.
                if (_brand!=null && !_brand.equals(RTIAnalytics.getBrand())){
                    mBrand = properties.get("brand");
                    String brand = properties.get("brand");
                    String programma = properties.get("brand");
                    String puntata = properties.get("sezione");
                    SS_appAnalytics ssubapp = this.getSSubAppWithBrand(brand, programma, puntata, onair);
                    if(ssubapp!=null){
                        cssapp = ssubapp;
                    }
                }
                sezione = properties.get("sezione");
                // Returning here posts nothing and leaves view, cat, page and the last* fields
                // unchanged.
                if (sezione == null || sezione.isEmpty()) {
                Log.e(TAG,"sezione is missing!");
                return;
                }
                // With brand "B", sezione "S" and onair "online", view is "B-S-online"; adding
                // sottosezione "X" gives "B-S-X-online"; an empty onair drops the suffix. cat is
                // tipologia either way.
                if (properties.get("sottosezione") == null){
                    view =  mBrand + "-" + sezione + ((onair!=null && !onair.equalsIgnoreCase("")) ? "-"+onair : "");
                    cat  = properties.get("tipologia");
                } else {
                    view =  mBrand + "-" + sezione + "-" + properties.get("sottosezione") + ((onair!=null && !onair.equalsIgnoreCase("") ?  "-"+onair : ""));
                    cat  =  properties.get("tipologia");
                }
                String tipologia = properties.get("tipologia");
                String titolo = properties.get("titolo");
                // page is titolo with "-nomedia" appended when nomedia is above zero, so "T" and
                // "2" give "T-2"; with no titolo, every branch sets page to tipologia, which may
                // be null.
                if (titolo != null && !titolo.isEmpty()){
                    String nomedia = null;
                    try {
                        int nMedia = Integer.parseInt(properties.get("nomedia"));
                        if (nMedia > 0){
                            nomedia = String.valueOf(nMedia);
                        } else nomedia = null;
                    } catch (NumberFormatException e){

                    }
                    page = titolo + (nomedia != null && !nomedia.isEmpty() ? "-"+nomedia:"");
                } else if ("homepage".equalsIgnoreCase(tipologia)){
                    page = tipologia;
                } else if ("home-sezione".equalsIgnoreCase(tipologia)){
                    page = tipologia;
                } else if ("altro".equalsIgnoreCase(tipologia)){
                    page = tipologia;
                }
                else{
                    page = tipologia;
                }
            }
            // All three can be null only when properties is null and no earlier view has set them;
            // whenever view is set, a value is also given to cat and page, even if that value is
            // null.
            if (view == null && cat == null && page == null) {
                Log.e(TAG, "Parameters view, cat and page cannot be null");
            }
            else {
                String encView = view;
                String encCat = cat;
                String encPage = page;
                // URLEncoder uses form encoding, so a space becomes "+": "B-S Live" is sent as
                // "B-S+Live".
                try {
                    encView = URLEncoder.encode(view, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG,"Parameters view, URLEncoder.encode "+e.getMessage());
                }
                try {
                    encCat = cat != null ? URLEncoder.encode(cat, "UTF-8") : null;
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG,"Parameters cat, URLEncoder.encode "+e.getMessage());
                }
                try {
                    encPage = page != null ? URLEncoder.encode(page, "UTF-8") : null;
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG,"Parameters page, URLEncoder.encode "+e.getMessage());
                }
                Handler mainHandler = new Handler(mContext.getMainLooper());
                final SS_appAnalytics finalSSapp = cssapp;
                final String finalView = encView;
                final String finalCat = encCat;
                final String finalPage = encPage;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The runnable uses the tracker and values captured when it was
                        // posted.
                        finalSSapp.sendView(finalView, finalCat, finalPage);
                    }
                });
                // Recorded on the calling thread right after posting, so an event sent next
                // already sees this view's context.
                lastSSapp = cssapp;
                lastBrand = mBrand;
                lastSezione = sezione;
                lastOnair = onair;
            }
        }
    }

    @Override
    public void sendEvent(String eventName, final Map<String, String> properties) {
        if(objShiniyStatInstance!=null) {
            String value = null;
            if (properties != null)
                value = properties.get("value");
            // "_stop" with a non-empty value stops and removes every sub-tracker whose key starts
            // with "<app>_x_<value>:", that is, both modes for that brand. The keys are copied
            // first so that removing from the map does not disturb iteration over its key set.
            // "_stop" without a value falls through and is sent as an ordinary event.
            if (eventName.equalsIgnoreCase("_stop") && value != null && !value.isEmpty()) {
                ArrayList<String> keys = new ArrayList<String>();
                for (String key : ssubapps.keySet()) {
                    keys.add(key);
                }
                for (String s : keys) {
                    if (s.startsWith(shinyStatAppName + "_x_" + value + ":")) {
                        SS_appAnalytics subapp = ssubapps.get(s);
                        if (subapp != null) {
                            subapp.stop();
                            ssubapps.remove(s);
                        }
                    }
                }
            } else {
                StringBuilder eventTAG = new StringBuilder();
                // With a last brand "B", sezione "S" and onair "online", event "click" becomes
                // "B-S-online-click"; without both brand and sezione it stays "click".
                if (lastBrand != null && !lastBrand.isEmpty() && lastSezione != null && !lastSezione.isEmpty()) {
                    eventTAG.append(lastBrand);
                    eventTAG.append("-" + lastSezione);
                    if (lastOnair != null && !lastOnair.isEmpty()) {
                        eventTAG.append("-" +lastOnair);
                    }
                    eventTAG.append("-");
                }
                eventTAG.append(eventName);
                // Falls back to the main tracker when no view has been sent yet.
                if (lastSSapp == null) {
                    lastSSapp = objShiniyStatInstance;
                }
                String event = null;
                try {
                    event = URLEncoder.encode(eventTAG.toString(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Handler mainHandler = new Handler(mContext.getMainLooper());
                final String finalValue = value;
                final String finalEvent = event;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Without a value the main tracker receives the event with an empty value;
                        // otherwise lastSSapp is used, and it is read when the runnable runs
                        // rather than when it is posted.
                        if (finalValue == null) {
                            objShiniyStatInstance.sendEvent(finalEvent.toString(), "");
                        } else {
                            lastSSapp.sendEvent(finalEvent.toString(), finalValue);
                        }
                    }
                });
            }
        }

    }

    @Override
    public void sendVideoEvent(final String eventName, final Map<String, String> properties) { }

    @Override
    public void activateOptOutMode() {
        if(objShiniyStatInstance!=null) {
            objShiniyStatInstance.setOptOut(true);
            // Applied immediately to the main tracker and to each sub-tracker cached at the time
            // of the call.
            for (String key : ssubapps.keySet()) {
                SS_appAnalytics ssubapp = ssubapps.get(key);
                ssubapp.setOptOut(true);
            }
        }
    }

    @Override
    public void deactivateOptOutMode() {
        if(objShiniyStatInstance!=null) {
            objShiniyStatInstance.setOptOut(false);
            for (String key : ssubapps.keySet()) {
                SS_appAnalytics ssubapp = ssubapps.get(key);
                ssubapp.setOptOut(false);
            }
        }
    }

    @Override
    public void login() {

    }

    @Override
    public void logOut() {

    }

    @Override
    public String clientIds() {
        return null;
    }


    /**
     * Returns the cached or a new sub-tracker for a brand and onair mode. Any onair other than
     * "online", including null, counts as offline. For app "A", brand "B" and onair "online", the
     * key is "A_x_B:online", and the tracker at "A_x_B:offline" is stopped and removed. A new
     * tracker gets the username plus "&SESC_ONAIR=1&SESC_NOMEPROGRAMMA=prog" and optionally
     * "&SESC_NOMEPUNTATA=…" when online; it is cached and started at once on the calling thread.
     * programma and puntata are not part of the key, so a cached tracker keeps the user string it
     * was created with.
     */
    public SS_appAnalytics getSSubAppWithBrand(String brand, String programma, String puntata, String onair) {
        StringBuilder defUser = new StringBuilder();
        defUser.append(shinyStatUsername);
        if (onair != null && onair.equalsIgnoreCase("online") && programma != null && !programma.isEmpty()) {
            defUser.append("&SESC_ONAIR=1&SESC_NOMEPROGRAMMA=" + programma);
            if (puntata != null && !puntata.isEmpty())
                defUser.append("&SESC_NOMEPUNTATA=" + puntata);
        }

        StringBuilder defAppName = new StringBuilder();
        defAppName.append(shinyStatAppName);
        if (brand != null && !brand.isEmpty())
            defAppName.append("_x_" + brand);

        String keyOpposite = defAppName.toString()
                + ":"
                + ((onair != null && onair.equalsIgnoreCase("online")) ? "offline"

                : "online");

        if (ssubapps.containsKey(keyOpposite)) {
            SS_appAnalytics ssubappOpposite = ssubapps.get(keyOpposite);
            ssubappOpposite.stop();
            ssubapps.remove(keyOpposite);
        }

        String key = defAppName.toString()
                + ":"
                + ((onair != null && onair.equalsIgnoreCase("online")) ? "online"
                : "offline");

        SS_appAnalytics ssubapp = ssubapps.get(key);
        if (ssubapp == null) {
            ssubapp = new SS_appAnalytics(mContext, defUser.toString(), defAppName.toString(), shinyStatUrl, shinyStatCGIScript, shinyStatDebug);
            ssubapps.put(key, ssubapp);
            ssubapp.start();
        }
        return ssubapp;
    }

}
