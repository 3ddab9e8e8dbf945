/*
 * Exposes the advertising-ID helpers to Flutter over the "advertising_id" method channel.
 * Attaching to the engine stores the application context and registers this handler. Attaching to
 * an activity stores that activity, which is used only to post replies back to the UI thread. Each
 * supported call runs its lookup on a new background thread and answers the Result once, with
 * either the value or an error built from the exception.
 */
package com.os.operando.advertisingid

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

class AdvertisingIdPlugin: FlutterPlugin, MethodCallHandler, ActivityAware {
  /**
   * Every reply is posted through this activity, so an activity must be attached before a lookup
   * finishes. It is kept across detach and replaced on each reattach.
   */
  private lateinit var mActivity: Activity
  private lateinit var mContext: Context

  override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    val channel = MethodChannel(binding.binaryMessenger, "advertising_id")
    mContext = binding.applicationContext
    channel.setMethodCallHandler(this)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    when {
      call.method.equals("getAdvertisingId") -> {
        // The lookup can block, so it runs on a fresh thread, and the result is handed back with
        // runOnUiThread because Flutter replies belong on the platform thread.
        thread {
          try {
            val id = AdvertisingIdClient.getAdvertisingIdInfo(mContext)
            mActivity.runOnUiThread{
              result.success(id)
            }
          } catch (ex: Exception) {
            mActivity.runOnUiThread{
              // The error code is the exception's canonical class name, for example
              // java.io.IOException; no details object is sent.
              result.error(ex.javaClass.canonicalName, ex.localizedMessage, null)
            }
          }
        }
      }
      call.method.equals("isAdvertisingLimited") -> {
        thread {
          try {
            val isAdTracking = AdvertisingIdClient.getIsLimitAdTrackingEnabled(mContext)
            mActivity.runOnUiThread{
              result.success(isAdTracking)
            }
          } catch (ex: Exception) {
            mActivity.runOnUiThread{
              result.error(ex.javaClass.canonicalName, ex.localizedMessage, null)
            }
          }
        }
      }
      else -> result.notImplemented()
    }
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    mActivity = binding.activity
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    mActivity = binding.activity
  }
  override fun onDetachedFromActivityForConfigChanges() {}
  override fun onDetachedFromActivity() {}

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
  }
}
