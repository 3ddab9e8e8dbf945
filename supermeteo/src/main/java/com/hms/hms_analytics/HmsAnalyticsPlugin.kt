/*
 * Bridges Dart "logEvent" calls on the "hms_analytics" channel to HiAnalytics. On attach the
 * plugin registers itself as handler and obtains the analytics wrapper with the application
 * context. Each call turns the "parameters" map into a Bundle, forwards it with the event name,
 * and replies with null. Detaching clears the channel handler.
 */
package com.hms.hms_analytics

import android.os.Bundle

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class HmsAnalyticsPlugin : FlutterPlugin, MethodCallHandler {
  private lateinit var channel: MethodChannel
  private lateinit var instanceAnalyticsHms: AnalyticsClientWrapper

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) = init(flutterPluginBinding)

  private fun init(binding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(binding.binaryMessenger, "hms_analytics")
    channel.setMethodCallHandler(this)
    instanceAnalyticsHms = AnalyticsClientWrapper.getInstance(binding.applicationContext)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    if (call.method == "logEvent") {
      val eventName = call.argument<String>("name")
      // If a parameter has an unsupported type, the conversion throws here, so neither onEvent nor
      // result.success runs.
      val bundle = createBundleFromMap(call.argument<Map<String, Any>>("parameters"))
      instanceAnalyticsHms.onEvent(eventName, bundle)
      result.success(null)
    } else
      result.notImplemented()
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) = channel.setMethodCallHandler(null)

  /**
   * A null map returns a null Bundle, and each entry is stored with the typed put matching its
   * runtime class. For example, {"count": 3, "ok": true} becomes putInt("count", 3) and
   * putBoolean("ok", true). Dart ints arrive as Int when they fit in 32 bits and as Long
   * otherwise, so both branches are needed. A null value reaches the else branch, where value!!
   * throws before the message is built.
   */
  private fun createBundleFromMap(map: Map<String, Any?>?): Bundle? {
    if (map == null) {
      return null
    }

    val bundle = Bundle()
    for ((key, value) in map) {
      when (value) {
        is String -> bundle.putString(key, value)
        is Int -> bundle.putInt(key, value)
        is Long -> bundle.putLong(key, value)
        is Double -> bundle.putDouble(key, value)
        is Boolean -> bundle.putBoolean(key, value)
        else -> throw IllegalArgumentException("Unsupported value type: ${value!!.javaClass.canonicalName}")
      }
    }

    return bundle
  }
}
