/*
 * Collects device, app and SDK facts from Android APIs and build constants, and assembles them
 * into user-agent, backend-name and SDK-info strings that reuse the same name and version lookups.
 * It also bundles stateless helpers for maps, JSON, URLs, colours, hashing, root detection and
 * OkHttp calls. The advertising-id and HMS checks choose a provider at run time and fall back to
 * the first matching kit in the caller's kit map. The only shared state is the two constant
 * package-name lists.
 */
package it.mediaset.lab.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Single;

import it.mediaset.lab.sdk.internal.AmazonAdvertisingIdClientInfo;
import it.mediaset.lab.sdk.internal.GmsAdvertisingIdClientInfo;
import it.mediaset.lab.sdk.internal.HuaweiServiceInfo;
import it.mediaset.lab.sdk.internal.IAdvertisingIdClientInfo;
import it.mediaset.lab.sdk.internal.NetworkDataMetrics;
import it.mediaset.lab.sdk.internal.NetworkEventListener;
import it.mediaset.lab.sdk.internal.smil.SmilException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Abstraction of Services and Util methods for the RTI-Labs SDKs. */
public class SdkUtils {
  /**
   * Package names for which isOtt returns true. The match is exact, so a suffix not listed here
   * counts as not OTT.
   */
  private static final List<String> OTT_PACKAGE_NAMES =
      Arrays.asList(
          "it.evrovik.android.videomediaset",
          "it.evrovik.android.videomediaset.preprod",
          "it.evrovik.android.videomediaset.dev",
          "it.mediaset.lab.sdk.sample");
  /**
   * Package names for which isNews returns true, matched exactly against the running package name.
   */
  private static final List<String> NEWS_PACKAGE_NAMES =
      Arrays.asList(
          "it.froggy.tgcom",
          "it.froggy.tgcom.dev",
          "it.froggy.tgcom.preprod",
          "it.mediaset.tgcom.huawei.android",
          "it.mediaset.tgcom.huawei.android.dev",
          "it.froggymedia.sportmediaset",
          "it.froggymedia.sportmediaset.dev",
          "it.froggymedia.sport.preprod",
          "it.fascinopgt.android.witty",
          "it.fascinopgt.android.witty.dev",
          "it.fascinopgt.witty.dev",
          "it.fascinopgt.witty",
          "it.mediaset.tg5.android",
          "it.mediaset.tg5.android.dev");
  /**
   * Platform token written into getBackendAppName and substituted for the #platform# placeholder
   * in URLs.
   */
  public static final String PLATFORM = "android";
  /** Return the buildDevice name. */
  public static String getBuildDeviceName() {
    return Build.DEVICE;
  }

  /** Return the device name. */
  public static String getDeviceName() {
    // The manufacturer is prepended only when the model does not already start with it,
    // case-sensitively: manufacturer "abc" with model "abc X1" gives "Abc X1", and with model "Z2"
    // gives "Abc Z2".
    String manufacturer = android.os.Build.MANUFACTURER;
    String model = android.os.Build.MODEL;
    if (model.startsWith(manufacturer)) {
      return capitalize(model);
    } else {
      return capitalize(manufacturer) + " " + model;
    }
  }

  /** Return the device name at OS settings level (set by the user) */
  public static String getUserDeviceName(Context context) {
    // Falls back in turn to the System and Secure "bluetooth_name" settings, then to
    // getDeviceName, so the result is non-null whenever the build constants are.
    String deviceName =
        Settings.Global.getString(context.getContentResolver(),
            Settings.Global.DEVICE_NAME);

    // if no device name found, try other Settings
    if (deviceName == null) {
      deviceName = Settings.System.getString(context.getContentResolver(), "bluetooth_name");
    }
    if (deviceName == null) {
      deviceName = Settings.Secure.getString(context.getContentResolver(), "bluetooth_name");
    }

    // if deviceName is still not set, set the deviceName as android settings are completely missing
    return deviceName==null?getDeviceName():deviceName;
  }

