/*
 * Exposes the JVM's configured HTTP proxy to Dart over the "mobile_system_proxy" method channel. A
 * "getProxy" call reads the proxy through getSystemProxy and replies with its encoded form, or
 * with null when no proxy is available. Any other method name is answered as not implemented.
 */
package com.dradatro.mobile_system_proxy

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class MobileSystemProxyPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        val channel =
            MethodChannel(flutterPluginBinding.flutterEngine.dartExecutor, "mobile_system_proxy")
        // The handler is a new instance rather than this; the class keeps no state, so either
        // object answers calls the same way.
        channel.setMethodCallHandler(MobileSystemProxyPlugin())
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "getProxy") {
            val proxy = getSystemProxy()
            // getSystemProxy yields null when http.proxyHost is unset or any exception is caught,
            // and the safe call then sends null to Dart.
            result.success(proxy?.encode())
        } else {
            result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }
}
