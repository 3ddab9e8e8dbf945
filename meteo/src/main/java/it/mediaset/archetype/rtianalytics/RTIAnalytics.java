/*
 * Collects analytics calls from the app and passes them to a list of tracking providers that is
 * built once in setup, with a second path that queues JSON payloads for a background service.
 * setup reads required string keys from RTIConfig.configuration and keeps only the providers whose
 * own keys are present. It then restores the persisted opt-out flag and starts an asynchronous
 * advertising-id lookup. The event, screen, video, identity and session calls then loop over those
 * providers, and each one checks for a null provider list, so calls made before a successful setup
 * do nothing. bigData builds a JSON object on a worker thread, adds it to the shared queue and
 * starts RTIService. All state is held in static fields, so the single enum constant is only a
 * holder.
 */
package it.mediaset.archetype.rtianalytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import it.mediaset.archetype.config.RTIConfig;
import it.mediaset.archetype.rtianalytics.advertising.AdvertisingIdListener;
import it.mediaset.archetype.rtianalytics.advertising.AdvertisingTask;
import it.mediaset.archetype.rtianalytics.advertising.RTIAdvertisingIdClient;
import it.mediaset.archetype.rtianalytics.trackingHelpers.Provider;
import it.mediaset.archetype.rtianalytics.trackingHelpers.ProviderBlueKai;
import it.mediaset.archetype.rtianalytics.trackingHelpers.ProviderShinyStat;
import it.mediaset.archetype.rtianalytics.trackingHelpers.ProviderCaldaLin;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Singleton facade to access all libraries methods
 */

public enum RTIAnalytics {

  /**
   * The only constant. Its constructor logs the SDK version when the enum is first initialised,
   * but every member is static and none of them uses the instance.
   */
  INSTANCE;


  public static String version()
  {return SDK_VERSION;}

  private static final String TAG = "RTIAnalytics";

  private static final String SDK_VERSION = "1.8.4";

  /**
   * Stays null until setup passes all its required-key checks. Every fan-out method tests for null
   * first, so calls made before setup, or after a setup that stopped early, do nothing.
   */
  private static List<Provider> providers;

  /**
   * Holds the application context rather than the caller's Activity, so bigData can start the
   * service and read package info after that Activity is gone.
   */
  private static Context mcontext;

  /**
   * Mirrors the "optmode" preference. setup reads it, and it changes afterwards only through
   * activateOptOutMode and deactivateOptOutMode.
   */
  private static boolean opt_out_mode = false;
  private static SharedPreferences sharedPref;
  /**
   * Each entry is matched case-insensitively against either a bare event name or "name:value".
   * setup replaces the whole list when the configuration has a blacklist key.
   */
  private static ArrayList<String> eventsBlacklist= new ArrayList<>();
  /**
   * Set only on the last line of a complete setup. An early return for a missing key leaves it
   * false, so a later setup call runs every step again.
   */
  private static boolean _setup = false;
  /**
   * Remembers the last concrete "onair" screen value, so that mergeProperties can replace a later
   * "follow" with it.
   */
  private static String lastonair = null;

  /**
   * RTIService reads this queue. bigData appends inside synchronized(queue) because LinkedList is
   * not thread-safe and the appends run on AsyncTask worker threads.
   */
  public static Queue<String> queue = new LinkedList<>();
  /**
   * Written into every bigData payload as "c.u" when non-empty. The three-argument bigData sets
   * it, and the value stays in place for all later calls.
   */
  private static String pk_id = null;
  private static RTIAnalyticsListener listener;
  /**
   * Becomes true only when the lookup returns a non-null AdInfo. bigDataJson adds the advertising
   * id only while this is true and limit-ad-tracking is off.
   */
  private static boolean advertisingIdRetrieved = false;

  /**
   * video() ignores every call unless the configuration sets "rti.analytics.videoEnabled" to true.
   */
  private static boolean videoEnabled = false;
  private static String videoGroup;
  private static String videoSubGroup;

  RTIAnalytics() {
    Log.v(TAG, "Version " + SDK_VERSION);
  }

  // Setup plugins
  public static void setup(Context context) {
    setup(context, null);
  }


