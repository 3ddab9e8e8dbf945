/*
 * Bridges the Android host and Flutter over a method channel, passing on location data carried by
 * intents whose "Scope" extra is "widget". onAttachedToEngine creates the channel and handler, and
 * activity attachment registers this object for new intents. Flutter calls "configure" to have the
 * launch intent replayed as "onLaunch", and each later intent arrives through onNewIntent as
 * "onResume". Both paths go through sendMessageFromIntent, which uses the lateinit channel, so
 * engine attachment must come before either. "getWidgetData" answers with a fixed string on the
 * main thread.
 */
package it.ixnenex.widgetnativebridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

import java.util.HashMap

import kotlin.concurrent.thread

class WidgetnativebridgePlugin : FlutterPlugin, MethodChannel.MethodCallHandler, PluginRegistry.NewIntentListener, ActivityAware {

    /**
     * Calls are routed by this name, so the Flutter-side channel must use the same string.
     */
    val METHOD_CHANNEL: String = "widgetnativebridge"

    var activity: Activity? = null
    private var activityBinding: ActivityPluginBinding? = null
    /**
     * Set only in setupChannel; reading it before onAttachedToEngine throws
     * UninitializedPropertyAccessException.
     */
    lateinit var channel: MethodChannel
    var mContext: Context? = null

    private fun setupChannel(messenger: BinaryMessenger, context: Context) {
        mContext = context

        channel = MethodChannel(messenger, METHOD_CHANNEL)
        channel.setMethodCallHandler(this)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
        activityBinding = binding

        binding.addOnNewIntentListener(this)
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        setupChannel(binding.binaryMessenger, binding.applicationContext)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "getWidgetData") {
            // Replies are posted to the UI thread.
            thread {
                try {
                    // Reply to the caller on the UI thread
                    Handler(Looper.getMainLooper()).post {
                        result.success("DATA")
                    }
                } catch (e: Exception) {
                    activity?.runOnUiThread {
                        // An error is reported only when an activity is attached and the exception
                        // class has a canonical name, which anonymous and local classes lack.
                        e::class.java.canonicalName?.let { result.error(it, e.localizedMessage, null) }
                    }
                }
            }
        } else if (call.method == "configure") {
            configure(result)
        } else {
            result.notImplemented()
        }
    }

    /**
     * Sends the widget data of the launch intent to the channel, unless the activity was launched from history
     * @param result Response to send back to [MethodCall] handler
     */
    fun configure(result: MethodChannel.Result) {
        activity?.let {
            it.intent?.let {
                // A zero result means the activity was not relaunched from recents, so an old
                // widget intent is not replayed.
                if (it.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY == 0) {
                    sendMessageFromIntent("onLaunch", activity?.intent)
                }
            }
        }
        // Succeeds with null whether or not a message was sent.
        result.success(null)
    }

    fun sendMessageFromIntent(method: String, intent: Intent?): Boolean {
        val scope = intent?.getStringExtra("Scope")
        // Intents without a "widget" scope are ignored.
        if (scope != null && scope == "widget") {

            // get stringExtra from intent with value set by widget
            val idLocation = intent?.getStringExtra("Location")
            val nameLocation = intent?.getStringExtra("LocationName")

            // Both extras are required; if either is missing, nothing is sent.
            if (idLocation != null && nameLocation != null) {
                val args = HashMap<String, String>();
                args.put("scope", "widget")
                args.put("locationId", idLocation)
                args.put("locationName", nameLocation)

                // Send location data to the Flutter side
                channel.invokeMethod(method, args);
            }
        }
        // Returns true in every case, even when nothing was sent.
        return true
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Clears the handler so no further calls reach this detached instance.
        channel.setMethodCallHandler(null)
    }

    override fun onNewIntent(intent: Intent): Boolean {
        val result = sendMessageFromIntent("onResume", intent)
        if (result) {
            activity?.let {
                // Storing the new intent means a later "configure" replays it as "onLaunch"
                // instead of the original launch intent.
                activity?.intent = intent
            }
        }
        return result
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // A configuration change is treated as a full detach, and reattachment registers the
        // listener again through onAttachedToActivity.
        onDetachedFromActivity()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        onAttachedToActivity(binding)
    }

    override fun onDetachedFromActivity() {
        // The listener is removed before the binding is dropped, so intents aimed at a detached
        // activity are not forwarded.
        activityBinding?.removeOnNewIntentListener(this)
        activityBinding = null
        activity = null
    }
}
