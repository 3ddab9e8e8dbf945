/*
 * Starts MainActivity under Robolectric and checks that its Flutter engine ends up with each of
 * eleven plugins registered and a Dart message handler for each matching channel name. It also
 * checks that the bridge plugin holds this activity and that the event aggregator was initialized.
 */
package it.ixnenex.supermeteo;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dradatro.mobile_system_proxy.MobileSystemProxyPlugin;
import com.hms.hms_analytics.HmsAnalyticsPlugin;
import com.hms.platformextended.PlatformExtendedPlugin;
import com.krux.androidsdk.aggregator.KruxEventAggregator;
import com.os.operando.advertisingid.AdvertisingIdPlugin;
import com.telderel.krux.KruxPlugin;
import com.telderel.nielsen.nielsen.NielsenPlugin;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;

import it.ixnenex.caldalin_sdk.CaldalinSdkPlugin;
import it.ixnenex.gartetro_gdpr.GartetroGdprPlugin;
import it.ixnenex.renvatec_sdk.RenvatecSdkPlugin;
import it.ixnenex.rti_lab_sdk.RtiLabSdkPlugin;
import it.ixnenex.widgetnativebridge.WidgetnativebridgePlugin;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Eleven plugin classes that the engine's registry must hold; CHANNELS lists eleven channel
     * names in the same order.
     */
    private static final List<Class<? extends FlutterPlugin>> PLUGINS = Arrays.asList(
            MobileSystemProxyPlugin.class, HmsAnalyticsPlugin.class, PlatformExtendedPlugin.class,
            AdvertisingIdPlugin.class, KruxPlugin.class, NielsenPlugin.class, CaldalinSdkPlugin.class,
            GartetroGdprPlugin.class, RenvatecSdkPlugin.class, RtiLabSdkPlugin.class, WidgetnativebridgePlugin.class);
    private static final List<String> CHANNELS = Arrays.asList("mobile_system_proxy", "hms_analytics",
            "platform_extended", "advertising_id", "krux", "nielsen", "caldalin_sdk", "gartetro_gdpr", "renvatec_sdk",
            "rti_lab_sdk", "widgetnativebridge");

    @Test
    public void registrantHookRegistersEveryPluginAndTheActivityIsAttached() {
        // The aggregator's call log is static, so it is cleared to keep earlier activity launches
        // from satisfying the final check.
        KruxEventAggregator.calls.clear();
        // setup drives the activity through create, start and resume before the engine is read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PluginRegistry plugins = activity.getFlutterEngine().getPlugins();
        DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
        // The class name is the failure message, so a failing run names the missing plugin.
        for (Class<? extends FlutterPlugin> plugin : PLUGINS) assertTrue(plugin.getName(), plugins.has(plugin));
        for (String channel : CHANNELS) assertTrue(channel, dart.hasHandler(channel));
        // The same instance is required, not just an equal one: the bridge must hold the activity
        // that was launched.
        assertSame(activity, ((WidgetnativebridgePlugin) plugins.get(WidgetnativebridgePlugin.class)).getActivity());
        // The initialize call must have been recorded with exactly this argument.
        assertTrue(KruxEventAggregator.calls.contains("initialize t4rmfygnw"));
    }
}