  /**
   * The listener is forwarded to RTIService before any key check, so it is stored even when setup
   * stops early. A second call after a full setup returns at once and leaves the first listener in
   * place.
   */
  public static void setup(Context context, RTIAnalyticsListener listener) {
    if (_setup) return;
    Log.v(TAG, "setup()");
    // An exception from RTIConfig.setup is only printed. Setup then goes on with whatever
    // configuration is present, and a missing key makes it stop at the checks below.
    try {
      // Setup api config
      RTIConfig.setup(context);
    } catch (Exception e){
      e.printStackTrace();
    }

    mcontext = context.getApplicationContext();

    setListener(listener);

    // The next four string keys are required. A null or empty value returns before providers is
    // created, which leaves all tracking off. A value of another type throws ClassCastException
    // from the cast.
    editore = (String) RTIConfig.configuration.get("rti.analytics.editore");
    Log.v("ANALYTICS GLOBAL VALUES", "Editore:  " + editore);
    if(editore == null || editore.isEmpty()){
      Log.e(TAG,"setup() missing \"rti.analytics.editore\" in RTIConfig.configuration");
      return;
    }

    piattaforma = (String) RTIConfig.configuration.get("rti.analytics.piattaforma");
    Log.v("ANALYTICS GLOBAL VALUES", "Piattaforma:  " + piattaforma);
    if(piattaforma == null || piattaforma.isEmpty()){
      Log.e(TAG,"setup() missing \"rti.analytics.piattaforma\" in RTIConfig.configuration");
      return;
    }

    aggregato = (String) RTIConfig.configuration.get("rti.analytics.aggregato");
    Log.v("ANALYTICS GLOBAL VALUES", "Aggregato:  " + aggregato);
    if(aggregato == null || aggregato.isEmpty()){
      Log.e(TAG,"setup() missing \"rti.analytics.aggregato\" in RTIConfig.configuration");
      return;
    }

    brand = (String) RTIConfig.configuration.get("rti.analytics.brand");
    Log.v("ANALYTICS GLOBAL VALUES", "Brand:  " + brand);
    if(brand == null || brand.isEmpty()){
      Log.e(TAG,"setup() missing \"rti.analytics.brand\" in RTIConfig.configuration");
      return;
    }

    // The blacklist key is optional. If the key is present but its list is empty, setup stops here
    // like a missing required key.
    if(RTIConfig.configuration.containsKey("rti.analytics.events.blacklist")) {
      eventsBlacklist = (ArrayList)RTIConfig.configuration.get("rti.analytics.events.blacklist");
      Log.v("ANALYTICS GLOBAL VALUES", "eventsBlackList: " + eventsBlacklist.toString());
      if(eventsBlacklist == null || eventsBlacklist.isEmpty()){
        Log.e(TAG,"setup() missing \"rti.analytics.events.blacklist\" in RTIConfig.configuration");
        return;
      }
    } else {
      Log.v("ANALYTICS GLOBAL VALUES", " no eventsBlackList");
    }

    // A non-null value must be a Boolean, because it is cast directly.
    if(RTIConfig.configuration.containsKey("rti.analytics.videoEnabled")) {
      Object status = RTIConfig.configuration.get("rti.analytics.videoEnabled");
      if (status != null)
        videoEnabled = (Boolean) status;
    }

    // The group and subgroup stay null when absent, and the getters then return a fixed default.
    if(RTIConfig.configuration.containsKey("rti.analytics.videoGroup")) {
      Object temp = RTIConfig.configuration.get("rti.analytics.videoGroup");
      if (temp != null)
        videoGroup = (String) temp;
    }
    if(RTIConfig.configuration.containsKey("rti.analytics.videoSubGroup")) {
      Object temp = RTIConfig.configuration.get("rti.analytics.videoSubGroup");
      if (temp != null)
        videoSubGroup = (String) temp;
    }



    // ISO 3166 alpha-3 country of the current locale, for example "ITA" for Locale.ITALY.
    // bigDataJson sends it as "c.loc".
    locale = context.getResources().getConfiguration().locale.getISO3Country();

    // Providers are added in a fixed order, and only those whose check passes. Each one gets the
    // application context in its setup before any session or event call can reach it.
    providers = new ArrayList<>();

    if(checkShinyStat())
      providers.add(new ProviderShinyStat());

    if(checkCaldaLin())
      providers.add(new ProviderCaldaLin());

    if(checkBlueKai()) {
      providers.add(new ProviderBlueKai());
    }

    for (Provider p : providers){
      p.setup(mcontext);
    }

    // The flag is restored only after the providers exist, because activate/deactivateOptOutMode
    // push the mode to each provider and do nothing while providers is null. Both branches also
    // rewrite the same value back to the preference.
    sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
    opt_out_mode = sharedPref.getBoolean("optmode", false);
    if(opt_out_mode){
      activateOptOutMode();
    }else{
      deactivateOptOutMode();
    }
    Log.v(TAG, "OPTOUT MODE IS SET TO " + opt_out_mode);


    // The lookup runs asynchronously, so bigData payloads built before the callback fires carry no
    // "idfa" field.
    AdvertisingTask task = new AdvertisingTask(mcontext, new AdvertisingIdListener() {
      @Override
      public void onReceivedAdvertisingId(RTIAdvertisingIdClient.AdInfo idInfo) {
        if (idInfo != null) {
          advertisingId = idInfo.getId();
          optOutPrivacy = idInfo.isLimitAdTrackingEnabled();
          advertisingIdRetrieved = true;
        }
      }

      @Override
      public void onErrorAdvertisingId() {
        advertisingIdRetrieved = false;
        Log.e(TAG, "Adinfo is missing");
      }
    });
    task.execute();
    _setup=true;
  }