  /**
   * Upper-cases the first letter after the start or after any whitespace; non-letters do not clear
   * the flag, so "1abc def" becomes "1Abc Def". Null or empty input is returned unchanged.
   */
  private static String capitalize(String s) {
    if (TextUtils.isEmpty(s)) {
      return s;
    }
    char[] arr = s.toCharArray();
    boolean capitalizeNext = true;
    StringBuilder phrase = new StringBuilder();
    for (char c : arr) {
      if (capitalizeNext && Character.isLetter(c)) {
        phrase.append(Character.toUpperCase(c));
        capitalizeNext = false;
        continue;
      } else if (Character.isWhitespace(c)) {
        capitalizeNext = true;
      }
      phrase.append(c);
    }
    return phrase.toString();
  }

  public static String getAppNameAndVersionCode(Context context) {
    return getAppName(context) + "/" + getAppVersionCode(context);
  }

  public static String getAppName(Context context) {
    // Returns "" when the package name is empty or the package cannot be found.
    String appName = "";
    String packageName = context.getPackageName();
    PackageManager packageManager = context.getPackageManager();
    ApplicationInfo applicationInfo = null;
    if (!TextUtils.isEmpty(packageName)) {
      try {
        // Looks up the package name from the context's ApplicationInfo, not the packageName local,
        // which only gates the lookup.
        applicationInfo =
            packageManager.getApplicationInfo(context.getApplicationInfo().packageName, 0);
      } catch (PackageManager.NameNotFoundException e) {
        applicationInfo = null;
      }
    }
    if (applicationInfo != null) {
      appName = (String) packageManager.getApplicationLabel(applicationInfo);
    }

    return appName;
  }

  public static String getAppVersionName(Context context) {
    String packageName = context.getPackageName();
    // Stays "" when the package name is empty or the lookup throws NameNotFoundException.
    String version = "";
    PackageManager packageManager = context.getPackageManager();
    if (!TextUtils.isEmpty(packageName)) {
      try {
        PackageInfo pi = packageManager.getPackageInfo(packageName, 0);
        version = pi.versionName;
      } catch (PackageManager.NameNotFoundException e) {
      }
    }
    return version;
  }

  /** Return the versionCode of the container app. */
  public static String getAppVersionCode(Context context) {
    String packageName = context.getPackageName();
    int versionCode = 0;
    // On lookup failure the result is "", not "0".
    String versionCodeStr = "";
    PackageManager packageManager = context.getPackageManager();
    if (!TextUtils.isEmpty(packageName)) {
      try {
        PackageInfo pi = packageManager.getPackageInfo(packageName, 0);
        versionCode = pi.versionCode;
        versionCodeStr = String.valueOf(versionCode);
      } catch (PackageManager.NameNotFoundException e) {
      }
    }

    return versionCodeStr;
  }

  public static String getAndroidVersionAndDeviceName(Context context) {
    // Produces text like " (Linux;Android <release>; Abc X1 Build/<id>) ", with leading and
    // trailing spaces so it can sit between the other user-agent parts.
    StringBuilder builder =
        new StringBuilder(" (Linux;Android " + Build.VERSION.RELEASE);
    String currentDeviceName = getDeviceName();
    if (!TextUtils.isEmpty(currentDeviceName)) {
      builder.append("; ").append(currentDeviceName);
    }
    if (!TextUtils.isEmpty(Build.ID)) {
      builder.append(" Build/").append(Build.ID);
    }
    builder.append(") ");
    return builder.toString();
  }

  public static String getUserAgent(Context context) {
    // The SDK info is left-justified in a 20-character field; longer text is not cut. The app
    // version code appears twice, once after the app name and once at the end of the SDK info.
    return getAppNameAndVersionCode(context)
        + SdkUtils.getAndroidVersionAndDeviceName(context)
        + String.format("%-20s", getSdkInfo(context));
  }

  public static String getWebViewUserAgent(String previousUserAgent, Context context) {
    // A width of length+1 appends exactly one trailing space, so the parts come out as "<previous>
    // <name>/<code> <sdk info>".
    String userAgent = String.format("%-" + (1 + previousUserAgent.length()) + "s", previousUserAgent);
    String appNameAndVersionCode = getAppNameAndVersionCode(context);
    userAgent += String.format("%-" + (1 + appNameAndVersionCode.length()) + "s", appNameAndVersionCode);
    userAgent += getSdkInfo(context);

    return userAgent;
  }

