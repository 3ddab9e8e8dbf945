/*
 * Gathers string and number constants into one class with no behaviour. The KEY_ constants name
 * entries in a remote configuration, and the PREF_KEY_ constants name SharedPreferences entries.
 * The rest are fixed values: an ad string, a locality placeholder, timings, a default theme id, an
 * empty-value marker and internal URL schemes. Lookups match on the string values, so renaming a
 * constant is harmless but editing its value changes which entry is read or written.
 */
package it.mediaset.meteo.configuration;

import java.util.ArrayList;
import java.util.Arrays;

public class Configuration {
    /**
     * Each follow group, tomorrow and today, has four entries: a default, an enable flag, and
     * start and end bounds.
     */
    public static final String KEY_RTI_CONFIG_FOLLOW_TOMORROW_DEFAULT = "meteo.follow.tomorrow.default";
    public static final String KEY_RTI_CONFIG_FOLLOW_TOMORROW_DEFAULT_ENABLE = "meteo.follow.tomorrow.default.enable";
    public static final String KEY_RTI_CONFIG_FOLLOW_TOMORROW_START = "meteo.follow.tomorrow.start";
    public static final String KEY_RTI_CONFIG_FOLLOW_TOMORROW_END = "meteo.follow.tomorrow.end";
    public static final String KEY_RTI_CONFIG_FOLLOW_TODAY_DEFAULT = "meteo.follow.today.default";
    public static final String KEY_RTI_CONFIG_FOLLOW_TODAY_DEFAULT_ENABLE = "meteo.follow.today.default.enable";
    public static final String KEY_RTI_CONFIG_FOLLOW_TODAY_START = "meteo.follow.today.start";
    public static final String KEY_RTI_CONFIG_FOLLOW_TODAY_END = "meteo.follow.today.end";
    public static final String KEY_RTI_CONFIG_THEME_EROGATOR_URL = "app.themeErogator.url";
    public static final String KEY_RTI_CONFIG_URL_VIDEO_LIST= "app.video.list.url";
    public static final String KEY_RTI_CONFIG_URL_ITEM_VIDEO= "app.video.item.url";
    public static final String KEY_RTI_CONFIG_URL_VIDEO= "app.video.url";

    /**
     * The news keys mirror the three video keys above: a list URL, an item URL and a base URL.
     */
    public static final String KEY_RTI_CONFIG_URL_NEWS_LIST = "app.news.list.url";
    public static final String KEY_RTI_CONFIG_URL_ITEM_NEWS = "app.news.item.url";
    public static final String KEY_RTI_CONFIG_URL_NEWS= "app.news.url";

    public static final String KEY_RTI_CONFIG_GOOGLE_ADS_URL = "google.mobile.ads.native.url";
    public static final String KEY_RTI_CONFIG_GOOGLE_ADS_ENABLE = "google.mobile.ads.native.enable";
    public static final String KEY_RTI_CONFIG_GOOGLE_ADS_MPT = "google.mobile.ads.native.mpt";
    /**
     * There are two default entries, one with the suffix estero and one without. The choice
     * between them is made by the caller.
     */
    public static final String KEY_RTI_CONFIG_GOOGLE_ADS_MPT_DEFAULT_ESTERO = "google.mobile.ads.native.mpt.default.estero";
    public static final String KEY_RTI_CONFIG_GOOGLE_ADS_MPT_DEFAULT = "google.mobile.ads.native.mpt.default";


    /**
     * The remote key is app.info, not a .url key, even though the constant name says URL.
     */
    public static final String KEY_RTI_CONFIG_SETTINGS_OPTION_URL = "app.info";

    public static final String KEY_RTI_CONFIG_THEME_SHARELINK_URL = "app.themeShareLink.url";

    public static final String KEY_RTI_CONFIG_MESSAGE_SOCIAL = "app.share.mesg";
    public static final String KEY_RTI_CONFIG_TITLE_SOCIAL = "app.share.title";
    public static final String KEY_RTI_CONFIG_URL_SOCIAL = "app.share.url";

    public static final String KEY_RTI_CONFIG_ENABLE_ADV = "google.mobile.ads.enabled";

