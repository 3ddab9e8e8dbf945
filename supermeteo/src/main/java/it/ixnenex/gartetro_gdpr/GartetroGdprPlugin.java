/*
 * Bridges a Flutter method channel named "gartetro_gdpr" to the GartetroCMP consent SDK on
 * Android. onAttachedToEngine keeps the application context and routes calls to onMethodCall.
 * onMethodCall dispatches by method name to small wrappers that read consent data from the SDK's
 * storage or from default shared preferences. The initialize call builds the SDK config from
 * optional channel arguments, starts the SDK and registers the shared static listener. askConsent
 * and openPreferences pass the activity tracked by the ActivityAware callbacks, and they may park
 * their Result in a static slot that the listener answers later with the purposes string.
 */
package it.ixnenex.gartetro_gdpr;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.gartetro.iab.GartetroCMP;
import com.gartetro.iab.GartetroCMPChangeListener;
import com.gartetro.iab.GartetroCMPConfig;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

public class GartetroGdprPlugin implements FlutterPlugin, MethodCallHandler, ActivityAware {

  /**
   * Created in onAttachedToEngine; onDetachedFromEngine only removes its handler.
   */
  private MethodChannel channel;
  /**
   * Application context from the engine binding. initializeGartetro and getSpecialString both use
   * it, so they need the plugin attached to the engine first.
   */
  private Context context;
  /**
   * Null while no activity is attached. In that state askConsent and openPreferences hand null to
   * the SDK.
   */
  private Activity contextActivity;
  /**
   * This is static and shared with the static listener. It holds the Result of a pending
   * askConsent or openPreferences call, and the listener answers it once when consent changes.
   */
  private static MethodChannel.Result globalResult;