  public static String getSdkInfo(Context context) {
    // Yields e.g. "RTILabSDK/2.11.10;smartphone-app;<package>;<versionName>;<versionCode>".
    return "RTILabSDK/"
        + getSdkVersion()
        + ";"
        + getPlatformType(context)
        + ";"
        + getPackageNameAndVersionName(context)
        + ";"
        + SdkUtils.getAppVersionCode(context);
  }

  public static String getPackageNameAndVersionName(Context context) {
    return context.getPackageName()
        + ";"
        + SdkUtils.getAppVersionName(context);
  }

  public static String getBackendAppName(Context context) {
    // Yields "android/<release>/<package>/<versionName>-<versionCode>".
    return SdkUtils.PLATFORM
        + "/"
        + Build.VERSION.RELEASE
        + "/"
        + context.getPackageName()
        + "/"
        + SdkUtils.getAppVersionName(context)
        + "-"
        + SdkUtils.getAppVersionCode(context);
  }

  public static String getPlatformType(Context context) {
    // Check about platformType
    return isTablet(context) ? "tablet-app" : "smartphone-app";
  }

  public static boolean isTablet(Context context) {
    // Masks out the screen-size bits; both the large and the xlarge sizes compare at or above
    // SCREENLAYOUT_SIZE_LARGE and count as tablet.
    int layoutSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    return layoutSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
  }

  /** Return the lists of the authorities and all the information about any given provider. */
  static List<String> getAuthorityProviderList(Context mContext) {
    List<String> providerList = new ArrayList<>();
    List<ProviderInfo> listProvider =
        mContext.getPackageManager().queryContentProviders(null, 0, 0);
    for (ProviderInfo pi : listProvider) {
      // Only authorities ending in this suffix are kept; all other providers are skipped.
      if (pi.authority.endsWith("rti.lab.sdk.provider")) {
        providerList.add(pi.authority);
      }
    }
    return providerList;
  }

  /* Return the sdk version number. */
  public static String getSdkVersion() {
    return "2.11.10";
  }

  /**
   * Return the id of device (aka DeviceId e.g. AAID for android systems).
   *
   * @param context Context
   * @param allKits Map of all kits installed
   */
  public static Single<Optional<String>> getAdvertisingId(
      Context context, Map<Class<? extends RTILabKit>, RTILabKit> allKits) {
    // Deferred, so the provider checks and the id lookup run on each subscription, not when this
    // method is called.
    return Single.defer(() -> {
      IAdvertisingIdClientInfo advertisingIdClientInfo = null;

      // Order of preference: Google Play services, then a device whose manufacturer matches the
      // check in isAmazonServiceAvailable, then a kit from the map.
      if (SdkUtils.isGoogleServiceAvailable(context)) {
        advertisingIdClientInfo = new GmsAdvertisingIdClientInfo(context);
      } else if (SdkUtils.isAmazonServiceAvailable()) {
        advertisingIdClientInfo = new AmazonAdvertisingIdClientInfo(context);
      } else if (allKits != null) {
        // Takes the first kit, in the map's iteration order, that implements
        // IAdvertisingIdClientInfo; no such kit or any error in the chain yields Optional.empty().
        return Single.just(allKits)
            .flattenAsObservable(Map::entrySet)
            .filter(kv -> kv.getValue() instanceof IAdvertisingIdClientInfo)
            .map(Map.Entry::getValue)
            .firstOrError()
            .map(kit -> ((IAdvertisingIdClientInfo) kit).getId())
            .map(Optional::ofNullable)
            .onErrorReturnItem(Optional.empty());
      } else {
        Log.w("RTILabSDK", "getAdvertisingId failed because HuaweiKit has not been initialized. On Huawei devices, you need to call RTILabSDK.with(...) before using this method.");
      }

      // Reached only for the two built-in providers or a null kit map; the latter gives
      // Optional.empty() after the warning.
      String advertisingId = advertisingIdClientInfo != null ? advertisingIdClientInfo.getId() : null;
      return Single.just(Optional.ofNullable(advertisingId));
    });
  }