  /**
   * Returns true only when the site id key holds a non-empty string. Otherwise its provider is
   * left out of the list.
   */
  private static boolean checkBlueKai() {
    String siteId = (String) RTIConfig.configuration.get("bluekai.siteId");
    if(siteId == null || siteId.isEmpty()){
      Log.e(TAG,"setup() missing \"bluekai.siteId\" in RTIConfig.configuration");
      return false;
    }
    return true;
  }
  /**
   * Requires the app key and a non-empty user value. The user value is read from
   * "rti.analytics.brand", which setup has already required, so in practice only the app key
   * decides the result.
   */
  private static boolean checkShinyStat() {

    String app = (String) RTIConfig.configuration.get("shinystat.app");
    String user = (String) RTIConfig.configuration.get("rti.analytics.brand");
    if(app == null || app.isEmpty()){
      Log.e(TAG,"setup() missing \"shinystat.app\" in RTIConfig.configuration");
      return false;
    }

    if(user == null || user.isEmpty()){
      Log.e(TAG,"setup() missing \"shinystat.user\" in RTIConfig.configuration");
      return false;
    }

    return true;
  }

  /**
   * Both the id and the url keys must be non-empty strings for this provider to be added.
   */
  private static boolean checkCaldaLin() {
    String id = (String) RTIConfig.configuration.get("caldalin.id");
    String url = (String) RTIConfig.configuration.get("caldalin.url");
    if(id == null || id.isEmpty()){
      Log.e(TAG,"setup() missing \"caldalin.id\" in RTIConfig.configuration");
      return false;
    }
    if(url == null || url.isEmpty()){
      Log.e(TAG,"setup() missing \"caldalin.url\" in RTIConfig.configuration");
      return false;
    }

    return true;
  }

  /**
   * Unlike event and screen, the session calls do not test opt_out_mode, so they reach the
   * providers even in opt-out mode.
   */
  public static void start(Activity activity) {
    if(providers != null) {
      for (Provider p: providers) {
        p.startSession(activity);
      }
      Log.v("SESSION", "Session Started");
    }
  }

  public static void stopSession(Activity activity) {
    if(providers != null) {
      for (Provider p: providers) {
        p.stopSession(activity);
      }
      Log.v("SESSION", "Session Stopped");
    }
  }

  /**
   * Identify the user to all plugins
   * @param uniqueUserId userId of user stored in the system
   */
  public static void identity(String uniqueUserId) {
    // Opt-out is checked here and again in the two-argument form. With a null userInfo map, each
    // provider receives null.
    if(!opt_out_mode) identity(uniqueUserId, null);
  }

  public static void identity(String uniqueUserId, Map<String,String> userInfo) {
    // A null or empty user id is dropped without logging.
    if(!opt_out_mode && providers != null && uniqueUserId != null && !uniqueUserId.isEmpty())
        for (Provider p: providers) {
          p.identity(uniqueUserId, userInfo);
        }
  }

  /**
   * login and logOut have no opt-out check and only require setup to have built the provider list.
   */
  public static void login(){
    if(providers != null)
      for (Provider p: providers) {
        p.login();
      }
  }

  public static void logOut(){
    if(providers != null)
      for (Provider p: providers) {
        p.logOut();
      }
  }

  /**
   * Send event without properties
   * @param eventName the name of the event
   */
  public static void event(String eventName) {
    // With null properties, isEventBlacklisted returns false, so an event sent through this form
    // is never blocked by the blacklist.
    if(!opt_out_mode && !isEventBlacklisted(eventName, null)) event(eventName, null);
  }

  public static void event(String eventName, Map<String, String> properties) {
    // The blacklist is checked before the null and empty name tests. isEventBlacklisted returns
    // false for those cases itself, so the order does not change the outcome.
    if(!opt_out_mode && !isEventBlacklisted(eventName, properties) && eventName != null && !eventName.isEmpty() && providers != null) {
      for (Provider p : providers) {
        p.sendEvent(eventName, properties);
      }
    }
  }