    /**
     * The snow-report entries share the app.bn prefix: a URL, a button switch and a whitelist.
     */
    public static final String KEY_RTI_CONFIG_URL_SNOW_REPORT = "app.bn.url";
    public static final String KEY_RTI_CONFIG_SNOW_REPORT_ENABLE = "app.bn.button";
    public static final String KEY_RTI_CONFIG_SNOW_REPORT_WHITELIST = "app.bn.whites";

    public static final String KEY_RTI_CONFIG_DEFAULT_LOCALITIES = "meteo.default.locations";
    public static final String KEY_RTI_CONFIG_LOCATION_PERMISSION_MESSAGE = "app.location.permission.message";

    public static final String KEY_RTI_CONFIG_EPSON_BASE_URL = "app.meteo.epson.baseurl";

    public static final String KEY_RTI_CONFIG_FOLLOW_DELTATIME = "meteo.follow.deltatime";
    public static final String KEY_RTI_CONFIG_FOLLOW_DELTAVARIATION= "meteo.follow.variation.default";

    public static final String KEY_APP_SMOG_HIDE = "app.smog.hide";







    //Sharedpreferences
    public static final String PREF_KEY_PREFIX = "pref_telderel_";
    public static final String PREF_KEY_FIRST_ACCESS = "isFirstAccess";
    public static final String PREF_KEY_TUTORIAL_START_ACCESS = "isViewedTutorialStart";
    public static final String PREF_KEY_VIEWED_TUTORIAL_ADD_LOCATION_SEARCH = "isViewedTutorialAddLocationSearch";
    public static final String PREF_KEY_VIEWED_TUTORIAL_ADD_LOCATION_EDIT = "isViewedTutorialAddLocationEdit";
    public static final String PREF_KEY_VIEWED_TUTORIAL_FOLLOW_LOCATION = "isViewedTutorialFollowLocation";

    public static final String PREF_KEY_VIEWED_TUTORIAL_HP = "isViewedTutorialHp";
    /**
     * Unlike the neighbouring is... flags, this key is named as a count.
     */
    public static final String PREF_KEY_VIEWED_COUNT_TUTORIAL_SCROLL_VERTICAL_HP = "countViewedTutorialScrollVerticalHp";
    public static final String PREF_KEY_VIEWED_TUTORIAL_SCROLL_VERTICAL_HP = "isViewedTutorialScrollVerticalHp";


    public static final String PREF_KEY_ENABLE_GEOLOCALITATION = "isEnableGeoLocalitation";
    /**
     * This is the only pref key that carries the prefix, giving "pref_telderel_themeId". Dropping
     * or changing the prefix loses the saved theme.
     */
    public static final String PREF_KEY_THEME_ID = PREF_KEY_PREFIX + "themeId";
    public static final String PREF_KEY_SHOW_BAD_LOCATION = "isShowBadLocation";


    /**
     * A value in its own right, not a lookup key like the KEY_ constants.
     */
    public static final String MPT_BACKGROUND_NATIVE_ADV = "met_mt_andrs_all_ba_u";


    /**
     * A literal token, braces included. Any replacement must match this exact string.
     */
    public static final String PLACEHOLDER_ID_LOCALITY = "{place_id}";

    public static final int DEFAULT_TIME_SPLASHSCREEN = 10000;


    //networking


    public static final String DEFAULT_URL_CATEGORY_THEME = "http://apps.forecast.example/app/theme/themes.json";

    public static final String DEFAULT_ID_THEME = "standard";
    /**
     * The two deltas are equal now but are kept as separate constants, so either can change
     * without the other.
     */
    public static final int DELTA_TIME_MINUTE_HOURS = 45;
    public static final int DELTA_TIME_MINUTE_ESA = 45;

    /**
     * Three dashes. Code that tests for this marker must compare against this string, not check
     * for null or empty.
     */
    public static final String DEFAULT_NULL_VALUE = "---";

    /**
     * A separate constant from PREF_KEY_PREFIX; neither string is built from the other.
     */
    public static final String PREFS_KEY = "prefsTeldeRel";

    //SCHEMS
    public static final ArrayList<String> INTERNAL_SCHEMA = new ArrayList<>(Arrays.asList("telderel"));


}
