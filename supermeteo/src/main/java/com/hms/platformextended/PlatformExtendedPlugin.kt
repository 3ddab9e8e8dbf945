/*
 * Answers "getPlatformExtendedName" on the "platform_extended" channel by running the Play
 * services check on a new background thread. The reply is posted back through the activity's UI
 * thread. mContext is set when the plugin attaches to the engine and mActivity when it attaches to
 * an activity. Both lateinit fields must be set before a call arrives.
 */
package com.hms.platformextended

import android.app.Activity
import android.content.Context

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

import kotlin.concurrent.thread

class PlatformExtendedPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
	private lateinit var mContext: Context
	private lateinit var mActivity: Activity
	
	override fun onMethodCall(call: MethodCall, result: Result) {
		if (call.method == "getPlatformExtendedName") {
			// The check runs on its own thread, and both the success and error replies are posted
			// to the UI thread because Flutter expects channel replies on the main thread.
			thread {
				try {
					val platformExtendedName = PlatformExtendedInnerPlugin.getPlatformExtendedName(mContext)
					mActivity.runOnUiThread { result.success(platformExtendedName) }
				} catch (e: Exception) {
					// Any exception from the check becomes a Flutter error, with the exception's
					// canonical class name as the code and its localized message as the text.
					mActivity.runOnUiThread { sendError(result, e) }
				}
			}
		} else {
			result.notImplemented()
		}
	}

	private fun sendError(result: Result, e: Exception) =
		result.error(e.javaClass.canonicalName, e.localizedMessage, null)
	
	override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
		val channel = MethodChannel(binding.binaryMessenger, "platform_extended")
		// The application context is kept, so the availability check does not depend on which
		// activity is attached.
		mContext = binding.applicationContext
		channel.setMethodCallHandler(this)
	}
	
	override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
	}
	
	override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
		// The detach callbacks leave mActivity unchanged, so it keeps pointing at the last
		// activity that was attached.
		mActivity = binding.activity
	}
	
	override fun onAttachedToActivity(binding: ActivityPluginBinding) {
		mActivity = binding.activity
	}
	
	override fun onDetachedFromActivity() {
	}
	
	override fun onDetachedFromActivityForConfigChanges() {
	}
}
