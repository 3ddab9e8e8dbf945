/*
 * Attaches the app's eleven plugin instances to the engine in the listed order, each through add,
 * so every channel that the Dart side or the tests call gets its handler.
 */
package io.flutter.plugins;

import android.util.Log;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

/**
 * Registers the app's Flutter plugins with the engine. The host calls registerWith when it configures its engine.
 */
public final class GeneratedPluginRegistrant {
    private static final String TAG = "GeneratedPluginRegistrant";

    /**
     * The tests also call this on a bare FlutterEngine with no activity, where the widget bridge
     * still answers.
     */
    public static void registerWith(@NonNull FlutterEngine flutterEngine) {
        add(flutterEngine, new com.dradatro.mobile_system_proxy.MobileSystemProxyPlugin());
        add(flutterEngine, new com.hms.hms_analytics.HmsAnalyticsPlugin());
        add(flutterEngine, new com.hms.platformextended.PlatformExtendedPlugin());
        add(flutterEngine, new com.os.operando.advertisingid.AdvertisingIdPlugin());
        add(flutterEngine, new com.telderel.krux.KruxPlugin());
        add(flutterEngine, new com.telderel.nielsen.nielsen.NielsenPlugin());
        add(flutterEngine, new it.ixnenex.caldalin_sdk.CaldalinSdkPlugin());
        add(flutterEngine, new it.ixnenex.gartetro_gdpr.GartetroGdprPlugin());
        add(flutterEngine, new it.ixnenex.renvatec_sdk.RenvatecSdkPlugin());
        add(flutterEngine, new it.ixnenex.rti_lab_sdk.RtiLabSdkPlugin());
        add(flutterEngine, new it.ixnenex.widgetnativebridge.WidgetnativebridgePlugin());
    }

    /** One plugin that fails to attach is logged and leaves the others registered. */
    private static void add(FlutterEngine flutterEngine, FlutterPlugin plugin) {
        try {
            flutterEngine.getPlugins().add(plugin);
        } catch (Exception e) {
            // Only Exception is caught; an Error thrown while attaching still ends registerWith
            // and leaves the later plugins unregistered.
            Log.e(TAG, "Error registering plugin " + plugin.getClass().getName(), e);
        }
    }
}
