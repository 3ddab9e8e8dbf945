/*
 * Bridges a Flutter method channel named "renvatec_sdk" to the Nucleon location-tracking SDK.
 * Attaching to the engine initializes the SDK with a server token and keeps the application
 * context that later SDK calls receive. Dart calls forward GDPR consent, check whether tracking is
 * authorized, choose a tracking mode and start tracking. startTracking acts at most once per
 * plugin instance, guarded by the started flag. Detaching from the engine stops tracking and
 * removes the handler.
 */
package it.ixnenex.renvatec_sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.renvatec.nucleon.AuthorizationStatus;
import com.renvatec.nucleon.GDPRAuthorizationStatus;
import com.renvatec.nucleon.Nucleon;
import com.renvatec.nucleon.NucleonTrackingMode;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.HashMap;

/**
 * RenvatecSdkPlugin
 */
public class RenvatecSdkPlugin implements FlutterPlugin, MethodCallHandler {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private MethodChannel channel;
  /**
   * Set on the first start so later checkAndStartTracking calls do not start the SDK again;
   * nothing here resets it.
   */
  private boolean started = false;
  private Context mContezt;
  private static MethodChannel.Result globalResult;
  /**
   * Static mode name set through setTrackingMode. startTracking reads it only on the first start,
   * so it must be set before checkAndStartTracking to take effect. Null means no mode was chosen.
   */
  static String modeTracking;
  private static String serverToken="YOUR_NUCLEON_SERVER_TOKEN";

  @Override
  public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "renvatec_sdk");
    channel.setMethodCallHandler(this);
    // The SDK is initialized here, before any channel call can reach the handler.
    Nucleon.getInstance().initialize(flutterPluginBinding.getApplicationContext(),
            serverToken);
    mContezt=flutterPluginBinding.getApplicationContext();

  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
    Log.d("## method",call.method);
    if (call.method.equals("getPlatformVersion")) {
      result.success("Android " + android.os.Build.VERSION.RELEASE);
    } else if (call.method.equals("sendConsent")) {
      // The cast unboxes the "consent" argument, so the Dart side must send a bool.
      boolean consentFromFlutter=(boolean) call.argument("consent");
      Log.d("#### consentFromFlutter",String.valueOf(consentFromFlutter));
      sendConsent(consentFromFlutter);
      result.success(true);
    }else if (call.method.equals("checkPermission")){
      result.success(checkAuthorizationStatus());
    }else if (call.method.equals("checkAndStartTracking")) {
      // Tracking starts only when authorized. The reply is the authorization result, so it is true
      // even when tracking had already started earlier.
      boolean startTracking=checkAuthorizationStatus();
      if (startTracking)
        startTracking();
      Log.d("#### startTracking",String.valueOf(startTracking));
      result.success(startTracking);
    }else if (call.method.equals("setTrackingMode")) {
      // "mode" is expected to be a map, and only its "renvatecAndroid" entry is used. A missing
      // entry leaves the previous mode in place.
      HashMap<String, String> modeMap = (HashMap<String, String>) call.argument("mode");
      setTrackingMode(modeMap.get("renvatecAndroid"));
      result.success(true);
    }else {
      result.notImplemented();
    }
  }

  static void setTrackingMode(String renvatecMode){
    if (renvatecMode!=null){
      modeTracking=renvatecMode;
    }
  }

  /**
   * Maps true to AGREE and false to DENIED, always passing the stored application context.
   */
  private void sendConsent(boolean consent) {
    if (consent) {
      Nucleon.getInstance().updateGDPRConsent(mContezt, GDPRAuthorizationStatus.AGREE);
    } else {
      Nucleon.getInstance().updateGDPRConsent(mContezt, GDPRAuthorizationStatus.DENIED);
    }
  }

  /**
   * True only if the SDK reports AUTHORIZED and, on Android 10 and later,
   * ACCESS_BACKGROUND_LOCATION is granted. Any exception is swallowed and yields false.
   */
  private boolean checkAuthorizationStatus() {
    boolean startTracking = false;
    try {
      AuthorizationStatus status =
              Nucleon.getInstance().getAuthorizationStatus(mContezt);
      // Below Android 10 (API 29, VERSION_CODES.Q) the background-location check is skipped and
      // SDK authorization alone decides.
      if (status == AuthorizationStatus.AUTHORIZED &&
              (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q ||
              ActivityCompat.checkSelfPermission(mContezt, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
        startTracking = true;
      }
    } catch (Exception e) {

    }
    return startTracking;
  }

  private void startTracking() {
    if (!started) {
      started = true;
      if (modeTracking != null) {
       // "CONTINUOUS" and "EFFICIENT" map to the same-named modes. Any other non-null string, for
       // example "FOO", falls to RESPONSIVE, while a null mode uses EFFICIENT.
       switch (modeTracking) {
          case "CONTINUOUS": {
            Nucleon.getInstance().startTracking(mContezt, NucleonTrackingMode.CONTINUOUS);
            break;
          }
          case "EFFICIENT": {
            Nucleon.getInstance().startTracking(mContezt, NucleonTrackingMode.EFFICIENT);
            break;
          }
          default: {
            Nucleon.getInstance().startTracking(mContezt, NucleonTrackingMode.RESPONSIVE);
          }
        }
      } else
        Nucleon.getInstance().startTracking(mContezt, NucleonTrackingMode.EFFICIENT);
    }
  }
  private void stopTracking(){
    Nucleon.getInstance().stopTracking(mContezt);
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    // Runs on every engine detach, whether or not startTracking ever ran.
    stopTracking();
    channel.setMethodCallHandler(null);
  }
}
