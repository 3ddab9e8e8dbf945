/*
 * Coordinates an ad SDK's setup: it obtains an advertising identifier off the main thread, then
 * fetches the ad configuration from the server or reuses the copy cached in preferences, and hands
 * the result to waiting banners. Banners queue through getConfiguration into pendingBanners.
 * loadAdvertisingIdAndConfigs runs getIdThread in the background, then internalGetConfiguration
 * picks the network or the cache, parsingConfigData builds the per-mpt map, and fireBannerUpdates
 * drains the queue. Cookies from responses are kept in preferences per allowed name by
 * saveCookieValues and replayed by addCookieValues, which drops expired ones. loadAdSizeConfig
 * separately fills adSizesConfig for the AdConfigListener, and activity callbacks track foreground
 * state.
 */
package com.pelvozo.android.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PelvoZo Android SDK main class
 */
public class PelvoZoSDK implements Application.ActivityLifecycleCallbacks {
	/** Setting "pelvozo.serverUrl": the ad server's base URL. */
	static final String SERVER_URL = System.getProperty("pelvozo.serverUrl", "http://sdk.adserver.example");
	/**
	 * Set by init and sent as the "mpo" and "cid" query parameters in loadConfiguration.
	 */
	public String mpo;
	public String cid;
	/**
	 * Replaced as a whole by each successful parsingConfigData call; keys are mpt names, plus
	 * "dflt" for the entry flagged as default.
	 */
	public HashMap<String, AdConfigMpt> mArrayConfiguration;
	/**
	 * Holds "1^" plus the Play services id, or "0^" plus a locally stored UUID when tracking is
	 * limited or no id is available; null until getIdThread first finishes.
	 */
	private String _currentAdvID;
    /**
     * Every constructor call overwrites this, so the most recently constructed object is what
     * getInstance returns.
     */
    private static PelvoZoSDK instance = null;
    @SuppressWarnings("FieldCanBeLocal")
    private Context appContext;
    /**
     * Checked by getConfiguration before it starts another load; the constructor clears it.
     */
    private boolean updateInProgress;
    /**
     * Banners waiting for the next configuration result, each held at most once; fireBannerUpdates
     * removes them as it notifies them.
     */
    private List<AdView> pendingBanners;
    /**
     * Threshold used by logEvent; it starts at Error until init sets it.
     */
    public AdView.LogLevel logLevel;
    /**
     * Outer key is the server's mpopfx value and inner key is the mpt name, filled by
     * loadAdSizeConfig.
     */
    private final Map<String, Map<String,AdSizeConfig>> adSizesConfig;
    @SuppressWarnings("FieldCanBeLocal")
    private int logLevelForMediation;
    @SuppressWarnings("FieldCanBeLocal")
    private boolean foreground = true;
    private AdConfigListener adConfigListener = null;
    /**
     * Banners that have had at least one successful configuration; fireBannerUpdates uses it to
     * decide whether a cached reload should reset their timer.
     */
    List<AdView> adViewAlreadyDraw = new ArrayList<>();

    /**
     * PelvoZoSDK Constructor
     */
    public PelvoZoSDK() {
	      // Registers this object as the shared instance, which the static accessors and the
	      // lifecycle registration rely on.
	      instance = this;
	      updateInProgress = false;
	      pendingBanners = new ArrayList<>();
	      logLevel = AdView.LogLevel.Error;
        adSizesConfig = new HashMap<>();
    }

    /**
     * getInstance Method
     * @return PelvoZoSDK instance
     */
    public static PelvoZoSDK getInstance() {
        // Lazily creates the instance on first use; an object already built by the public
        // constructor is returned as is.
        if (instance == null) {
            instance = new PelvoZoSDK();
        }
        return instance;
    }

    /**
     * Joins the two parts with "#", so "top" and "320x50" give "top#320x50".
     */
    public static String getAdSizeConfigKey(String mpoConfigSize, String mptConfigSize) {
      return String.format("%s#%s",mpoConfigSize, mptConfigSize);
    }

    /**
     * Returns null when either the group for the key or the mpt inside it is missing.
     */
    public AdSizeConfig getAdSizeConfig(String mpoConfigSizeKey, String mpt) {
      Map<String,AdSizeConfig> mapAds = adSizesConfig.get(mpoConfigSizeKey);
      return mapAds == null?null:mapAds.get(mpt);
    }