  /**
   * Send video event
   * @param type
   * @param properties
   */
  public static void video(EventType type, Map<String, String> properties) {
    // When either check fails, the call is logged as an error and nothing is sent.
    if(!opt_out_mode && videoEnabled) {
      String event = getVideoType(type);
      if(event == null || providers == null) {
        Log.e(TAG, "missing EventType");
        return;
      }

      // For the six ad types, "{n}" is replaced with video_adPosition. For example, MidrollStart
      // with "2" gives "midroll2-start", and a null value gives "midroll-start". If the key is
      // absent the placeholder stays in the name. properties must be non-null for these types,
      // because containsKey is called on it.
      switch (type) {
        case PrerollStart:
        case PrerollStop:
        case MidrollStart:
        case MidrollStop:
        case PostrollStart:
        case PostrollStop:
          if (properties.containsKey("video_adPosition")) {
            String temp = properties.get("video_adPosition");
            if (temp == null) temp = "";
            event = event.replace("{n}", temp);
          }
          break;
        default:
          break;
      }

      // Every provider receives the same properties map after the ad-position substitution, which
      // changes only the event name and not the map.
      for (Provider p : providers) {
        p.sendVideoEvent(event, properties);
      }
    } else
      Log.e(TAG, "tracking not enabled");
    }


  /**
   * Maps every EventType constant to its wire name. Only the six ad types carry the "{n}"
   * placeholder, which video() fills in. A null type throws NullPointerException in the switch.
   */
  private static String getVideoType(EventType type) {
    String out = null;
    switch (type) {
      case PrerollStart:
        out = "preroll{n}-start";
        break;
      case PrerollStop:
        out = "preroll{n}-stop";
        break;
      case MidrollStart:
        out = "midroll{n}-start";
        break;
      case MidrollStop:
        out = "midroll{n}-stop";
        break;
      case PostrollStart:
        out = "postroll{n}-start";
        break;
      case PostrollStop:
        out = "postroll{n}-stop";
        break;

      case Init:
        out = "init";
        break;
      case Play:
        out = "play";
        break;
      case Pause:
        out = "pause";
        break;
      case Seek:
        out = "seek";
        break;
      case Stop:
        out = "stop";
        break;
      case EOF:
        out = "eof";
        break;
      case Pos:
        out = "pos";
        break;
      case Alive:
        out = "alive";
        break;
      case Stalled:
        out = "stalled";
        break;
      case Reset:
        out = "reset";
        break;
    }
    return out;
  }

  /**
   * Returns false when the name is null or empty, the provider list is null, properties is null,
   * the "value" property is missing, or the list is null. Otherwise it matches the event name or
   * "name:value" case-insensitively. For example, event "click" with value "share" is blocked by
   * either "CLICK" or "click:SHARE".
   */
  private static boolean isEventBlacklisted(String event, Map<String, String> properties) {
    boolean result = false;

    if(event == null || event.isEmpty() || providers == null) return result;
    if(properties == null){
      Log.e(TAG, "Value is missing");
      return result;
    }
    String valueProp = properties.get("value");
    if(valueProp != null && eventsBlacklist != null) {
      for (String s : eventsBlacklist) {
        // A null entry ends the scan, so entries after it are never compared.
        if (s == null) break;
        if (valueProp != null || !valueProp.isEmpty()) {
          String eventValue = event + ":" + valueProp;
          if (event.equalsIgnoreCase(s) || eventValue.equalsIgnoreCase(s)) {
            Log.v("isEventBlacklisted EV-V", "true");
            result = true;
            break;
          }
        } else {
          if (event.equalsIgnoreCase(s)) {
            Log.v("isEventBlacklisted EV", "true");
            result = true;
            break;
          }
        }
      }
    } else {
      Log.e(TAG, "Value or BlackList missing");
    }
    return result;
  }

  /**
   * Send view without parameters
   * @param screenTitle title screen
   */
  public static void screen(String screenTitle) {
    if(!opt_out_mode) screen(screenTitle, null);
  }

  /**
   * Send view
   * @param screenTitle title screen
   * @param properties screen properties
   */
  public static void screen(String screenTitle, Map<String, String>  properties) {
    // Tracks the last "onair" value. A concrete value is stored, "follow" keeps the stored one, a
    // map without onair clears it, and a null map leaves it unchanged. The stored value is updated
    // before mergeProperties so that a "follow" on this same screen uses the earlier value.
    if(!opt_out_mode && providers != null)
    {
      if (properties != null) {
        if (properties.get("onair") != null){
          if(!properties.get("onair").equalsIgnoreCase("follow")) {
            lastonair = properties.get("onair");
          }
        } else {
          lastonair = null;
        }
      }
        // mergeProperties changes the caller's map in place and is called once per provider. The
        // first call does the renames and the "follow" replacement, and later calls find nothing
        // left to change.
        for (Provider p: providers) {
          p.sendView(screenTitle, mergeProperties(properties));
        }
      };
  }


