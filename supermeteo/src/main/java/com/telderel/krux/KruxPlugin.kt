/*
 * Bridges a Flutter method channel named "krux" to the Krux Android SDK for consent, audience
 * segments and page-view tracking. Dart calls arrive in onMethodCall and are routed to private
 * handlers, which either send Bundles to KruxEventAggregator or answer from cached state. The SDK
 * is initialized in onAttachedToActivity, where two callbacks are registered that fill shared
 * fields asynchronously. The segments callback fills mSegments, and a successful consent-set
 * response sets mHasConsentAcquired, which page tracking needs before it sends anything.
 */
package com.telderel.krux

import android.os.Bundle
import android.util.Log
import com.krux.androidsdk.aggregator.KruxConsentCallback
import com.krux.androidsdk.aggregator.KruxEventAggregator
import com.krux.androidsdk.aggregator.KruxSegments
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class KruxPlugin: FlutterPlugin, MethodCallHandler, ActivityAware {

  // The MethodChannel that handles the communication between Flutter and native Android
  //
  // This local reference serves to register the plugin with the Flutter Engine and unregister it
  // when the Flutter Engine is detached from the Activity
  private lateinit var channel : MethodChannel
  /**
   * Starts as an empty list and is replaced only by a non-empty segment string from the SDK, so an
   * empty or null callback keeps the previous list.
   */
  private var mSegments: List<String>? = emptyList()
  private lateinit var mActivity: ActivityPluginBinding
  private val _configid = "t4rmfygnw"
  /**
   * Becomes true only in handleConsentSetResponse and is never set back to false here.
   */
  private var mHasConsentAcquired = false
  private val TAG = "KruxPlugin"

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "krux")
    channel.setMethodCallHandler(this)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    when (call.method) {
      "init" -> {
        result.success(true);
      }
      "setConsent" -> {
        handleConsent(result, call)
      }
      "getSegments" -> {
        getSegments(result)
      }
      "trackPageView" -> {
        handleTrackPage(result, call)
      }
      else -> {
        result.notImplemented()
      }
    }
  }



  private fun handleConsent(result: Result, call: MethodCall){
    val b = Bundle()
    b.putString("pr", "GDPR")
    // Any flag absent from the call arguments is sent as false, so a partial map marks every
    // omitted category as not granted.
    b.putBoolean("dc", call.argument("dataCollection") ?: false)
    b.putBoolean("al", call.argument("analytics") ?: false)
    b.putBoolean("tg", call.argument("targeting") ?: false)
    b.putBoolean("cd", call.argument("crossDevice") ?: false)
    b.putBoolean("sh", call.argument("sharingData") ?: false)
    b.putBoolean("re", call.argument("reidentification") ?: false)

    // Success is reported as soon as the request is handed to the SDK; the real outcome arrives
    // later through consentCallback.
    KruxEventAggregator.consentSetRequest(b)
    result.success(true)

  }

  private fun getSegments(result: Result){
    Log.d(TAG, "MSegments; $mSegments")
    // Ensures Dart always receives a list and never null.
    if (mSegments == null){
      mSegments = emptyList<String>()
    }
    result.success(mSegments)

  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
  }
   fun handleTrackPage(result: Result, call: MethodCall){
    // Until a consent-set response has arrived, page views are dropped but still reported as
    // success, so the Dart side sees no error.
    if (!mHasConsentAcquired){
      result.success(true)
      return
    }
    try {
      // If no activity has been attached, reading mActivity throws and the catch reports false.
      val packageName = mActivity.activity.applicationContext.packageName
      // Page attributes are keyed by the application's package name
      val b = Bundle()
      // Each key is read and written under the same prefixed name; for package "com.example.app"
      // the key is "com.example.app_mx_cn_content_id". Missing arguments are stored as null.
      b.putString( packageName+ "_mx_cn_content_id", call.argument<String>( packageName+ "_mx_cn_content_id"))
      // Only this attribute is left out entirely when absent, rather than being stored as null.
      if (call.argument<String>(packageName + "_mx_cn_ss") != null){
        b.putString(packageName + "_mx_cn_ss", call.argument<String>(packageName + "_mx_cn_ss"))
      }
      b.putString( packageName+ "_mx_cn_content_type", call.argument<String>(packageName+ "_mx_cn_content_type"))
      b.putString(packageName + "_mx_cn_sc", call.argument<String>(packageName+ "_mx_cn_sc"))
      b.putString(packageName + "_mx_mb_publisher", call.argument<String>(packageName+ "_mx_mb_publisher"))
      b.putString(packageName + "_mx_mb_area", call.argument<String>(packageName+ "_mx_mb_area"))
      b.putString( packageName+ "_mx_mb_aggregate", call.argument<String>(packageName+ "_mx_mb_aggregate") )
      b.putString( packageName+ "_mx_cn_brand", call.argument<String>(packageName+ "_mx_cn_brand") )
      b.putString( packageName+ "_mx_cn_s", call.argument<String>(packageName+ "_mx_cn_s")  )
      b.putString( packageName+"_mx_mb_n", call.argument<String>(packageName+"_mx_mb_n") )


      val ca = Bundle()
      // The content id is read under a plain key, not a package-prefixed one, and ca is passed as
      // an empty Bundle.
      KruxEventAggregator.trackPageView(call.argument<String>("contentId"), b, ca)

      result.success(true)
    }catch(e: Exception){
      result.success(false)
    }

  }



  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    mActivity = binding
    // Splits the comma-separated segment string; for example, "a,b" becomes ["a","b"].
    val segmentsCallback = KruxSegments {
      Log.d(TAG, "Krux formatted segments: $it")
      if (it != null){
        if (it.isNotEmpty()){
          mSegments = it.split(",")

        }

      }
      Log.d(TAG, "MSegments callback; $mSegments")
      Log.d(TAG, "segments (raw) callback; $it")

    }

    val consentCallback = object: KruxConsentCallback{
      override fun handleConsentGetError(errorString: String?) {

      }

      override fun handleConsentGetResponse(responseString: String?) {

      }

      override fun handleConsentSetError(errorString: String?) {
        Log.d(TAG, "Set consent error: $errorString")
      }

      // This is the only place that enables handleTrackPage to send page views.
      override fun handleConsentSetResponse(responseString: String?) {
         Log.d(TAG, "Set consent response: $responseString")
         mHasConsentAcquired = true

      }

      override fun handleConsumerPortabilityError(errorString: String?) {

      }

      override fun handleConsumerPortabilityResponse(responseString: String?) {

      }

      override fun handleConsumerRemoveError(errorString: String?) {

      }

      override fun handleConsumerRemoveResponse(responseString: String?) {

      }

    }

    // Runs on every activity attach and registers both callbacks, so segments and consent state
    // start arriving only after this point.
    KruxEventAggregator.initialize(binding.activity, _configid,  segmentsCallback, true, consentCallback)

  }

  override fun onDetachedFromActivity() {

  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
  }

  override fun onDetachedFromActivityForConfigChanges() {
  }
}
