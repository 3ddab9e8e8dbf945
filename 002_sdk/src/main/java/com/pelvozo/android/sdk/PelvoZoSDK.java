/*
 * Shared SDK state: holds the publisher identifiers, the advertising ID, the parsed placement
 * configuration and the ad cookies, and drives configuration loading. init and getConfiguration
 * both start a chain that first resolves the advertising ID on a background AsyncTask, then on the
 * main thread picks cached configuration or a network fetch, and finally notifies queued AdViews
 * through fireBannerUpdates. loadAdSizeConfig runs a separate fetch that fills adSizesConfig and
 * reports to the AdConfigListener. HTTP requests here and in AdTracking send stored cookies via
 * addCookieValues and store returned ones via saveCookieValues, persisted as preferences through
 * appContext.
 */
package com.pelvozo.android.sdk;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PelvoZoSDK {

    /**
     * The single shared instance; set both by getInstance and by the public constructor.
     */
    private static PelvoZoSDK instance;

    /**
     * Threshold used by logEvent; starts at Error and is replaced by init.
     */
    public AdView.LogLevel logLevel;

    public String mpo;
    public String cid;
    public String kw;

    private Context appContext;
    /**
     * Placement settings keyed by each mpt name from the last parsed configuration; replaced
     * wholesale on every successful parse, never merged.
     */
    public HashMap<String, AdConfigMpt> mArrayConfiguration;

    private boolean updateInProgress;
    /**
     * AdViews waiting for configuration; drained by fireBannerUpdates once a load finishes,
     * whether it succeeds or fails.
     */
    private List<AdView> pendingBanners;
    /**
     * Two-level map filled by loadAdSizeConfig: mpopfx value, then mpt value, to the AdSizeConfig
     * parsed for that pair.
     */
    private final Map<String, Map<String, AdSizeConfig>> adSizesConfig;
    private AdConfigListener adConfigListener = null;

    /**
     * Advertising ID prefixed with "1^" for a Play services ID or "0^" for a locally stored UUID;
     * null until getIdThread has run.
     */
    private String _currentAdvID;

    /**
     * Assigning instance here makes the most recently constructed object the one getInstance
     * returns, so a second new PelvoZoSDK() replaces the shared state.
     */
    public PelvoZoSDK() {
        instance = this;
        updateInProgress = false;
        pendingBanners = new ArrayList<AdView>();
        logLevel = AdView.LogLevel.Error;
        adSizesConfig = new HashMap<String, Map<String, AdSizeConfig>>();
    }

    /**
     * Creates the instance on first use; appContext stays null until init is called on it.
     */
    public static PelvoZoSDK getInstance() {
        if (instance == null) {
            instance = new PelvoZoSDK();
        }
        return instance;
    }

    /**
     * Joins the two parts with '#', e.g. ("top", "banner") gives "top#banner".
     */
    public static String getAdSizeConfigKey(String mpoConfigSize, String mptConfigSize) {
        return String.format("%s#%s", mpoConfigSize, mptConfigSize);
    }

    /**
     * Two lookups in adSizesConfig; returns null when either the outer key or mpt is absent.
     */
    public AdSizeConfig getAdSizeConfig(String mpoConfigSizeKey, String mpt) {
        Map<String, AdSizeConfig> mapAds = adSizesConfig.get(mpoConfigSizeKey);
        if(mapAds == null) {
            return null;
        }

        return mapAds.get(mpt);
    }

    public void init(String MPO, String CID, Context ctx) {
        // These shorter overloads fill in Error logging and no listener.
        this.init(MPO, CID, ctx, AdView.LogLevel.Error);
    }

    public void init(String MPO, String CID, Context ctx, AdView.LogLevel level) {
        this.init(MPO, CID, ctx, level, null);
    }

    /**
     * Stores identifiers and context, then forces a fresh network load (forceLoadConfig true)
     * instead of using the cache, provided a connection exists.
     */
    public void init(String MPO, String CID, Context ctx, AdView.LogLevel level, AdConfigListener adConfigListener) {
        this.mpo = MPO;
        this.cid = CID;
        this.appContext = ctx;
        this.logLevel = level;
        this.adConfigListener = adConfigListener;

        this.loadAdvertisingIdAndConfigs(Boolean.TRUE);
    }

    public String getAdvID() {
        return _currentAdvID;
    }


    private Map<String, Map<String, AdSizeConfig>> getAdSizesConfig () {
        return this.adSizesConfig;
    }

    public void setAdConfigListener(AdConfigListener adConfigListener) {
        this.adConfigListener = adConfigListener;
    }

    public AdConfigListener getAdConfigListener() {
        return adConfigListener;
    }

    /**
     * Iterates over a copy so each AdView can be removed from pendingBanners inside the loop. On
     * success, onConfigurationLoaded fires only for freshly downloaded data, not for cache, then
     * the view's timer is reset and it updates; on failure onLoadError(true) is reported. Either
     * way the view leaves the queue and must call getConfiguration again to be notified of a later
     * load.
     */
    private void fireBannerUpdates(boolean isSuccess, boolean isCached) {

        List<AdView> listTmp = new ArrayList<AdView>(pendingBanners);
        for (AdView adView : listTmp) {
            pendingBanners.remove(adView);
            AdListener mListener = adView.getAdListener();

            logEvent("fireBannerUpdates: isSuccess: " + isSuccess + " isCached: " + isCached, AdView.LogLevel.Debug);
            if(isSuccess) {
                if(!isCached && mListener != null) {
                    mListener.onConfigurationLoaded();
                }
                adView.resetTimerUpdateAds();
                adView.internalUpdate();
            } else {
                if(mListener != null) {
                    mListener.onLoadError(true);
                }
            }
        }
    }

    /**
     * Queues the view once (null and duplicates are not added) and, when updateInProgress is
     * false, starts a non-forced load that may be served from cache.
     */
    public void getConfiguration(AdView adView) {
        if(adView != null && !pendingBanners.contains(adView)) {
            pendingBanners.add(adView);
        }

        if(!updateInProgress) {
            this.loadAdvertisingIdAndConfigs(Boolean.FALSE);

        }


    }

    /**
     * Fetches size definitions for one mpo/mpt pair on an AsyncTask and merges them into
     * adSizesConfig; results are reported only through adConfigListener.
     */
    public void loadAdSizeConfig(final String mpoConfig, final String mptConfig, final Map<String, String> extParams) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... urls) {
                String responseBody = "";
                HttpClient httpclient = new DefaultHttpClient();
                try {
                    // A throwaway AdView supplies the common request parameters for mptConfig plus
                    // extParams; mpo is then added to, or overwritten in, that map.
                    AdView adViewTmp = new AdView(appContext, mptConfig, "");
                    adViewTmp.setCustomParameters(extParams);

                    Map<String, String> paramArgs = adViewTmp.getCommonParams();
                    paramArgs.put("mpo", mpoConfig);
                    String paramStr = AdRequest.parseParam(paramArgs);

                    String urlAdSizeConfig = String.format("%s/%s?%s", "http://sdk.adserver.example", "callsdk", paramStr);

                    logEvent("PelvoZoSDK loadAdSizeConfig: " + urlAdSizeConfig, AdView.LogLevel.Debug);

                    HttpPost httppost = new HttpPost(urlAdSizeConfig);

                    PelvoZoSDK.this.addCookieValues(httppost);
                    HttpResponse responseBodyHttp = httpclient.execute(httppost);
                    // Anything but HTTP 200 yields null, which onPostExecute reports as an error;
                    // the shutdown in finally still runs.
                    if(responseBodyHttp.getStatusLine().getStatusCode() != 200) {
                        return null;
                    }

                    responseBody = EntityUtils.toString(responseBodyHttp.getEntity());
                    // Cookies are saved only after a 200 response whose body was read.
                    PelvoZoSDK.this.saveCookieValues(responseBodyHttp.getHeaders("Cookie"));
                    PelvoZoSDK.this.saveCookieValues(responseBodyHttp.getHeaders("Set-Cookie"));

                } catch (ClientProtocolException e) {
                    return null;
                } catch (IOException e) {
                    return null;
                } finally {
                    httpclient.getConnectionManager().shutdown();
                }
                return responseBody;
            }
            @Override
            protected void onPostExecute(String resultResponse) {

                // null covers non-200 and I/O failures; with a listener set, this reports the
                // error and stops here.
                if(resultResponse == null && PelvoZoSDK.this.adConfigListener != null) {
                    PelvoZoSDK.this.adConfigListener.onAdConfigError();
                    return;
                }

                try {
                    JSONObject obj = new JSONObject(resultResponse);
                    JSONObject config = obj.optJSONObject("config");
                    JSONArray mpts = config.optJSONArray("mpts");

                    String mpopfx = "";
                    for (int i = 0; i < mpts.length(); i++) {
                        JSONObject objMpt = mpts.optJSONObject(i);
                        // mpopfx is declared outside the loop so that afterwards it holds the last
                        // entry's prefix.
                        mpopfx = objMpt.optString("mpopfx");

                        final AdSizeConfig adsConfig = new AdSizeConfig(objMpt.optInt("width"), objMpt.optInt("height"),
                                objMpt.optInt("adId"), objMpt.optString("mpt"), mpopfx);

                        // Entries are grouped by mpopfx, then keyed by mpt; e.g. two entries with
                        // mpopfx "p" and mpt "a" and "b" end up as adSizesConfig["p"]["a"] and
                        // ["p"]["b"], and a repeated pair replaces the earlier AdSizeConfig.
                        Map<String, AdSizeConfig> adSizeCfg = PelvoZoSDK.this.adSizesConfig.get(mpopfx);

                        if(adSizeCfg == null) {
                            adSizeCfg = new HashMap<String, AdSizeConfig>();
                            PelvoZoSDK.this.adSizesConfig.put(objMpt.optString("mpopfx"), adSizeCfg);
                        }

                        adSizeCfg.put(objMpt.optString("mpt"), adsConfig);
                    }

                    if(PelvoZoSDK.this.adConfigListener != null)
                    {
                        // Only the group for the last entry's mpopfx is passed on; with an empty
                        // mpts array mpopfx is "", so the listener gets the map stored under "",
                        // or null if there is none.
                        PelvoZoSDK.this.adConfigListener.onAdConfigLoaded(PelvoZoSDK.this.adSizesConfig.get(mpopfx));
                    }

                } catch (Exception e) {
                    // Malformed JSON or a missing config or mpts object lands here, is logged,
                    // then reported to the listener as an error.
                    PelvoZoSDK.this.logEvent(e.getMessage(), AdView.LogLevel.Error);
                    if(PelvoZoSDK.this.adConfigListener != null)
                    {
                        PelvoZoSDK.this.adConfigListener.onAdConfigError();
                    }
                }
            }
        }.execute();
    }


    /**
     * The advertising ID lookup runs in doInBackground, and configuration selection follows in
     * onPostExecute on the main thread, so getAdvID is already set when loadConfiguration builds
     * its URL.
     */
    private void loadAdvertisingIdAndConfigs(final boolean forceLoadConfig) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {

                getIdThread();
                return "Executed";
            }
            @Override
            protected void onPostExecute(String result) {

                internalGetConfiguration(forceLoadConfig);
            }

        }.execute();
    }

    /**
     * Blocking Play services call, run from the background task in loadAdvertisingIdAndConfigs.
     * Each caught failure leaves adInfo null, which is then handled the same way as Limit Ad
     * Tracking.
     */
    public void getIdThread() {
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(appContext);
        } catch (IOException e) {
            // Unrecoverable error connecting to Google Play services (e.g., the old version of the service doesn't support getting AdvertisingId).
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            // Google Play services is not available entirely.
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            // Encountered a recoverable error connecting to Google Play services.
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // A real ID is used only when Play services answered and Limit Ad Tracking is off;
        // otherwise a per-install UUID is used.
        boolean isLAT = (adInfo != null && adInfo.isLimitAdTrackingEnabled());

        if(isLAT || adInfo == null) {
            // get existing UUID or generate a new UUID for Limit Ad Tracking

            String customUuid = Utility.getPreferenceString(appContext, "advUuid");
            // A generated UUID is persisted under "advUuid" so that later runs read it back
            // instead of generating a new one.
            if(customUuid == "") {
                customUuid = UUID.randomUUID().toString();
                Utility.savePreferenceString(appContext, "advUuid", customUuid);
            }
            _currentAdvID = "0^" + customUuid;
        }
        else {
            String adId = adInfo.getId();
            _currentAdvID = "1^" + adId;
        }
    }

    /**
     * Chooses the configuration source: unforced loads reuse the cached JSON in "prf_config_cache"
     * while Utility.reloadConfiguration reports no refresh due; otherwise the network is tried,
     * falling back to the cache when offline.
     */
    private void internalGetConfiguration(boolean forceLoadConfig) {
        if(!forceLoadConfig && !Utility.reloadConfiguration(appContext)) {
            try {
                mArrayConfiguration = parsingConfigData(Utility.getPreferenceString(appContext, "prf_config_cache"));
                // isCached true suppresses onConfigurationLoaded; an empty or invalid cache makes
                // parsingConfigData throw, which is reported below as a failure.
                fireBannerUpdates(true, true);
            } catch (Exception e) {
                e.printStackTrace();
                fireBannerUpdates(false, true);
            }
        } else {
            if(Utility.isConnectionAvailable(appContext)) {
                // Records the request time before the download starts, whether or not it later
                // succeeds.
                Utility.saveTimestamp(appContext,(new Date().getTime()));
                loadConfiguration("http://sdk.adserver.example", "callsdk", "mpo", mpo, "cid", cid);
            } else {
                if(Utility.getPreferenceString(appContext, "prf_config_cache")!= null
                        && Utility.getPreferenceString(appContext, "prf_config_cache") != "" ) {

                    PelvoZoSDK.this.logEvent("Connection is not available, use cache information..", AdView.LogLevel.Debug);
                    try {
                        mArrayConfiguration = parsingConfigData(Utility.getPreferenceString(appContext, "prf_config_cache"));
                        fireBannerUpdates(true, true);
                    } catch (Exception e) {
                        PelvoZoSDK.this.logEvent(e.getMessage(), AdView.LogLevel.Error);
                        fireBannerUpdates(false, true);
                    }
                } else {
                    // With no connection and no cache, pending banners receive no callback and
                    // stay queued.
                    PelvoZoSDK.this.logEvent("Connection is not available, stop loading content", AdView.LogLevel.Debug);
                }
            }

        }
    }


    /**
     * Builds the URL as baseUrl/endPoint?mpo=..&cid=..&euid=.. with UTF-8 encoded values, then
     * downloads it on an AsyncTask.
     */
    private void loadConfiguration(String baseUrl, String endPoint, String mpoKey, String strMPO, String cidKey, String strCID) {
        PelvoZoSDK.this.logEvent("loadConfiguration(baseUrl="+baseUrl+", endPoint="+endPoint+", strMPO"+strMPO+", strCID"+strCID+");",AdView.LogLevel.Debug);
        final String euidKey = "euid";
        String euidValue = null;
        String encMPO = strMPO;
        String encCID = strCID;
        try {
            euidValue = URLEncoder.encode(PelvoZoSDK.getInstance().getAdvID(), "utf-8");
            // String.valueOf turns a null mpo or cid into the text "null" before encoding.
            encMPO = URLEncoder.encode(String.valueOf(strMPO), "utf-8");
            encCID = URLEncoder.encode(String.valueOf(strCID), "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        String searchUrl = String.format("%s/%s?%s=%s&%s=%s&%s=%s",
                baseUrl, endPoint,
                mpoKey, encMPO,
                cidKey, encCID,
                euidKey, euidValue);


        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... urls) {
                String response = null;
                HttpParams httpParameters = new BasicHttpParams();
                // 30-second connect and read timeouts.
                HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
                HttpConnectionParams.setSoTimeout(httpParameters, 30000);
                HttpClient client = new DefaultHttpClient(httpParameters);

                HttpPost get = new HttpPost(urls[0]);

                // Add cookie values if exist
                PelvoZoSDK.this.addCookieValues(get);

                try {

                    HttpResponse responseBody = client.execute(get);
                    // The body is read whatever the status code; any exception leaves response
                    // null.
                    response = EntityUtils.toString(responseBody.getEntity());

                    // Save cookie values from Header
                    PelvoZoSDK.this.saveCookieValues(responseBody.getHeaders("Cookie"));
                    PelvoZoSDK.this.saveCookieValues(responseBody.getHeaders("Set-Cookie"));

                } catch (Exception ex) {
                    PelvoZoSDK.this.logEvent("DownloadHtmlBannerTaskConfig "+ex.getMessage()+"#CLIENT#"+" GET: "+urls[0], AdView.LogLevel.Error);
                } finally {
                    client.getConnectionManager().shutdown();
                }

                return response;
            }
            @Override
            protected void onPostExecute(String response){
                if(response != null && !response.equals("")) {
                    try {
                        // Parsing happens before caching, so a response that fails to parse never
                        // overwrites the last good cache.
                        mArrayConfiguration = PelvoZoSDK.this.parsingConfigData(response);
                        Utility.savePreferenceString(PelvoZoSDK.this.appContext, "prf_config_cache", response);
                        PelvoZoSDK.this.fireBannerUpdates(true, false);
                    } catch (Exception e) {
                        PelvoZoSDK.this.logEvent(e.getMessage(), AdView.LogLevel.Error);
                        PelvoZoSDK.this.fireBannerUpdates(false, false);
                    }
                } else {
                    // Empty or failed downloads report failure to pending banners without touching
                    // the cache.
                    PelvoZoSDK.this.fireBannerUpdates(false, false);
                }
            }
        }.execute(searchUrl);
    }

    /**
     * Each mpts entry yields one AdConfigMpt, shared by every name in its "mpt" array; e.g. "mpt":
     * ["a","b"] maps both "a" and "b" to the same object, and a later entry naming "a" replaces
     * it. Missing integers read as 0, but a null input, or a missing config, mpts, mpt, size,
     * maxSize, position or animation, throws; each such error is logged and turned into
     * IllegalStateException.
     */
    private HashMap<String,AdConfigMpt> parsingConfigData(String strConfig) {

        PelvoZoSDK.this.logEvent("parsingConfigData("+strConfig+");",AdView.LogLevel.Debug);
        HashMap<String,AdConfigMpt> mapConfig = new HashMap<String,AdConfigMpt>();

        try {
            JSONObject obj = new JSONObject(strConfig);
            JSONObject config = obj.optJSONObject("config");
            JSONArray mpts = config.optJSONArray("mpts");
            for (int i=0;i<mpts.length();i++) {
                JSONObject objMpt = mpts.optJSONObject(i);
                AdConfigMpt configMpt = new AdConfigMpt();
                configMpt.nDefault = objMpt.optInt("default");
                configMpt.arrayMpts = new ArrayList<String>();
                JSONArray arrayString = objMpt.optJSONArray("mpt");
                configMpt.strState = objMpt.optString("state");
                configMpt.nWidth = objMpt.optJSONObject("size").optInt("width");
                configMpt.nHeight = objMpt.optJSONObject("size").optInt("height");
                configMpt.nMaxWidth = objMpt.optJSONObject("maxSize").optInt("width");
                configMpt.nMaxHeight = objMpt.optJSONObject("maxSize").optInt("height");
                configMpt.nPositionX = objMpt.optJSONObject("position").optInt("x");
                configMpt.nPositionY = objMpt.optJSONObject("position").optInt("y");
                configMpt.strPositionCorner = objMpt.optJSONObject("position").optString("corner");
                configMpt.strAnimationEnter = objMpt.optJSONObject("animation").optString("enter");
                configMpt.fAnimationEnterDuration = objMpt.optJSONObject("animation").optDouble("enterDuration");
                configMpt.strAnimationExit = objMpt.optJSONObject("animation").optString("exit");
                configMpt.fAnimationExitDuration = objMpt.optJSONObject("animation").optDouble("exitDuration");
                configMpt.nDuration = objMpt.optLong("duration");
                configMpt.nFrequency = objMpt.optInt("frequency");
                configMpt.nRefreshTime = objMpt.optInt("refreshTime");
                for(int j=0;j<arrayString.length();j++) {
                    mapConfig.put(arrayString.getString(j), configMpt);
                }

            }
            return mapConfig;
        } catch (Exception e) {
            PelvoZoSDK.this.logEvent(e.getMessage(), AdView.LogLevel.Error);
        }
        throw new IllegalStateException("Invalid configuration data");
    }

    public String getPreferenceString(String key) {
        return Utility.getPreferenceString(this.appContext, key);
    }

    public void savePreferenceString(String key, String value) {
        Utility.savePreferenceString(this.appContext, key, value);
    }

    /**
     * For each header, splits the value on ';' and each segment on '='; if a segment's name is in
     * Utility.AD_COOKIE_NAME, the whole header value, attributes included, is stored under
     * "adcookie_" plus that name. Names are not trimmed, so a name after "; " keeps its leading
     * space. When several segments match, the last one decides the key.
     */
    public void saveCookieValues(Header[] cookies) {
        try {

            for(Header cookie : cookies) {
                // Get the cookie value
                String valCookie = cookie.getValue();
                logEvent("saveCookieValues valCookie: " + valCookie, AdView.LogLevel.Debug);
                String[] cookieVal = valCookie.split(";", -1);
                Map<String, String> cookieElem = new HashMap<String, String>();
                String validCookieName = null;
                for(String val : cookieVal){

                    String[] keyValue =  val.split("=");
                    // Segments without '=' are skipped; with several '=' only the first two parts
                    // are kept.
                    if(keyValue.length >= 2) {
                        cookieElem.put(keyValue[0], keyValue[1]);
                        // Check valid cookie to be stored
                        if(Utility.AD_COOKIE_NAME.contains(keyValue[0])) {
                            validCookieName = keyValue[0];
                        }
                    }

                }

                // save valid ad cookie value
                if(validCookieName != null && !validCookieName.equals("")) {
                    logEvent("saveCookieValues " + validCookieName + " Value: " + valCookie, AdView.LogLevel.Debug);
                    this.savePreferenceString(String.format("%s%s", "adcookie_", validCookieName), valCookie);
                }
            }
        } catch (Exception e){
            // Any failure, including a null array, is logged and the remaining headers are
            // skipped.
            logEvent("saveCookieValues ERROR: " + e, AdView.LogLevel.Error);
        }
    }

    /**
     * Logs interesting events. Intended for developers to debug requests.
     * @param event The event to be logged.
     */
    private void logEvent(String event, AdView.LogLevel eventLevel) {

        // Levels whose ordinal is at or below the configured level's are logged, all through Log.d
        // whatever their level.
        if(eventLevel.ordinal() <= logLevel.ordinal()) {
            Log.d("PelvoZoSDK", eventLevel + ":" + event);
        }
    }

    /**
     * Rebuilds a single Cookie header from the stored cookies, one per name in
     * Utility.AD_COOKIE_NAME, dropping and clearing those that have expired. Each kept cookie
     * contributes only its name=value segment, and several are joined with "; ".
     */
    public void addCookieValues(HttpPost httpPost) {

        StringBuilder sb = new StringBuilder();
        for(String cName: Utility.AD_COOKIE_NAME) {
            String cookie = getPreferenceString(String.format("%s%s", "adcookie_", cName));
            if(cookie != null && !cookie.equals("")) {
                String[] cookieVal = cookie.split(";");
                String cookieValue = null;
                String cookieName = null;
                boolean expiresFound = false;
                boolean validCookie = true;
                for(String val : cookieVal){

                    String[] keyValue =  val.trim().split("=");
                    if(Utility.AD_COOKIE_NAME.contains(keyValue[0])) {
                        cookieName = keyValue[0];
                        // val is the untrimmed segment, so it is sent as stored; the other
                        // attributes are left out.
                        cookieValue = val;
                    }
                    else if("expires".equals(keyValue[0])) {
                        // The last four characters (a space and a three-letter zone) are cut off,
                        // the final three are used as the zone ID, commas are removed and hyphens
                        // become spaces, so the value fits "EEE dd MMM yyyy HH:mm:ss".
                        String target = keyValue[1].substring(0,keyValue[1].length()-4).replace(",","").replace("-"," ");
                        String timeZone = keyValue[1].substring(keyValue[1].length()-3);

                        DateFormat df = new SimpleDateFormat("EEE dd MMM yyyy HH:mm:ss", Locale.US);
                        df.setTimeZone(TimeZone.getTimeZone(timeZone));
                        expiresFound = true;

                        try {
                            Date expireCookie = df.parse(target);
                            Date now = new Date();
                            if(now.getTime() > expireCookie.getTime()) {
                                validCookie = false;
                            }
                        } catch (ParseException e) {
                            logEvent("addCookieValues "+ keyValue[0] + " E: " + e, AdView.LogLevel.Error);
                            // An unparsable expiry is treated as expired.
                            validCookie = false;
                        }
                    }

                }

                // If no expire information, need to check with lastAdCall
                if(!expiresFound) {
                    // Without an expires attribute a cookie counts only within one hour (3600000
                    // ms) of the last banner call recorded by setLastBannerCall; a missing or
                    // unreadable timestamp leaves 0, so the cookie is dropped. E.g. a last call 30
                    // minutes ago keeps it, 61 minutes ago drops it.
                    long tsLastCall= 0;
                    long now = System.currentTimeMillis();
                    try {
                        tsLastCall = Long.parseLong(getPreferenceString("lastadcall"));
                    } catch (Exception e) {

                    }

                    if((now - tsLastCall) > 3600000) {
                        validCookie = false;
                    }
                }

                if(!validCookie && cookieValue != null && !cookieValue.equals("")) {
                    // Clears the stored value so the expired cookie is not read again.
                    this.savePreferenceString(String.format("%s%s", "adcookie_", cookieName), "");
                    cookieValue = null;
                }

                if(cookieValue != null && !cookieValue.equals("")) {
                    logEvent("addCookieValues ValidCookie: " + cookieValue, AdView.LogLevel.Debug);
                    if (sb.length() > 0) {
                        sb.append("; ");
                    }

                    sb.append(cookieValue);
                }

            }
        }

        if (sb.length() > 0) {
            // No header is added when nothing valid remains.
            httpPost.addHeader("Cookie", sb.toString());
        }
    }

    /**
     * Stores the current time under "lastadcall", which starts the one-hour window addCookieValues
     * applies to cookies without expires.
     */
    public void setLastBannerCall() {
        this.savePreferenceString("lastadcall", String.valueOf(System.currentTimeMillis()));
    }
}