  /**
   * To call to create properties of a video
   * @param videoId
   * @param videoType @RTIAnalytics.VideoType
   * @param brand
   * @param subBrand
   * @param area
   * @param typology @RTIAnalytics.VideoTypology
   * @param title
   * @param publisher
   * @param mp4Url
   * @param thumbnailUrl
   * @param position
   * @param dur
   * @param adPosition number of videos ad You can play
   * @param mute
   * @param volume Optional from 0 to 100
   * @param bandwidth Optional  bandwandth in kb
   * @return properties to send into video events
   */
  public static Map<String, String> createVideoPropertiesWithVideoId(String videoId, VideoType videoType, String brand, String subBrand, String area, VideoTypology typology, String title, String publisher, String mp4Url, String thumbnailUrl, Integer position, Integer dur, Integer adPosition, boolean mute, Integer volume, Integer bandwidth) {
    // A null Integer argument becomes a null map value rather than a missing key. mute is always
    // sent as "1" or "0". videoType and typology must be non-null, because switching on null
    // throws NullPointerException.
    Map<String, String> parms = new HashMap<>();
    parms.put("video_id", videoId);
    parms.put("video_brand", brand);
    parms.put("video_subBrand", subBrand);
    parms.put("video_area", area);
    parms.put("video_title", title);
    parms.put("video_publisher", publisher);
    parms.put("video_mp4Url", mp4Url);
    parms.put("video_thumbnailUrl",thumbnailUrl);
    parms.put("video_mute", mute ? "1": "0");

    parms.put("video_position", position == null ? null : position.toString());
    parms.put("video_duration", dur == null ? null : dur.toString());
    parms.put("video_adPosition", adPosition == null ? null : adPosition.toString());
    parms.put("video_volume", volume == null ? null : volume.toString());
    parms.put("video_bandwith", bandwidth == null ? null : bandwidth.toString());

    switch (videoType){
      case Clip:
        parms.put("video_type", "clip");
        break;
      case Fep:
        parms.put("video_type", "fep");
        break;
    }

    switch (typology){
      case VOD:
        parms.put("video_tipology","vod");
        break;
      case Live:
        parms.put("video_tipology","live");
        break;
    }

    return parms;

  }

  /**
   *
   * 'Notification Type' specifica il tipo di messaggio (ad esempio 'App', 'Corporate', 'Filler', 'Servizio', 'Programma', 'Meteo', 'Utilita')
   * 'Notification Subtype' specifica il sottotipo di messaggio (ad esempio 'Silent', 'ShowVideo', 'CollapseKey', 'InApp', 'RichPush', 'Push', 'SilentRichPush')
   * 'Notification Id' contiene l'alias id del messaggio
   * 'App Name' contiene il nome dell'applicazione inviante
   */
  public static Map<String, String> createEventPropertiesForNotification(String notificationType, String notificationSubtype, String notificationId, String appName) {
    // Wraps the four notification fields in a new map under fixed keys. Null arguments are stored
    // as null values.
    Map<String, String> parms = new HashMap<>();
    parms.put("notificationType", notificationType);
    parms.put("notificationSubtype", notificationSubtype);
    parms.put("notificationId", notificationId);
    parms.put("appName", appName);
    return parms;
  }

  /**
   Used to create screen properties

   @param login is a string will be md5 string of the user ‘uniqueidentifier’ or “no-login”
   @param userid is a string of the user ‘uniqueidentifier’
   - sezione         Sezione del publisher
   - sottosezione    Sottosezione del publisher
   - title            ​Titolo della sezione superiore quando si è nella sottosezione
   - tipologia        Tipologia
   - contentId        Content id
   - url              ​Url della pagina contenuti video livelli successivi di navigazione
   - programma        ​Programma
   - puntata        Puntata
   - noMedia        Numero di media contenuti nella pagina
   - totmedia        Numero di media contenuti nella pagina
   - onair            onair (offline / online / next / follow)
   - brand            Nome del brand
   - refresh        refresh
   */
  @Deprecated
  public static Map<String,String> createScreenProperties(String sezione, String sottosezione, String title, String tipologia, Refresh refresh,
                                             String contentId, String url, String programma, String puntata, Double noMedia, Onair onAir, String Brand) {
    // Forwards with login and userid set to null.
    return createScreenProperties(sezione, sottosezione, title, tipologia, refresh,contentId, url, programma, puntata, noMedia, onAir, Brand, null, null);
  }

