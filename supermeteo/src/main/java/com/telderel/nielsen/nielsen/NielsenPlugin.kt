/*
 * Bridges Flutter calls on the "nielsen" channel to the Nielsen AppSdk. On engine attachment it
 * stores the application context, registers this handler and calls SdkBgFgDetectionUtility. An
 * "init" call builds the SDK configuration from its arguments and creates the AppSdk instance.
 * "sendEvent" then passes metadata to that instance, so it relies on a successful "init" having
 * come first.
 */
package com.telderel.nielsen.nielsen

import android.app.Application
import android.content.Context
import android.util.Log

import com.nielsen.app.sdk.AppSdk
import com.nielsen.app.sdk.IAppNotifier

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

import org.json.JSONException
import org.json.JSONObject

class NielsenPlugin : FlutterPlugin, MethodCallHandler {
    /// The MethodChannel that handles the communication between Flutter and native Android
    private lateinit var channel: MethodChannel
    /**
     * Assigned only in startSdk, so any sendEvent before a successful init finds this unset.
     */
    private lateinit var mAppSdk: AppSdk
    private lateinit var mContext: Context

    private val TAG = "Nielsen"

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "nielsen")
        mContext = flutterPluginBinding.applicationContext
        channel.setMethodCallHandler(this)
        // The context is cast to Application, or null if it is not one, before being passed on.
        SdkBgFgDetectionUtility(mContext as? Application).handleSdkLifecycleEvents()
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        if (call.method == "sendEvent") {
            sendEvent(call)
            // Success is reported as soon as the metadata is handed over, whatever the SDK then
            // does with it.
            result.success(null)
        } else
            if (call.method == "init") {
                if (startSdk(call)) {
                    result.success(null)
                } else {
                    // The failure reply carries no meaningful code or message; the cause is only
                    // written to the log by startSdk.
                    result.error("","",null)
                }
            } else {
                result.notImplemented()
            }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }

    private fun sendEvent(methodCall: MethodCall) {

        // An argument missing from the call comes back as null here.
        val type : String? = methodCall.argument<String>("type")
        val sectionAndroid: String? = methodCall.argument<String>("sectionAndroid")
        val assetId: String? = methodCall.argument<String>("assetId")

        val obj = JSONObject()
        // Keys are renamed for the SDK: sectionAndroid goes in as section and assetId as assetid.
        // A null value leaves that key out of the object.
        obj.put("type",type).put("section",sectionAndroid).put("assetid",assetId)

        mAppSdk.loadMetadata(obj)

    }

    private fun startSdk(methodCall: MethodCall): Boolean {

        val appIdAndroid = methodCall.argument<String>("appIdAndroid")
        val appVersion = methodCall.argument<String>("appVersion")
        val appname = methodCall.argument<String>("appname")
        val sfcode = methodCall.argument<String>("sfcode")
        val devDebug = methodCall.argument<Boolean>("nol_devDebug")

        try {
            val obj = JSONObject()
            obj.put("appid", appIdAndroid)
                .put("appversion", appVersion)
                .put("appname", appname)
                .put("sfcode", sfcode)

            // Only an explicit true enables debug; a null or false argument omits the key
            // entirely.
            if (devDebug == true) {
                obj.put("nol_devDebug","DEBUG")
            }

            // The notifier only writes the SDK's three callback values to the debug log.
            val iappNotifier = IAppNotifier { p0, p1, p2 ->  Log.d(TAG, "event: $p0 $p1 $p2") }
            // Each init call builds a fresh AppSdk, replacing any earlier instance.
            mAppSdk = AppSdk(mContext, obj, iappNotifier)

        } catch (ex: JSONException) {
            Log.e(TAG, "Couldn’t prepare JSONObject for appSdkConfig", ex)
            return false
        }

        return true
    }
}