  /**
   * Replace some pre-setup fields with correct version inside a url
   *
   * @param context To retrieve package name and app version.
   * @param url the original url.
   * @return the finalized url.
   */
  public static String replaceDefaultPlaceholderOnUrl(Context context, String url) {
    // Each placeholder is replaced at every occurrence, e.g. "a/#platform#/b" becomes
    // "a/android/b".
    if (url.contains("#os-version#")) url = url.replace("#os-version#", Build.VERSION.RELEASE);
    if (url.contains("#sdk-version#")) url = url.replace("#sdk-version#", SdkUtils.getSdkVersion());
    if (url.contains("#package-id#")) url = url.replace("#package-id#", context.getPackageName());
    if (url.contains("#platform#")) url = url.replace("#platform#", PLATFORM);
    if (url.contains("#app-version#"))
      url = url.replace("#app-version#", SdkUtils.getAppVersionName(context));
    return url;
  }

  /**
   * Return a Map of query params from a given URI.
   *
   */
  public static Map<String, Object> getQueryParamsMapFromUrl(Uri uri) {
    Map<String, Object> map = new HashMap<>();

    Set<String> args = uri.getQueryParameterNames();

    for (String s : args) {
      List<String> values = uri.getQueryParameters(s);
      // A name with one value maps to that String; a repeated name maps to a nested map built from
      // "key=value" values, so "f=a=1&f=b=2" gives f -> {a=1, b=2}.
      if (values.size() == 1) map.put(s, values.get(0));
      else {
        Map<String, String> valuesOfList = new HashMap<>();
        for (String value : values) {
          // Values without "=" are dropped; for "a=b=c" only "a" -> "b" is kept, because only the
          // first two split parts are read.
          if (value.contains("=")) {
            List<String> keyValue = Arrays.asList(value.split("=", -1));
            valuesOfList.put(keyValue.get(0), keyValue.get(1));
          }
        }
        map.put(s, valuesOfList);
      }
    }
    return map;
  }

  /** Return true if the current application is a Ott. */
  public static boolean isOtt(Context context) {
    return OTT_PACKAGE_NAMES.contains(context.getPackageName());
  }

  /** Return true if the current application is a News. */
  public static boolean isNews(Context context) {
    return NEWS_PACKAGE_NAMES.contains(context.getPackageName());
  }

  public static String createStringFromArrayWithCommaSeparator(List<String> list) {
    return TextUtils.join(",", list);
  }

  public static boolean checkContextStatusForGlide(Context context) {
    // A null context, or an Activity that is destroyed or finishing, returns false; any other
    // context returns true.
    if (context == null) return false;
    if (context instanceof Activity) {
      Activity act = (Activity) context;
      return !act.isDestroyed() && !act.isFinishing();
    }

    return true;
  }