  @Deprecated
  public static Map<String,String> createScreenProperties(String sezione, String sottosezione, String title, String tipologia, Refresh refresh,
                                                             String contentId, String url, String programma, String puntata, Double noMedia, Onair onAir, String Brand, String login, String userid) {
    // Truncates the media count, so 3.9 becomes 3. A null noMedia throws NullPointerException.
    // totmedia is fixed at 0 on this path.
    int noMediaInt = noMedia.intValue();
    return createScreenProperties(sezione, sottosezione, title, tipologia, refresh,contentId, url, programma, puntata, noMediaInt, onAir, Brand, login, userid, 0);
  }

  @Deprecated
  public static Map<String,String> createScreenProperties(String sezione, String sottosezione, String title, String tipologia, Refresh refresh,
                                               String contentId, String url, String programma, String puntata, int noMedia, Onair onAir, String Brand, String login, String userid, int totmedia) {
    // Same key mapping as the current overload below, plus "login" and "userid". A refresh or
    // onAir value of null becomes a null map value.
    Map<String, String> properties = new HashMap<>();
    properties.put("sezione", sezione);
    properties.put("sottosezione", sottosezione);
    properties.put("titolo", title);
    properties.put("tipologia", tipologia);
    String refreshStr = null;

    if(refresh == Refresh.norefresh) refreshStr = "no-refresh";
    else if (refresh == Refresh.refreshceawe) refreshStr = "refresh ce-awe";
    properties.put("refresh", refreshStr);

    properties.put("contentId", contentId);
    properties.put("url", url);

    properties.put("programma", programma);
    properties.put("puntata", puntata);
    properties.put("nomedia", String.valueOf(noMedia));
    properties.put("totmedia", String.valueOf(totmedia));

    String onair = null;
    if(onAir == Onair.next) onair = "next";
    else if(onAir == Onair.offline) onair = "offline";
    else if(onAir == Onair.online) onair = "online";
    else if(onAir == Onair.follow) onair = "follow";
    properties.put("onair", onair);

    properties.put("brand", Brand);
    properties.put("login", login);
    properties.put("userid", userid);

    return properties;
  }

  /**
   * Used to create screen properties

   - sezione         Sezione del publisher
   - sottosezione    Sottosezione del publisher
   - title            ​Titolo della sezione superiore quando si è nella sottosezione
   - tipologia        Tipologia
   - contentId        Content id
   - url              ​Url della pagina contenuti video livelli successivi di navigazione
   - programma        ​Programma
   - puntata        Puntata
   - noMedia        Numero di media contenuti nella pagina
   - totmedia        Numero di media contenuti nella pagina
   - onair            onair (offline / online / next / follow)
   - brand            Nome del brand
   - refresh        refresh
  */
  public static Map<String,String> createScreenProperties(String sezione, String sottosezione, String title, String tipologia, Refresh refresh,
                                         String contentId, String url, String programma, String puntata, int noMedia, Onair onAir, String Brand, int totmedia) {
    // Builds a new map for screen(). Refresh.norefresh becomes "no-refresh" and refreshceawe
    // becomes "refresh ce-awe". The Onair constants map to their lower-case names. A null enum
    // stores a null value. Counts are stored as decimal strings, so 5 becomes "5".
    Map<String, String> properties = new HashMap<>();
    properties.put("sezione", sezione);
    properties.put("sottosezione", sottosezione);
    properties.put("titolo", title);
    properties.put("tipologia", tipologia);
    String refreshStr = null;

    if(refresh == Refresh.norefresh) refreshStr = "no-refresh";
    else if (refresh == Refresh.refreshceawe) refreshStr = "refresh ce-awe";
    properties.put("refresh", refreshStr);

    properties.put("contentId", contentId);
    properties.put("url", url);

    properties.put("programma", programma);
    properties.put("puntata", puntata);
    properties.put("nomedia", String.valueOf(noMedia));
    properties.put("totmedia", String.valueOf(totmedia));

    String onair = null;
    if(onAir == Onair.next) onair = "next";
    else if(onAir == Onair.offline) onair = "offline";
    else if(onAir == Onair.online) onair = "online";
    else if(onAir == Onair.follow) onair = "follow";
    properties.put("onair", onair);

    properties.put("brand", Brand);

    return properties;
  }