  /**
   * Registered on every initialize call. On a consent change it replies to a pending globalResult
   * with the purposes string and clears it. Any exception thrown there is only logged.
   */
  private static GartetroCMPChangeListener listener =
          new GartetroCMPChangeListener() {
            @Override
            public void onConsentChanged() {
              try {
                showLogs();
                Log.d("####Consent", "Is consent Given? " + GartetroCMP.isConsentGiven());
                // Reading the slot and clearing it before replying means each pending Result is
                // answered at most once. A later consent change with no new request finds null and
                // sends nothing.
                MethodChannel.Result pending = globalResult;
                globalResult = null;
                if (pending != null) pending.success(GartetroCMP.getStorage().getPurposesString());
              } catch (Exception e) {
                Log.d("####Error", "" + e);
              }
            }
          };

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    // The name must match the one the Dart side gives its MethodChannel, or calls never reach this
    // handler.
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "gartetro_gdpr");
    this.context = flutterPluginBinding.getApplicationContext();
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull Result r) {
    // Only askConsent and openPreferences leave a Result for the consent listener to answer.
    switch (call.method) {
      case "isConsentGiven":
        isConsentGiven(r);
        break;
      case "consentString":
        r.success(getConsentString());
        break;
      case "getPurposesString":
        r.success(getPurposesString());
        break;
      case "getVendorsString":
        r.success(getVendorsString());
        break;
      case "getConsentTimeStamp":
        r.success(getConsentTimeStamp());
        break;
      case "getSpecialFeatures":
        r.success(getSpecialString());
        break;
      case "openPreferences":
        openPreferences(r);
        break;
      case "isPurposeEnabled":
        // The Integer argument is unboxed to int when passed, so the Dart side must send an
        // integer "idPurpose"; "vendorId" below works the same way.
        r.success(isPurposeEnabled(call.<Integer>argument("idPurpose")));
        break;
      case "isVendorEnabled":
        r.success(isVendorEnabled(call.<Integer>argument("vendorId")));
        break;
      case "initialize":
        initializeGartetro(call, r);
        break;
      case "shouldGetConsent":
        shouldGetConsent(r);
        break;
      case "askConsent":
        askConsent(r);
        break;
      case "clearData":
        r.success(clearData());
        break;
      case "googlePersonalized":
        r.success(getGooglePersonalized());
        break;
      default:
        r.notImplemented();
        break;
    }
  }

  private boolean clearData() {
    GartetroCMP.clearData();
    // Returns a constant, so the Dart caller gets a value once the SDK call returns.
    return true;
  }

  private long getConsentTimeStamp() {
    return GartetroCMP.getStorage().getConsentTimestamp();
  }

  private boolean isPurposeEnabled(int idPurpose) {
    return GartetroCMP.isPurposeEnabled(idPurpose);
  }

  private String getPurposesString() {
    return GartetroCMP.getStorage().getPurposesString();
  }

  private boolean getGooglePersonalized(){
    return GartetroCMP.getStorage().isGooglePersonalized();
  }

  private String getConsentString() {
    return GartetroCMP.getStorage().getConsentString();
  }

  private String getVendorsString() {
    return GartetroCMP.getStorage().getVendorsString();
  }

  private boolean isVendorEnabled(int vendorId) {
    return GartetroCMP.getStorage().isVendorConsentGivenForVendorId(vendorId);
  }

  void initializeGartetro(MethodCall call, Result r) {
    GartetroCMPConfig.Builder config = GartetroCMPConfig.builder();

    // Each option is applied only when the Dart side sends its key, so an omitted key keeps the
    // builder's default. A call with no arguments at all builds the config from defaults only.
    if (call.arguments != null) {
      String jsonOption = call.<String>argument("jsonContent");
      if (jsonOption != null) {
        config.jsonContent(jsonOption);
      }

      String cssOption = call.<String>argument("cssContent");
      if (cssOption != null) {
        config.cssContent(cssOption);
      }

      String csversionOption = call.<String>argument("csVersion");
      if (csversionOption != null) {
        config.csVersion(csversionOption);
      }

      String cookiePolicyIdOption = call.<String>argument("cookiePolicyId");
      if (cookiePolicyIdOption != null) {
        config.cookiePolicyId(cookiePolicyIdOption);
      }

      String siteIdOption = call.<String>argument("siteId");
      if (siteIdOption != null) {
        config.siteId(siteIdOption);
      }

      Boolean applyStylesOption = call.<Boolean>argument("applyStyles");
      if (applyStylesOption != null) {
        config.applyStyles(applyStylesOption);
      }

      Boolean googleAdsOption = call.<Boolean>argument("googleAds");
      if (googleAdsOption != null) {
        config.googleAds(googleAdsOption);
      }

      Boolean acceptIfDismissedOption = call.<Boolean>argument("acceptIfDismissed");
      if (acceptIfDismissedOption != null) {
        config.acceptIfDismissed(acceptIfDismissedOption);
      }

      Boolean gdprEnabledOption = call.<Boolean>argument("gdprEnabled");
      if (gdprEnabledOption != null) {
        config.gdprEnabled(gdprEnabledOption);
      }

      Boolean forceConsentOption = call.<Boolean>argument("forceConsent");
      if (forceConsentOption != null) {
        config.forceConsent(forceConsentOption);
      }

      Boolean preventDismissWhenLoadedOption = call.<Boolean>argument("preventDismissWhenLoaded");
      if (preventDismissWhenLoadedOption != null) {
        config.preventDismissWhenLoaded(preventDismissWhenLoadedOption);
      }
    }

    GartetroCMPConfig gartetroConfig = config.build();
    // Uses the application context, not the activity, so initialization does not depend on an
    // activity being attached.
    GartetroCMP.initialize(context, gartetroConfig);
    // The same static listener object is registered on every initialize call.
    GartetroCMP.registerChangeListener(listener);
    // Replies as soon as initialize returns; consent results arrive later through askConsent or
    // openPreferences.
    r.success(true);
  }

  public void isConsentGiven(Result r) {
    r.success(GartetroCMP.isConsentGiven());
  }

  void shouldGetConsent(Result r) {
    r.success(GartetroCMP.shouldGetConsent());
  }

  void askConsent(Result r) {
    // If consent already exists, the caller gets the current purposes string at once and no Result
    // is stored, but the SDK's askConsent still runs. Otherwise the Result waits in globalResult
    // for the listener.
    if (GartetroCMP.isConsentGiven()) r.success(GartetroCMP.getStorage().getPurposesString());
    else globalResult = r;
    GartetroCMP.askConsent(this.contextActivity);
  }

  public void openPreferences(Result r) {
    // Stored unconditionally, so the reply comes only from the listener after a consent change. It
    // replaces any Result already waiting.
    globalResult = r;
    GartetroCMP.openPreferences(this.contextActivity);
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    // Only the channel handler is removed; the static listener stays registered with the SDK.
    channel.setMethodCallHandler(null);
  }

  /**
   * Static so the static listener can call it. It logs each stored consent value under its own
   * debug tag.
   */
  private static void showLogs() {
    Log.d("#####getConsentString", GartetroCMP.getStorage().getConsentString());
    Log.d("#####getPurposesString", GartetroCMP.getStorage().getPurposesString());
    Log.d("#####getVendorsString", GartetroCMP.getStorage().getVendorsString());
    Log.d("#####gcTimestamp", GartetroCMP.getStorage().getConsentTimestamp() + "");
    Log.d("#####getVersion", GartetroCMP.getStorage().getVersion() + "");
  }

  protected String getSpecialString() {
    // Reads the IAB TCF special-features opt-in key straight from default shared preferences
    // rather than through the SDK, and returns the given default when the key is absent.
    SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
    return p.getString("IABTCF_SpecialFeaturesOptIns", "");
  }

  /**
   * askConsent and openPreferences pass this activity to the SDK. It is updated on reattach and
   * cleared on detach.
   */
  @Override
  public void onAttachedToActivity(ActivityPluginBinding binding) {
    this.contextActivity = binding.getActivity();
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    // Cleared while the activity is recreated; onReattachedToActivityForConfigChanges sets it
    // again.
    this.contextActivity = null;
  }

  @Override
  public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
    this.contextActivity = binding.getActivity();
  }

  @Override
  public void onDetachedFromActivity() {
    this.contextActivity = null;
  }
}