  public static Single<Response> getOkHttpResponseAsync(OkHttpClient client, Request request) {
    return Single.create(
        emitter -> {
          Call call = client.newCall(request);
          // Disposing the subscriber cancels the OkHttp call.
          emitter.setCancellable(call::cancel);
          call.enqueue(
              new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                  // tryOnError, unlike onError, does not raise an undeliverable error when the
                  // subscriber has already disposed.
                  emitter.tryOnError(e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                  // Any HTTP status is delivered as success, and the subscriber receives the
                  // Response and must close its body.
                  emitter.onSuccess(response);
                }
              });
        });
  }

  public static Map<String, Object> addPrefixOnMapKeys(Map<String, Object> originalMap, String prefix) {
    // A LinkedHashMap keeps the original key order.
    Map<String, Object> newMap = new LinkedHashMap<>();

    for (Map.Entry<String, Object> entry : originalMap.entrySet()) {

      Object value = entry.getValue();
      // Nested maps are rebuilt recursively, so inner keys get the prefix too: {"a":1,"b":{"c":2}}
      // with "x_" becomes {"x_a":1,"x_b":{"x_c":2}}.
      if (entry.getValue() instanceof Map) {
        value = addPrefixOnMapKeys((Map) entry.getValue(), prefix);
      }
      newMap.put(SdkUtils.changeSingleKey(entry.getKey(), prefix), value);
    }
    return newMap;
  }

  public static String encryptSHA256(String txt) {
    try {
      // Returns the lowercase hex SHA-256 digest of the UTF-8 bytes, always 64 characters; "" if
      // the algorithm is unavailable.
      final MessageDigest digest = MessageDigest.getInstance("SHA-256");
      byte[] hash = digest.digest(txt.getBytes(StandardCharsets.UTF_8));
      StringBuilder sb = new StringBuilder();
      for (byte b : hash) {
        String hex = Integer.toHexString(0xff & b);
        // Integer.toHexString drops leading zeros, so byte 0x0a gives "a" and is padded to "0a" to
        // keep two digits per byte.
        if (hex.length() == 1) sb.append('0');
        sb.append(hex);
      }
      return sb.toString();
    } catch (NoSuchAlgorithmException e) {
    }

    return "";
  }

  private static String changeSingleKey(String originalKey, String prefix) {
    return prefix + originalKey;
  }

  public static <K, V> void removeNullsFromMap(Map<K, V> map) {
    // Removal through the iterator changes the map in place without a
    // ConcurrentModificationException; entries with a null key or a null value are dropped.
    Iterator<Map.Entry<K, V>> iterator = map.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<K, V> entry = iterator.next();

      if (entry.getValue() == null || entry.getKey() == null) {
        iterator.remove();
      }
    }
  }

  public static JsonObject mergeJson(JsonObject first, JsonObject second) {
    // Mutates and returns first; keys already in first are overwritten by second's values, one
    // level deep only.
    for (Map.Entry<String, JsonElement> mmap : second.entrySet()) {
      first.add(mmap.getKey(), mmap.getValue());
    }
    return first;
  }

  public static boolean isGoogleServiceAvailable(Context context) {
    // Any result other than SUCCESS counts as unavailable, including cases where Play services are
    // installed but need an update.
    return GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context) ==  ConnectionResult.SUCCESS;
  }

  static Single<Boolean> isHmsServiceAvailable(Context context, Map<Class<? extends RTILabKit>, RTILabKit> allKits) {
    // A null map logs a warning and gives false; a map with no HuaweiServiceInfo kit, or an error
    // in the chain, also gives false.
    if (allKits == null) {
      Log.w("RTILabSDK", "isHmsServiceAvailable failed because HuaweiKit has not been initialized. On Huawei devices, you need to call RTILabSDK.with(...) before using this method.");
      return Single.just(false);
    }
    return Single.just(allKits)
      .flattenAsObservable(Map::entrySet)
      .filter(kv -> kv.getValue() instanceof HuaweiServiceInfo)
      .map(Map.Entry::getValue)
      .firstOrError()
      .map(kit -> ((HuaweiServiceInfo) kit).isHmsServiceAvailable(context))
      .onErrorReturnItem(false);
  }

  public static boolean isAmazonServiceAvailable() {
    // A case-insensitive comparison of Build.MANUFACTURER only, with no service query.
    return Build.MANUFACTURER.equalsIgnoreCase("Amazon");
  }

  public static Single<Boolean> isDeviceRooted() {
    // The checks run when this method is called, not on subscription, because Single.just takes an
    // already computed value; they short-circuit in order, so file and process checks are skipped
    // when the build tags already match.
    return Single.just(
        checkRootMethod1()
            || checkRootMethod2()
            || checkRootMethod3());
  }

  private static boolean checkRootMethod1() {
    String buildTags = android.os.Build.TAGS;
    return buildTags != null && buildTags.contains("test-keys");
  }

  private static boolean checkRootMethod2() {
    String[] paths = {
      "/system/app/Superuser.apk",
      "/sbin/su",
      "/system/bin/su",
      "/system/xbin/su",
      "/data/local/xbin/su",
      "/data/local/bin/su",
      "/system/sd/xbin/su",
      "/system/bin/failsafe/su",
      "/data/local/su",
      "/su/bin/su"
    };
    // Returns true as soon as any listed path exists.
    for (String path : paths) {
      if (new File(path).exists()) {
        return true;
      }
    }
    return false;
  }

  private static boolean checkRootMethod3() {
    Process process = null;
    try {
      // Any line of output from "which su" means true; a missing binary or any other Throwable
      // means false, and the process is destroyed either way.
      process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
      BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
      return in.readLine() != null;
    } catch (Throwable t) {
      return false;
    } finally {
      if (process != null) {
        process.destroy();
      }
    }
  }

  public static String toCamel(String s) {
    // Each underscore is removed and the next character upper-cased: "ab_cd" becomes "abCd", and a
    // trailing underscore is dropped, so "ab_" becomes "ab".
    if (!s.contains("_")) return s;
    StringBuilder sb = new StringBuilder(s);
    int index = sb.indexOf("_");
    int index2;
    while (index > -1) {
      // Clamping to the length keeps a trailing underscore from reading past the end of the
      // builder.
      index2 = Math.min(index + 2, sb.length());
      sb.replace(index, index2, sb.substring(index + 1, index2).toUpperCase());
      index = sb.indexOf("_");
    }
    return sb.toString();
  }

  public static <T> T deserializeJsonString(Gson gson, String json, Type classOfT) {
    // Null or empty JSON returns null without calling Gson; Gson parse errors propagate to the
    // caller.
    if (TextUtils.isEmpty(json)) {
      return null;
    }
    return gson.fromJson(json, classOfT);
  }

  public static String extractFieldFromJsonObject(String name, JsonObject jsonElement) {
    try {
      // Returns null for an absent key or for a value Gson cannot give as a string.
      if (jsonElement.has(name)) return jsonElement.get(name).getAsString();
    } catch (UnsupportedOperationException | ClassCastException ignored) {}
    return null;
  }

  public static JsonArray extractArrayFromJsonObject(String name, JsonObject jsonElement) {
    try {
      // Returns null for an absent key or for a value that is not a JSON array.
      if (jsonElement.has(name)) return jsonElement.get(name).getAsJsonArray();
    } catch (UnsupportedOperationException | ClassCastException | IllegalStateException ignored) {}
    return null;
  }

  public static String getNormalizedHexColor(String orgColor) {
    // orgColor must be non-empty, since charAt(0) is read first; a missing '#' is added.
    String normalizedColor = orgColor;
    if (normalizedColor.charAt(0) != '#') {
      normalizedColor = "#" + normalizedColor;
    }

    // 3-digit hexcolor, we need to convert it to #RRGGBB
    if (normalizedColor.length() == 4) {
      // "#abc" expands to "#aabbcc" by doubling each digit.
      normalizedColor =
          String.valueOf(normalizedColor.charAt(0))
              + normalizedColor.charAt(1)
              + normalizedColor.charAt(1)
              + normalizedColor.charAt(2)
              + normalizedColor.charAt(2)
              + normalizedColor.charAt(3)
              + normalizedColor.charAt(3);
    }

    // 8-digit hexcolor, we need to convert it to #AARRGGBB
    if (normalizedColor.length() == 9) {
      // Moves the trailing alpha to the front: "#11223344" gives "#44" plus "112233", i.e.
      // "#44112233".
      String alpha = "#" + normalizedColor.substring(7, 9);
      if (normalizedColor.charAt(0) == '#') normalizedColor = normalizedColor.replace("#", "");
      normalizedColor = alpha + normalizedColor.substring(0, 6);
    }

    return normalizedColor;
  }

  /**
   *
   * @param e SmilException
   * @return correct BackendException error code (converted as e.g. CTS-SMIL-1)
   */
  public static BackendException fromSmilErrorToBackendException(SmilException e) {
    // Attaches whatever metrics NetworkEventListener.findRequestMetrics returns for the
    // exception's original response, and passes "CTS-SMIL-" as the code prefix.
    NetworkDataMetrics networkDataMetrics = NetworkEventListener.findRequestMetrics(e.originalResponse());
    return new BackendException(e.errorParserCode(),
        e.exception(),
        Integer.valueOf(e.originalResponseCode()),
        networkDataMetrics,
        "CTS-SMIL-");
  }

  public static String extractSeriesGuidFromId(String episode) {
    // Only one trailing slash is stripped, so "a/b/c/" gives "c", while "a/b//" and any input
    // without a slash give "".
    if (episode.endsWith("/"))
      episode = episode.substring(0, episode.length()-1);
    int position = episode.lastIndexOf("/");
    String result = "";
    if (position != -1)
      result = episode.substring(position + 1);

    return result;
  }
}