  /**
   * activate the opt out mode
   * all plugins will stop sending events
   */
  public static void activateOptOutMode() {
      // Nothing happens before setup has built the providers; neither the flag nor the preference
      // changes. commit() writes the preference synchronously, so the mode survives an immediate
      // restart.
      if (providers != null) {
        for (Provider p : providers) {
          p.activateOptOutMode();
        }

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("optmode", true);
        editor.commit();
        opt_out_mode = true;
        Log.v(TAG, "OPTOUT MODE IS SET TO " + opt_out_mode);
      }
  }

  /*
   * deactivate the opt out mode
   * all plugins will enable
   */
  public static void deactivateOptOutMode(){
      // Mirrors activateOptOutMode. It tells each provider, persists false and then clears the
      // flag, again only once providers exist.
      if (providers != null) {
        for (Provider p : providers) {
          p.deactivateOptOutMode();
        }

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("optmode", false);
        editor.commit();
        opt_out_mode = false;
        Log.v(TAG, "OPTOUT MODE IS SET TO " + opt_out_mode);
      }
  }

  /**
   * Returns the same flag as isOpt_out_mode. Before setup it is false unless a mode change was
   * made, and a mode change needs providers to exist.
   */
  public static boolean isActiveOptOutMode(){
    return opt_out_mode;
  }

  /**
   * Stores the user key before queuing, so this payload and every later bigData payload carry it.
   */
  public static void bigData(final String event, final Map<String, String> properties, String pkId) {
    pk_id = pkId;
    bigData(event, properties);
  }

  public static void bigData(final String event, final Map<String, String> properties) {

    // AsyncTask.execute(Runnable) uses the default serial executor, so payloads are built and
    // queued one at a time in call order. This method does not check opt-out mode.
    AsyncTask.execute(new Runnable() {
      @Override
      public void run() {
        JSONObject obj = bigDataJson(event, properties);
        synchronized (queue) {
          queue.add(obj.toString());
        }
        try {
          // The service is started after every append. If startService throws SecurityException,
          // the payload remains in the queue for a later start to pick up.
          Intent intent = new Intent(mcontext, RTIService.class);
          mcontext.startService(intent);
        } catch(SecurityException e) {
          Log.e(TAG, "Security Exception occured");
          return;
        }
        Log.v(TAG, "Method BIG DATA: " + obj.toString());
      }
    });
  }