    /**
     * Initializes the SDK with default LogLevel (LogLevel.Error)
     * @param mpo MPO Configuration
     * @param cid CID Configuration
     * @param appContext Application context
     */
    public void init(String mpo, String cid, Context appContext, Application app) {
      init(mpo, cid, appContext, AdView.LogLevel.Error, app);
    }
    public void init(String mpo, String cid, Context appContext, AdView.LogLevel logLevel, Application app) {
      init(mpo, cid, appContext, logLevel, null, app);
    }

  /**
     * Initializes the SDK
     * @param mpo MPO Configuration
     * @param cid CID Configuration
     * @param appContext Application context
     * @param logLevel Log level
     * @param adConfigListener Ad configuration listener
     */
    public void init(String mpo, String cid, Context appContext, AdView.LogLevel logLevel, AdConfigListener adConfigListener, Application app) {
      // These fields must be set before the background load starts, because the tasks read
      // appContext, mpo and cid.
      this.mpo = mpo;
      this.cid = cid;
      this.appContext = appContext;
      this.logLevel = logLevel;
      this.adConfigListener = adConfigListener;
      // TRUE makes internalGetConfiguration go to the network, when it is reachable, regardless of
      // the reload check.
      loadAdvertisingIdAndConfigs(Boolean.TRUE);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        // Registers the static instance, which is this object unless another has been constructed
        // since, so resume and pause events keep the foreground flag current.
        app.registerActivityLifecycleCallbacks(instance); // Only required for SDKs of Api 14 onwards
      }
    }

    public boolean isForeground() {
      return foreground;
    }

    /**
     * getAdvID Method
     * @return current advid
     */
    public String getAdvID() {
      // May still be null if called before the first background id lookup has finished.
      return _currentAdvID;
    }

    /**
     * getAdSizesConfig
     * @return map of ad size configurations, grouped by mpo prefix and keyed by mpt
     */
    private Map<String,Map<String,AdSizeConfig>> getAdSizesConfig() {
      return adSizesConfig;
    }


  /**
   * Set the Ad configuration listener
   */
  public void setAdConfigListener(AdConfigListener adConfigListener) {
    this.adConfigListener = adConfigListener;
  }

  public AdConfigListener getAdConfigListener() {
    return adConfigListener;
  }

  /**
   * Notifies every queued banner of the outcome. A fresh success calls onConfigurationLoaded,
   * resets the banner's update timer and runs internalUpdate. A cached success skips the listener
   * and resets the timer only for banners never drawn before. A failure calls onLoadError(true).
   * Each banner leaves the queue, so it must call getConfiguration again to hear about a later
   * load.
   */
  private void fireBannerUpdates(boolean isSuccess, boolean isCached) {
      // Iterates over a copy because the loop removes entries from pendingBanners, which would
      // otherwise break the iteration.
      List<AdView> listTmp = new ArrayList<>(pendingBanners);
      for(AdView adView:listTmp) {
        pendingBanners.remove(adView);
        AdListener mListener = adView.getAdListener();
        logEvent("fireBannerUpdates: isSuccess: " + isSuccess+ " isCached: " + isCached, AdView.LogLevel.Debug);
        if (isSuccess) {
          if (!isCached && mListener != null) {
            mListener.onConfigurationLoaded();
          }
          //Reset the update timer on a fresh configuration or for banners not drawn yet
          if (!isCached || !adViewAlreadyDraw.contains(adView)) {
            adView.resetTimerUpdateAds();
          }
          if (!adViewAlreadyDraw.contains(adView)) {
            adViewAlreadyDraw.add(adView);
          }
          adView.internalUpdate();
        }else {
          if (mListener != null) {
            mListener.onLoadError(true);
          }
        }
      }
    }

    /**
     * getConfiguration Method
     * @param adView reference to adView
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public void getConfiguration(AdView adView) {

        // A null adView is not queued but still starts a load, and a banner already waiting is not
        // added twice.
        if (adView != null && !pendingBanners.contains(adView)) {
            pendingBanners.add(adView);
        }
		    // Passes FALSE, so Utility.reloadConfiguration decides between a network fetch and the
		    // cached configuration.
		    if (!updateInProgress) { loadAdvertisingIdAndConfigs(Boolean.FALSE); }
    }

    /**
     * Get the ad size configuration from the server
     * @param mpoConfig base MPO configuration
     * @param mptConfig base MPT configuration
     */
    public void loadAdSizeConfig(final String mpoConfig, final String mptConfig, final Map<String, String> extParams) {

    // The temporary AdView exists only to build the common request parameters with extParams
    // applied; "mpo" is then added, and the request goes to SERVER_URL's "callsdk" endpoint with
    // the stored cookies attached.
    new AsyncTask<String, Void, String>() {
        @Override
        protected String doInBackground(String... urls) {
          String responseBody = null;
          // Fallback read limit used when the response has no Content-length header.
          int len = 3000;
          HttpURLConnection conn = null;
          InputStream is = null;
		      try  {
            AdView adViewTmp = new AdView(appContext, mptConfig, "");
            adViewTmp.setCustomParameters(extParams);
            Map<String,String> paramArgs = adViewTmp.getCommonParams();
            paramArgs.put("mpo", mpoConfig);
            String paramStr = AdRequest.parseParam(paramArgs);
            String urlAdSizeConfig = String.format("%s/%s?%s", SERVER_URL, "callsdk" , paramStr);
            logEvent("PelvoZoSDK loadAdSizeConfig: " + urlAdSizeConfig, AdView.LogLevel.Debug);
            URL url = new URL(urlAdSizeConfig);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            addCookieValues(conn);
            conn.connect();
			      // A status other than 200 ends the task with null, which onPostExecute reports
			      // as a configuration error when a listener is set.
			      int response = conn.getResponseCode();
			      is = conn.getInputStream();
            if (response != 200) {
              return null;
            }
            Map<String, List<String>> headerFields = conn.getHeaderFields();
            Set<String> headerFieldsSet = headerFields.keySet();
            Iterator<String> hearerFieldsIter = headerFieldsSet.iterator();

            while (hearerFieldsIter.hasNext()) {
              String headerFieldKey = hearerFieldsIter.next();
              if (headerFieldKey != null) {
                // Any cookie header is stored so that later requests can send it back through
                // addCookieValues.
                if (headerFieldKey.equalsIgnoreCase("Cookie") || headerFieldKey.equalsIgnoreCase("Set-Cookie")) {
                  List<String> headerFieldValue = headerFields.get(headerFieldKey);
                  for (String headerValue : headerFieldValue) {
                    saveCookieValues(headerValue);
                  }
                }
                if (headerFieldKey.equalsIgnoreCase("Content-length")) {
                  List<String> headerFieldValue = headerFields.get(headerFieldKey);
                  for (String headerValue : headerFieldValue) {
                    // Only the part before the first ";" is parsed as the length.
                    String[] arreaHeaderValue = headerValue.split(";");
                    len = Integer.parseInt(arreaHeaderValue[0]);
                  }
                }
              }
            }
            byte[] body = readAllBytes(is);
            // The read is capped at the smaller of the header length and the bytes received; for
            // example, a header of 1200 with 1500 bytes reads 1200, and no header with 5000 bytes
            // reads 3000.
            responseBody = Utility.readIt(new ByteArrayInputStream(body), Math.max(0, Math.min(len, body.length)));
           } catch(IOException ignored) {
              // responseBody is assigned only as the last step of the try block, so an I/O failure
              // returns null here.
              return responseBody;
           } finally {
              closeQuietly(is, conn);
           }
           logEvent("loadAdSizeConfig: " + responseBody, AdView.LogLevel.Debug);

           return responseBody;
        }

        @Override
        protected void onPostExecute(String resultResponse) {

          if (resultResponse == null && adConfigListener != null) {
            adConfigListener.onAdConfigError();
          } else {
		        try {
              // Expects the response to have the shape {"config":{"mpts":[...]}}; a missing object
              // or array throws, and the catch below reports it as a configuration error.
              JSONArray mpts = new JSONObject(resultResponse).optJSONObject("config").optJSONArray("mpts");
			        String mpopfx = "";
			        for (int i = 0; i < mpts.length(); i++) {
                JSONObject objMpt = mpts.optJSONObject(i);
                mpopfx =  objMpt.optString("mpopfx");
			    	  // Absent fields fall back to the opt defaults of 0 or an empty string, and
			    	  // each entry is filed under its own mpopfx group and mpt name.
			    	  AdSizeConfig adsConfig = new AdSizeConfig(objMpt.optInt("width"), objMpt.optInt("height"), objMpt.optInt("adId"), objMpt.optString("mpt"), mpopfx);
			        Map<String,AdSizeConfig> adSizeCfg = adSizesConfig.get(mpopfx);

                if (adSizeCfg == null) {
                  adSizeCfg = new HashMap<>();
                  adSizesConfig.put(objMpt.optString("mpopfx"), adSizeCfg);
                }
                adSizeCfg.put(objMpt.optString("mpt"), adsConfig);
			        }
              if (adConfigListener != null) {
                // Only the group named by the last entry's mpopfx is passed on; for entries with
                // prefixes "a", "a" and "b", the listener receives group "b".
                adConfigListener.onAdConfigLoaded(adSizesConfig.get(mpopfx));
              }
		        } catch (Exception e) {
               logEvent(e.getMessage(), AdView.LogLevel.Error);
               if (adConfigListener != null) {
                 adConfigListener.onAdConfigError();
               }
            }
          }
        }
    }.execute();
    }

    /**
     * loadAdvertisingIdAndConfigs Method
     */
    private void loadAdvertisingIdAndConfigs(final boolean forceLoadConfig) {

      // The id lookup runs in doInBackground because AdvertisingIdClient blocks and cannot be
      // called on the main thread. onPostExecute then runs on the main thread, so configuration
      // parsing and banner notification happen there.
      new AsyncTask<String, Void, String>() {

        @Override
        protected String doInBackground(String... params) {
          // Runs to completion before onPostExecute, so _currentAdvID is set before
          // loadConfiguration reads it.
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
     * Blocking call; any of the caught failures leaves adInfo null, which selects the stored-UUID
     * branch below.
     */
    public void getIdThread() {

		  AdvertisingIdClient.Info adInfo = null;
		  try {
			  adInfo = AdvertisingIdClient.getAdvertisingIdInfo(appContext);
		  } catch (IOException e) {
			  e.printStackTrace();
		  } catch (GooglePlayServicesNotAvailableException e) {
			  e.printStackTrace();
		  } catch (GooglePlayServicesRepairableException e) {
			  e.printStackTrace();
		  }  catch (IllegalStateException e) {
        e.printStackTrace();
      }

      String adId;
      boolean isLAT;
		  // With limited ad tracking enabled, the Play services id is not used and the result is
		  // "0^" plus the stored UUID.
		  isLAT = adInfo != null && adInfo.isLimitAdTrackingEnabled();
      if (!isLAT && adInfo != null) {
		  	adId = adInfo.getId();
			  _currentAdvID = "1^" + adId;
		  } else {
			  // The generated UUID is saved under "advUuid" so the same fallback id is reused
			  // across launches.
			  String customUuid = Utility.getPreferenceString(appContext, "advUuid");
			  if (customUuid == "" ) {
              customUuid = UUID.randomUUID().toString();
              Utility.savePreferenceString(appContext, "advUuid", customUuid);
         }
          _currentAdvID = "0^" + customUuid;
      }
	  }

    /**
     * Chooses between a network fetch, the cached configuration, or nothing at all, depending on
     * the force flag, the reload check and connectivity.
     */
    private void internalGetConfiguration(boolean forceLoadConfig) {
        if (forceLoadConfig || Utility.reloadConfiguration(appContext) ) {
            if (Utility.isConnectionAvailable(appContext)) {
                // The timestamp is saved before the request is sent, whether or not the request
                // later succeeds.
                Utility.saveTimestamp(appContext, new Date().getTime());
                loadConfiguration(SERVER_URL, "callsdk", "mpo", mpo, "cid", cid);
            } else {
                // With no connection and no cached configuration, this only logs, and the queued
                // banners stay in pendingBanners without being notified.
                if (Utility.getPreferenceString(appContext, "prf_config_cache") == null ||
                        Utility.getPreferenceString(appContext, "prf_config_cache") == "" ) {
                    logEvent("Connection is not available, stop loading content", AdView.LogLevel.Debug);
                } else {
                    logEvent("Connection is not available, use cache information..", AdView.LogLevel.Debug);
                    try {
                        mArrayConfiguration = parsingConfigData(Utility.getPreferenceString(appContext, "prf_config_cache"));
                        fireBannerUpdates(true, true);
                    } catch (Exception e) {
                        logEvent(e.getMessage(), AdView.LogLevel.Error);
                        fireBannerUpdates(false, true);
                    }
                }
            }
        } else {
            // When no reload is due, the cached text is parsed; a null or malformed cache makes
            // parsingConfigData throw, which becomes a failure notification.
            try {
                mArrayConfiguration = parsingConfigData(Utility.getPreferenceString(appContext, "prf_config_cache"));
                fireBannerUpdates(true, true);
            } catch (Exception e) {
                e.printStackTrace();
                fireBannerUpdates(false, true);
            }
        }
    }


    /**
     * Builds the configuration URL on the calling thread, then downloads the configuration in an
     * AsyncTask and passes the result to fireBannerUpdates.
     */
    private void loadConfiguration(final String baseUrl, final String endPoint, final String mpoKey, final String strMPO, final String cidKey, final String strCID) {
        logEvent("loadConfiguration(baseUrl =" + baseUrl + ", endPoint=" + endPoint + ", strMPO" + strMPO + ", strCID" + strCID + ");", AdView.LogLevel.Debug);
        String euidKey = "euid";
        String euidValue = null;
        String bidKey = "bid";
        String appVandBuildKey = "appvandbui";

        String bid = appContext.getPackageName();
        String appVandBuild = getAppVersionAndBuild();
        String encMPO = strMPO;
        String encCID = strCID;
        try {
            // String.valueOf turns a null mpo or cid into the text "null" before encoding.
            euidValue = URLEncoder.encode(PelvoZoSDK.getInstance().getAdvID(),"utf-8");
            encMPO = URLEncoder.encode(String.valueOf(strMPO), "utf-8");
            encCID = URLEncoder.encode(String.valueOf(strCID), "utf-8");
            bid = URLEncoder.encode(bid, "utf-8");
            appVandBuild = URLEncoder.encode(appVandBuild, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
		// For example, mpo "X", cid "Y", id "1^abc", package "pkg" and version "1.0^3" give
		// base/callsdk?mpo=X&cid=Y&euid=1%5Eabc&bid=pkg&appvandbui=1.0%5E3.
		final String searchUrl = String.format("%s/%s?%s=%s&%s=%s&%s=%s&%s=%s&%s=%s", baseUrl, endPoint, mpoKey, encMPO, cidKey, encCID, euidKey,euidValue, bidKey,bid,appVandBuildKey, appVandBuild);

		new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... urls) {
				String responseBody = null;
				int len = 3000;

				HttpURLConnection conn = null;
				InputStream is = null;
                try{
					URL url = new URL(urls[0]);
					conn = (HttpURLConnection) url.openConnection();
                    // Both the connect and read timeouts are 3 seconds, so a stalled server ends
                    // as a null response instead of hanging the task.
                    conn.setReadTimeout(3000);
                    conn.setConnectTimeout(3000);
                    conn.setRequestMethod("GET");
					conn.setDoInput(true);
                    addCookieValues(conn);
					conn.connect();

                    logEvent("Connection return string: " + urls[0], AdView.LogLevel.Debug);
                    // Unlike loadAdSizeConfig, the status here is only logged; an error status
                    // makes getInputStream throw, which is caught below and leaves the response
                    // null.
                    int response = conn.getResponseCode();
					logEvent("Connection response code: " + response, AdView.LogLevel.Debug);

					is = conn.getInputStream();

                    Map<String, List<String>> headerFields = conn.getHeaderFields();
                    Set<String> headerFieldsSet = headerFields.keySet();
                    Iterator<String> hearerFieldsIter = headerFieldsSet.iterator();

                    while (hearerFieldsIter.hasNext()) {
                        String headerFieldKey = hearerFieldsIter.next();
						if (headerFieldKey != null) {
							if (headerFieldKey.equalsIgnoreCase("Cookie") || "Set-Cookie".equalsIgnoreCase(headerFieldKey)) {
								List<String> headerFieldValue = headerFields.get(headerFieldKey);
								for (String headerValue : headerFieldValue) {
									saveCookieValues(headerValue);
								}
							}
							if (headerFieldKey.equalsIgnoreCase("Content-length")) {
								List<String> headerFieldValue = headerFields.get(headerFieldKey);
								for (String headerValue : headerFieldValue) {
									String[] arreaHeaderValue = headerValue.split(";");
									len = Integer.parseInt(arreaHeaderValue[0]);
								}
							}
						}
					}
                    byte[] body = readAllBytes(is);
                    responseBody = Utility.readIt(new ByteArrayInputStream(body), Math.max(0, Math.min(len, body.length)));

                } catch(Exception ex){
					logEvent("DownloadHtmlBannerTaskConfig " + ex.getMessage() + "#CLIENT# GET: " + urls[0], AdView.LogLevel.Error);
				} finally {
					closeQuietly(is, conn);
				}
				return responseBody;
			}

			@Override
			protected void onPostExecute(String response) {

                // A null or empty response is reported to every queued banner as a failure with
                // isCached false.
                if (response == null || response == ""){
                    fireBannerUpdates(false, false);
                } else {
                    try {
                        // The response is cached only after it parses, so a malformed download
                        // never replaces the last good cached configuration.
                        mArrayConfiguration = parsingConfigData(response);
                        Utility.savePreferenceString(appContext, "prf_config_cache", response);
                        fireBannerUpdates(true, false);
                    } catch (Exception ex) {
                        logEvent(ex.getMessage(), AdView.LogLevel.Error);
                        fireBannerUpdates(false, false);
                    }
                }
			}
		}.execute(searchUrl);
	}

    /**
     * Expects {"config":{"mediation":{...},"mpts":[...]}}. Each mpts entry produces one
     * AdConfigMpt that is shared by all the names in its "mpt" array, and later entries overwrite
     * earlier ones with the same name. Any failure is rethrown as IllegalStateException, which
     * callers turn into a failure notification.
     */
    private HashMap<String,AdConfigMpt> parsingConfigData(String strConfig) {
      logEvent("parsingConfigData(" + strConfig + ");", AdView.LogLevel.Debug);
      HashMap<String,AdConfigMpt> mapConfig = new HashMap<>();

      try
      {
        JSONObject obj = new JSONObject(strConfig);
        JSONObject config = obj.optJSONObject("config");
        try
        {
          // Also replaces mediationConfiguration as a side effect; a missing "logLevel" is logged,
          // and parsing continues.
          mediationConfiguration = config.optJSONObject("mediation");
          if (mediationConfiguration != null) {
            logLevelForMediation = Integer.parseInt(mediationConfiguration.getString("logLevel"));
          }
        }
        catch (JSONException e)
        {
          logEvent("LogLevel mediation error:"+e.toString(), AdView.LogLevel.Error);
        }
        JSONArray mpts = config.optJSONArray("mpts");
        for (int i = 0; i < mpts.length(); i++) {
          JSONObject objMpt = mpts.optJSONObject(i);
          // Missing sub-objects are replaced with empty ones so the chained optJSONObject lookups
          // below return defaults instead of null.
          for (String part : new String[] {"size", "maxSize", "position", "animation"}) {
            if (objMpt.optJSONObject(part) == null) { objMpt.put(part, new JSONObject()); }
          }
          AdConfigMpt configMpt = new AdConfigMpt();

          configMpt.nDefault = objMpt.optInt("default");
          configMpt.arrayMpts = new ArrayList<>();
          JSONArray arrayString = objMpt.optJSONArray("mpt");

          configMpt.strState = objMpt.optString("state");
          //size
          configMpt.nWidth = objMpt.optJSONObject("size").optInt("width");
          configMpt.nHeight = objMpt.optJSONObject("size").optInt("height");

          //maxSize
          configMpt.nMaxWidth = objMpt.optJSONObject("maxSize").optInt("width");
          configMpt.nMaxHeight = objMpt.optJSONObject("maxSize").optInt("height");


          //position
          configMpt.nPositionX = objMpt.optJSONObject("position").optInt("x");
          configMpt.nPositionY = objMpt.optJSONObject("position").optInt("y");
          configMpt.strPositionCorner = objMpt.optJSONObject("position").optString("corner");


          //animation
          configMpt.strAnimationEnter = objMpt.optJSONObject("animation").optString("enter");
          configMpt.fAnimationEnterDuration = objMpt.optJSONObject("animation").optDouble("enterDuration");
          configMpt.strAnimationExit = objMpt.optJSONObject("animation").optString("exit");
          configMpt.fAnimationExitDuration = objMpt.optJSONObject("animation").optDouble("exitDuration");

          configMpt.nDuration = objMpt.optLong("duration");
          configMpt.nFrequency = objMpt.optInt("frequency");
          configMpt.nRefreshTime = objMpt.optInt("refreshTime");
          configMpt.denyRefreshOnBg = objMpt.optInt("deny_refresh_bkg");

          // For example, "mpt": ["top","bottom"] maps both names to the same configMpt object.
          for (int j = 0; j < arrayString.length(); j++) {
            mapConfig.put(arrayString.getString(j), configMpt);
          }
          // When several entries have "default": 1, the last one holds the "dflt" key.
          if (objMpt.optInt("default") == 1) {
            mapConfig.put("dflt", configMpt);
          }
        }
      } catch (Exception ex) {
        logEvent(ex.getMessage(), AdView.LogLevel.Error);
        // The original message is only logged; callers see the generic message.
        throw new IllegalStateException("Invalid configuration data");
      }
	     return mapConfig;
    }

    /**
     * Reads the stream to its end in 4 KB chunks, so the whole body is in memory before readIt
     * applies the length cap.
     */
    private static byte[] readAllBytes(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = is.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Each argument may be null, and errors on close are ignored so that cleanup in a finally
     * block cannot throw.
     */
    private static void closeQuietly(InputStream is, HttpURLConnection conn) {
        if (is != null) {
            try { is.close(); } catch (IOException ignored) { }
        }
        if (conn != null) {
            conn.disconnect();
        }
    }

    public String getPreferenceString(String key) {
        return Utility.getPreferenceString(appContext, key);
    }

    public void savePreferenceString(String key, String value) {
        Utility.savePreferenceString(appContext, key, value);
    }

    /**
     * Splits a cookie header on ";" and then on "=", keeping only parts that have a value. If a
     * part's name is in AD_COOKIE_NAME, the whole header is stored under "adcookie_" plus that
     * name; when several parts match, the last one decides the key. Headers with no allowed name
     * are ignored, and any error is only logged.
     */
    public void saveCookieValues(String cookieValue) {
        if (cookieValue == null) {
            return;
        }
        try {
            Map<String,String> cookieElem = new HashMap<>();
            String[] keyValue;
            String validCookieName = null;
            String[] cookieVal = cookieValue.split(";");
            for (String s : cookieVal) {
                keyValue = s.split("=");
                if (keyValue.length >= 2) {
                    cookieElem.put(keyValue[0], keyValue[1]);
                    if (Utility.AD_COOKIE_NAME.contains(keyValue[0])) {
                        validCookieName = keyValue[0];
                    }
                }
            }
            if (validCookieName != null && !validCookieName.equals("")) {
              logEvent("saveCookieValues " + validCookieName + " Value: " + cookieValue, AdView.LogLevel.Debug);
              savePreferenceString(String.format("%s%s", "adcookie_", validCookieName), cookieValue);
            }
        } catch (Exception e) {
            logEvent("saveCookieValues ERROR: " + e, AdView.LogLevel.Error);
        }
    }

    /**
     * An event is written only when its level's ordinal does not exceed the configured level's
     * ordinal; every level goes through Log.d with the level as a prefix.
     */
    public void logEvent(String event, AdView.LogLevel eventLevel) {
      if (eventLevel.ordinal() <= logLevel.ordinal()) {
          Log.d("PelvoZoSDK", eventLevel + ":" + event);
      }
    }

    /**
     * For each allowed cookie name, reads the stored header, keeps its trimmed name=value part,
     * and checks validity. With an "expires" attribute, the date decides. Without one, the cookie
     * is valid only within an hour of the last ad call. Invalid cookies are cleared in
     * preferences, and valid ones are joined with "; " into a single Cookie header.
     */
    public void addCookieValues(HttpURLConnection conn) {
         StringBuilder sb = new StringBuilder();
         for (String cName : Utility.AD_COOKIE_NAME) {
             String cookie = getPreferenceString(String.format("%s%s", "adcookie_", cName));
             if (cookie != null && !cookie.equals("")) {
                 boolean validCookie = true;
                 String cookieName = null;
                 boolean expiresFound = false;
                 String cookieValue = null;
                 String[] cookieVal = cookie.split(";");
                 for (String val : cookieVal) {
                     String[] keyValue = val.trim().split("=");
                     if (Utility.AD_COOKIE_NAME.contains(keyValue[0])) {
                         cookieName = keyValue[0];
                         cookieValue = val;
                     } else if ("expires".equals(keyValue[0])) {
                         // Only a lowercase "expires" attribute matches. The last four characters
                         // are dropped, commas are removed and dashes become spaces, and the last
                         // three characters serve as the time zone id for parsing.
                         String target = keyValue[1].substring(0, keyValue[1].length() - 4).replace(",", "").replace("-", " "); //Cut the " GMT" at the end, remove commas and turn dashes into spaces
                         String timeZone = keyValue[1].substring(keyValue[1].length()-3);

                         DateFormat df = new SimpleDateFormat("EEE dd MMM yyyy HH:mm:ss", Locale.US);
                         df.setTimeZone(TimeZone.getTimeZone(timeZone));
                         expiresFound = true;
                         try {
                             Date expireCookie = df.parse(target);
                             Date now = new Date();
                             if (now.getTime() > expireCookie.getTime()) {
                                 validCookie = false;
                             }
                         } catch (ParseException e) {
                             logEvent("addCookieValues:" + keyValue[0] + " E: " + e, AdView.LogLevel.Error);
                             // An expiry date that can't be parsed is treated as already expired.
                             validCookie = false;
                         }
                     }
                 }
                 if (!expiresFound) {
                     long tsLastCall = 0;
                     long now = System.currentTimeMillis();
          			  	 try {
               				tsLastCall  = Long.parseLong(getPreferenceString("lastadcall"));
        				   } catch (Exception ignored) { }
                     // Cookies without expiry are dropped one hour after the last ad call
                     if (now - tsLastCall > 3600000L ) {
                         validCookie = false;
                     }
                 }
                 // The stored entry is cleared only when a name=value part was found, and it is
                 // keyed by that part's name.
                 if (!validCookie && cookieValue != null && !cookieValue.equals("")) {
                  savePreferenceString(String.format("%s%s", "adcookie_", cookieName), "");
                  cookieValue = null;
                 }
                 if (cookieValue != null && !cookieValue.equals("")) {
                     logEvent("addCookieValues ValidCookie: " + cookieValue, AdView.LogLevel.Debug);
                     if (sb.length() > 0) {
                         sb.append("; ");
                     }
                     sb.append(cookieValue);
                 }
             }
         }

         if (sb.length() > 0) {
             conn.setRequestProperty("Cookie", sb.toString());
         }
     }

    /**
     * Returns "versionName^versionCode", for example "2.1^21"; if the package lookup fails, the
     * result is "^0".
     */
    public String getAppVersionAndBuild() {
        String appVersion = "";
        int buildCode = 0;

        try {
            PackageInfo pInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            appVersion = pInfo.versionName;
            buildCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion + "^"+ buildCode;

    }

    /**
     * Set during each parsingConfigData call, and possibly set to null when the configuration has
     * no "mediation" object.
     */
    private JSONObject mediationConfiguration;

    public JSONObject getMediationConfiguration()
    {
        return mediationConfiguration;
    }
    public int getMediationLogLevel()
    {
        return logLevelForMediation;
    }

  /**
   * Stores the current time in milliseconds, which addCookieValues uses for its one-hour rule on
   * cookies without an expiry.
   */
  public void setLastBannerCall() {
    savePreferenceString("lastadcall", String.valueOf(System.currentTimeMillis()));
  }

  public void onActivityCreated(Activity activity, Bundle savedInstanceState)
  {
  }

  public void onActivityStarted(Activity activity)
  {
  }

  /**
   * Any activity resuming marks the app as in the foreground.
   */
  public void onActivityResumed(Activity activity) {
    foreground = true;
  }

  /**
   * Any activity pausing clears the flag; when switching between activities, the old one pauses
   * before the new one resumes, so the flag ends up true.
   */
  public void onActivityPaused(Activity activity)
  {
    foreground = false;

  }

  public void onActivityStopped(Activity activity)
  {
  }

  public void onActivitySaveInstanceState(Activity activity, Bundle outState)
  {
  }

  public void onActivityDestroyed(Activity activity)
  {
  }


}
