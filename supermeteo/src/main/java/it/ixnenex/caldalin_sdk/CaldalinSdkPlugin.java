/*
 * Connects a Flutter app to the Caldalin analytics library. On engine attach it keeps the
 * application context, configures Caldalin with trackId as the only track URL, trackDomain as the
 * domain and migration enabled, and only then starts handling calls. The initialize branch repeats
 * that configuration from the saved context, and the page-view branch turns named string arguments
 * into numbered page categories, custom parameters and session parameters on one event before
 * handing it to Caldalin.
 */
package it.ixnenex.caldalin_sdk;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import caldalin.android.sdk.Caldalin;
import caldalin.android.sdk.CaldalinConfiguration;
import caldalin.android.sdk.events.PageViewEvent;
import caldalin.android.sdk.events.eventParams.PageParameters;
import caldalin.android.sdk.events.eventParams.SessionParameters;

/**
 * Flutter plugin on channel "caldalin_sdk" with two methods, "initialize" and "trackPageView"; any
 * other method gets notImplemented.
 */
public class CaldalinSdkPlugin implements FlutterPlugin, MethodCallHandler {

  /**
   * Set in onAttachedToEngine and read by the initialize branch.
   */
  private Context mContext;
  private static Caldalin caldalin;

  final static String trackId = "YOUR_TRACK_ID";
  final static String trackDomain = "https://track.example";


  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    mContext = flutterPluginBinding.getApplicationContext();
    MethodChannel channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "caldalin_sdk");

    List<String> trackUrls = new ArrayList<>();
    trackUrls.add(trackId);

    CaldalinConfiguration caldalinConfiguration =

        new CaldalinConfiguration.Builder(trackUrls, trackDomain)
          .enableMigration()
          .build();

    // init is given an Application here, so the binding's application context is cast; a context
    // of any other type would throw ClassCastException.
    Caldalin.getInstance().init((Application) flutterPluginBinding.getApplicationContext(), caldalinConfiguration);

    // The handler is registered after Caldalin is initialised, so no channel call reaches
    // onMethodCall before init has run.
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
    if (call.method.equals("initialize")) {

      List<String> trackUrls = new ArrayList<>();
      trackUrls.add(trackId);

      CaldalinConfiguration caldalinConfiguration =

          new CaldalinConfiguration.Builder(trackUrls, trackDomain)
          .enableMigration()
          .build();

      // Unlike the attach path, this passes the stored context's application context without a
      // cast.
      Caldalin.getInstance().init(mContext.getApplicationContext(), caldalinConfiguration);

      result.success("");
    } else if (call.method.equals("trackPageView")) {
      String contentId = (String) call.argument("contentId");
      // The session value is prefixed, so a cs5 of "tv" is sent as "androidtv".
      String cs5 = "android" + (String) call.argument("cs5");
      String cs6 = (String) call.argument("cs6");
      String cg1 = (String) call.argument("cg1");
      String cg2 = (String) call.argument("cg2");
      String cg3 = (String) call.argument("cg3");
      String cg4 = (String) call.argument("cg4");
      String cg5 = (String) call.argument("cg5");
      String cg6 = (String) call.argument("cg6") == null ? null : (String) call.argument("cg6");
      String cg9 = (String) call.argument("cg9");
      String cg10 = (String) call.argument("cg10");
      String cp1 = (String) call.argument("cp1");
      String cp2 = (String) call.argument("cp2");
      String cp6 = (String) call.argument("cp6");
      String cp51 = (String) call.argument("cp51");
      String cp53 = (String) call.argument("cp53");

      // With no contentId nothing is tracked, but the call still succeeds below.
      if (contentId != null) {
        PageViewEvent pageViewEvent = new PageViewEvent(contentId);
        PageParameters pageParameters = new PageParameters();
        HashMap<Integer, String> pageCategories = new HashMap<>();

        // Page categories use keys 1 to 6, 9 and 10; an argument that Dart did not send is put in
        // as a null value.
        pageCategories.put(1, cg1);
        pageCategories.put(2, cg2);
        pageCategories.put(3, cg3);
        pageCategories.put(4, cg4);
        pageCategories.put(5, cg5);
        pageCategories.put(6, cg6);
        pageCategories.put(9, cg9);
        pageCategories.put(10, cg10);
        pageParameters.setPageCategory(pageCategories);

        // Custom parameters use keys 1, 2, 6, 51 and 53, each taken from the cp argument with the
        // same number.
        HashMap<Integer, String> customParams = new HashMap<>();
        customParams.put(1, cp1);
        customParams.put(2, cp2);
        customParams.put(6, cp6);
        customParams.put(51, cp51);
        customParams.put(53, cp53);

        pageParameters.setParameters(customParams);

        pageViewEvent.setPageParameters(pageParameters);

        SessionParameters sessionParams = new SessionParameters();

        // Session parameters hold only keys 5 and 6, taken from the prefixed cs5 and from cs6.
        HashMap<Integer, String> sessionParametersMap = new HashMap<>();
        sessionParametersMap.put(5, cs5);
        sessionParametersMap.put(6, cs6);

        sessionParams.setParameters(sessionParametersMap);

        pageViewEvent.setSessionParameters(sessionParams);
        Caldalin.getInstance().trackPage(pageViewEvent);
      }

      // Dart receives an empty string whether or not an event was sent.
      result.success("");
    } else {
      result.notImplemented();
    }
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
  }
}