  // Builds the payload: event "e", properties "p", context "c" (app, device, locale, user, lib), "id", "v", "sentAt"
  private static JSONObject bigDataJson(String event, Map<String, String> properties) {
    PackageInfo pInfo = null;
    try {
      pInfo = mcontext.getPackageManager().getPackageInfo(mcontext.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    String version = pInfo.versionName;
    int verCode = pInfo.versionCode;

    JSONObject last = new JSONObject();

    try {
      last.put("e", event);

      JSONObject p = new JSONObject();
      Iterator<Map.Entry<String, String>> iter = properties.entrySet().iterator();
      while (iter.hasNext()) {
        Map.Entry mEntry = (Map.Entry) iter.next();
        p.put(mEntry.getKey().toString(), mEntry.getValue().toString());
      }
      last.put("p", p);


      JSONObject c = new JSONObject();

      JSONObject a = new JSONObject();
      a.put("n", mcontext.getApplicationContext().getPackageName());
      a.put("v", version);
      // Joins the version name and version code, so "2.3" with code 45 becomes "2.3.45".
      a.put("b", version + "." + String.valueOf(verCode));
      c.put("a", a);

      JSONObject d = new JSONObject();
      d.put("id", RTIConfig.getUUID());
      // The advertising id is sent only after a successful lookup that did not report
      // limit-ad-tracking.
      if (advertisingIdRetrieved && !optOutPrivacy) d.put("idfa", advertisingId);
      d.put("m", Build.MODEL);
      // Falls back to brand plus model, for example "Acme X1", when no market name is known.
      String marketName = Devices.getDeviceName();
      if (marketName != null) {
        d.put("n", marketName);
      } else {
        d.put("n", Build.BRAND + " " + Build.MODEL);
      }
      // A null OS name is not stored, because JSONObject.put with a null value removes the key.
      d.put("o", getOsName());
      d.put("ov", Build.VERSION.RELEASE);
      c.put("d", d);

      c.put("loc", locale);

      if(pk_id != null && !pk_id.isEmpty()) {
        c.put("u", pk_id);
      }

      JSONObject lib = new JSONObject();
      lib.put("n", "rti-analytics-android");
      lib.put("v", version());

      c.put("lib", lib);

      last.put("c", c);
      // A new random id for each payload. "v" is the fixed payload format version, separate from
      // the SDK version sent in "lib".
      last.put("id", UUID.randomUUID());
      last.put("v", "1.0.0");
      // Uses local time with milliseconds and a numeric zone offset such as "+0100". The English
      // locale keeps the digits ASCII.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
      Calendar calendar = Calendar.getInstance();
      sdf.setTimeZone(calendar.getTimeZone());
      last.put("sentAt", sdf.format(calendar.getTime()));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return last;
  }

  /**
   * Scans the public static fields of Build.VERSION_CODES for one whose value equals SDK_INT and
   * returns its name. The object passed to getInt is ignored for static fields. Returns null when
   * no field matches.
   */
  private static String getOsName() {
    Field[] fields = Build.VERSION_CODES.class.getFields();
    for (Field field : fields) {
      String fieldName = field.getName();
      int fieldValue = -1;
      try {
        fieldValue = field.getInt(new Object());
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (NullPointerException e) {
        e.printStackTrace();
      }
      if (fieldValue == Build.VERSION.SDK_INT) {
        return fieldName;
      }
    }
    return null;
   }



  // utility
  public static boolean isOpt_out_mode() {
    return opt_out_mode;
  }
  /*
* Getter Method
* */
  public static String getEditore() {
    return editore;
  }
  public static String getPiattaforma() {
    return piattaforma;
  }
  public static String getAggregato() {
    return aggregato;
  }
  public static String getBrand() { return brand; }
  /**
   * Both getters fall back to the same fixed literal when the configuration set no value.
   */
  public static String getVideoGroup() { return videoGroup==null? "mediaset" : videoGroup; }
  public static String getVideoSubGroup() { return videoSubGroup==null? "mediaset" : videoSubGroup; }

  /**
   * @return Mappa che associa il nome di ogni modulo di tracciamento al suo id cliente.
   */
  public static Map<String,String> clientIds(){
    Map<String, String> clientIds = new HashMap<>();
    if(providers != null) {
        for (Provider p : providers) {
          String clientId = p.clientIds();
          String traker = p.getClass().getSimpleName().toLowerCase();
          clientIds.put(traker, clientId);
        }
    }
    return clientIds;
  }

  public static String getReferral() {
    return referral;
  }

  /**
   * Forwards the same listener to RTIService, so both hold the latest one. null clears it in both
   * places.
   */
  public static void setListener(RTIAnalyticsListener listener) {
    RTIAnalytics.listener = listener;
    RTIService.setListener(listener);
  }

  public static void setReferral(String referral) { RTIAnalytics.referral = referral; }

  public static String getAdvertisingId() { return advertisingId; }

  public enum EventType {Init, Play, Pause, Seek, Stop, EOF, Pos, PrerollStart, PrerollStop, MidrollStart, MidrollStop, PostrollStart, PostrollStop, Alive, Stalled, Reset}

  public enum Refresh {norefresh, refreshceawe};

  public enum Onair {online, offline, next, follow};

  public enum VideoType {Fep, Clip};

  public enum VideoTypology {VOD, Live};

  public enum VideoTypePlayed {Content, Advertising};

  /**
   * The four values set in setup, in the order it requires them. They stay null when setup stops
   * before reaching them.
   */
  private static String editore;
  private static String piattaforma;
  private static String aggregato;
  private static String brand;
  private static String referral = null;
  private static String locale;

  /**
   * Set from the limit-ad-tracking flag of the lookup. It stays false until a lookup succeeds.
   */
  private static boolean optOutPrivacy;

  private static String advertisingId;

  /**
   * Changes the given map in place and returns it; null gives null. It renames "Login" and
   * "UserId" to their lower-case keys unless those keys already exist. A "follow" onair becomes
   * lastonair, which may be null. Six keys are removed when their value is empty, so {"url":""}
   * loses "url", while null values are kept.
   */
  public static Map<String, String> mergeProperties(Map<String,String> properties) {

    if(properties == null) return null;

    if(properties.containsKey("Login") && !properties.containsKey("login")){
      String temp = properties.get("Login");
      properties.remove("Login");
      properties.put("login", temp);
    }

    if(properties.containsKey("UserId") && !properties.containsKey("userid")){
      String temp = properties.get("UserId");
      properties.remove("UserId");
      properties.put("userid", temp);
    }

    if(properties != null && properties.get("onair") != null && properties.get("onair").equalsIgnoreCase("follow")) {
      properties.remove("onair");
      properties.put("onair", lastonair);
    }

    String[] key = {"userid", "contentId", "sezione", "sottosezione", "titolo", "url"};
    ArrayList<String> keys = new ArrayList<String>(Arrays.asList(key));

    for (String k : keys) {
      if(properties.get(k) != null && properties.get(k).isEmpty()){
        properties.remove(k);
      }
    }
    return properties;
  }
}
