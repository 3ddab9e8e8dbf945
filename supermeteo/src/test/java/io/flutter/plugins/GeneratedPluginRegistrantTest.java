/*
 * Robolectric tests that drive every plugin channel through the DartExecutor of the engine
 * MainActivity sets up, with ProvidersShadowPackageManager as a shadow. Each test first calls
 * start, which builds the activity and stores controller and dart, so value and call rely on dart
 * being set by then. call invokes a method with a Reply and runs the main looper until the reply
 * is done. value then asserts that the reply was a success. Tests that read static recorders such
 * as MessageManager.sent, Caldalin's pageViews or AppSdk.calls clear them first, so only this
 * test's entries count.
 */
package io.flutter.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import caldalin.android.sdk.Caldalin;
import caldalin.android.sdk.events.PageViewEvent;

import com.huawei.hms.analytics.HiAnalytics;
import com.krux.androidsdk.aggregator.KruxEventAggregator;
import com.nielsen.app.sdk.AppLaunchMeasurementManager;
import com.nielsen.app.sdk.AppSdk;
import com.renvatec.nucleon.network.MessageManager;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

import it.ixnenex.supermeteo.MainActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Each plugin, called on its channel as the Dart side would, on the engine that MainActivity sets up. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProvidersShadowPackageManager.class)
public class GeneratedPluginRegistrantTest {
    /**
     * Kept so tests can send new intents, pause and stop the activity, or reach it through get().
     */
    private ActivityController<MainActivity> controller;
    /**
     * The executor of the activity's engine; it is unset until start runs.
     */
    private DartExecutor dart;

    /** A Result that keeps the reply. */
    static class Reply implements MethodChannel.Result {
        /**
         * Volatile because call polls it between looper runs; each callback sets it after storing
         * its result.
         */
        volatile boolean done;
        /**
         * A success may carry null, so done, not value, tells whether an answer arrived.
         */
        Object value;
        /**
         * Only the error code is kept; the message and details are dropped.
         */
        String error;
        boolean notImplemented;

        @Override
        public void success(Object result) {
            value = result;
            done = true;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            error = errorCode;
            done = true;
        }

        @Override
        public void notImplemented() {
            notImplemented = true;
            done = true;
        }
    }

    private DartExecutor start(Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so
        // MainActivity's engine exists when the next line reads it.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        dart = controller.get().getFlutterEngine().getDartExecutor();
        return dart;
    }

    private DartExecutor start() {
        // A plain launch with no extras, unlike widgetIntent.
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Invokes method on channel and waits (running the main looper) up to two seconds for the reply. */
    private static Reply call(DartExecutor dart, String channel, String method, Object arguments) throws Exception {
        Reply reply = new Reply();
        // The reply may come during this call or only when the looper runs queued work.
        dart.invokeMethod(channel, method, arguments, reply);
        // After 200 rounds call returns even without an answer, so callers must check done; an
        // exception from the handler comes out of call, which the assertThrows tests use.
        for (int i = 0; i < 200 && !reply.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!reply.done) Thread.sleep(10);
        }
        return reply;
    }

    private Object value(String channel, String method, Object arguments) throws Exception {
        Reply reply = call(dart, channel, method, arguments);
        // Checked before the others, so a channel that never answers fails here rather than
        // showing up as a null value.
        assertTrue(channel + "." + method + " answered", reply.done);
        assertNull(reply.error);
        assertFalse(reply.notImplemented);
        return reply.value;
    }

    private static Map<String, Object> args(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // Keys and values alternate, so args("a", 1, "b", 2) gives {a=1, b=2}; an odd count throws
        // ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /**
     * Scope, Location and LocationName are the extras that reach Dart as scope, locationId and
     * locationName in onLaunch.
     */
    private static Intent widgetIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("Scope", "widget").putExtra("Location", "L1").putExtra("LocationName", "Roma");
    }

    @Test
    public void everyChannelAnswersAnUnknownMethodWithNotImplemented() throws Exception {
        start();
        // Each of the eleven channels answers an unknown method with notImplemented, not with an
        // error or silence.
        for (String channel : Arrays.asList("widgetnativebridge", "renvatec_sdk", "caldalin_sdk", "gartetro_gdpr",
                "rti_lab_sdk", "hms_analytics", "platform_extended", "advertising_id", "krux", "nielsen", "mobile_system_proxy")) {
            assertTrue(channel, call(dart, channel, "noSuchMethod", null).notImplemented);
        }
    }

    @Test
    public void widgetLaunchReachesDartOnConfigureAndANewIntentAsOnResume() throws Exception {
        start(widgetIntent());
        assertNull(value("widgetnativebridge", "configure", null));
        assertEquals("DATA", value("widgetnativebridge", "getWidgetData", null));
        controller.newIntent(widgetIntent().putExtra("Location", "L2"));
        // Two messages: onLaunch built from the extras L1 and Roma, then onResume for the new
        // intent carrying L2.
        assertEquals(2, dart.sentToDart.size());
        assertEquals("onLaunch", dart.sentToDart.get(0).getValue().method);
        assertEquals(args("scope", "widget", "locationId", "L1", "locationName", "Roma"),
                dart.sentToDart.get(0).getValue().arguments);
        assertEquals("onResume", dart.sentToDart.get(1).getValue().method);
        // The activity now holds the new intent, so its Location reads L2.
        assertEquals("L2", controller.get().getIntent().getStringExtra("Location"));
    }

    @Test
    public void widgetBridgeSendsNothingForOtherLaunchesAndDataWithoutAnActivity() throws Exception {
        // A launch from history sends no onLaunch, and a later intent lacking LocationName sends
        // no onResume either.
        start(widgetIntent().addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY));
        assertNull(value("widgetnativebridge", "configure", null));
        Intent noName = widgetIntent();
        noName.removeExtra("LocationName");
        controller.newIntent(noName);
        assertTrue(dart.sentToDart.isEmpty());

        // An engine with no activity: getWidgetData still answers DATA and configure answers, but
        // nothing is sent to Dart.
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        GeneratedPluginRegistrant.registerWith(engine);
        assertEquals("DATA", call(engine.getDartExecutor(), "widgetnativebridge", "getWidgetData", null).value);
        Reply configure = call(engine.getDartExecutor(), "widgetnativebridge", "configure", null);
        assertTrue(configure.done);
        assertTrue(engine.getDartExecutor().sentToDart.isEmpty());
    }

    @Test
    public void renvatecSendsTheConsentAndStartsTrackingOnlyWithLocationPermissions() throws Exception {
        start();
        MessageManager.sent.clear();
        assertEquals(true, value("renvatec_sdk", "sendConsent", args("consent", true)));
        // Consent true becomes AGREE, whose enum name MessageManager writes into the JSON as
        // status.
        assertTrue(MessageManager.sent.get(0), MessageManager.sent.get(0).contains("\"status\":\"AGREE\""));
        assertEquals("Android " + android.os.Build.VERSION.RELEASE, value("renvatec_sdk", "getPlatformVersion", null));

        // Before the location permissions are granted, tracking does not start and the answer is
        // false.
        assertEquals(false, value("renvatec_sdk", "checkAndStartTracking", null));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        Map<String, Object> mode = new HashMap<>(Collections.singletonMap("renvatecAndroid", "CONTINUOUS"));
        assertEquals(true, value("renvatec_sdk", "setTrackingMode", args("mode", mode)));
        // An empty mode map still answers true but keeps the stored mode, so NucleonTrackingMode
        // reads CONTINUOUS below.
        assertEquals(true, value("renvatec_sdk", "setTrackingMode", args("mode", new HashMap<>())));
        assertEquals(true, value("renvatec_sdk", "checkPermission", null));
        assertEquals(true, value("renvatec_sdk", "checkAndStartTracking", null));
        assertEquals("CONTINUOUS", app.getSharedPreferences("NucleonStore", 0).getString("NucleonTrackingMode", null));
        assertTrue(app.getSharedPreferences("NucleonStore", 0).getBoolean("NucleonRunning", false));
    }

    @Test
    public void rtiLabGivesTheDeviceIdOfTheLabSdk() throws Exception {
        // deviceId answers the ANDROID_ID with a_ in front: 0123abcd gives a_0123abcd.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123abcd");
        start();
        assertEquals("a_0123abcd", value("rti_lab_sdk", "deviceId", null));
    }

    @Test
    public void caldalinTracksAPageViewOnlyWithAContentId() throws Exception {
        start();
        List<PageViewEvent> pageViews = Caldalin.getInstance().pageViews;
        pageViews.clear();
        assertEquals("", value("caldalin_sdk", "initialize", null));
        // Without contentId the call still answers an empty string but records no page view.
        assertEquals("", value("caldalin_sdk", "trackPageView", args("cg1", "meteo")));
        assertTrue(pageViews.isEmpty());
        assertEquals("", value("caldalin_sdk", "trackPageView",
                args("contentId", "home", "cs5", "-app", "cg9", "news", "cp53", "x")));
        assertEquals(1, pageViews.size());
    }

    @Test
    public void gartetroAsksConsentAndReadsAndClearsIt() throws Exception {
        start();
        // Clears any stored consent first; with a timestamp stored and no forceConsent,
        // shouldGetConsent would answer false.
        value("gartetro_gdpr", "clearData", null);
        assertEquals(true, value("gartetro_gdpr", "initialize", args("acceptIfDismissed", true, "googleAds", true)));
        assertEquals(true, value("gartetro_gdpr", "shouldGetConsent", null));
        // With acceptIfDismissed, GartetroCMP writes '1' for each of its 11 purposes and
        // askConsent answers that string; googleAds true also stores personalized ads as true.
        assertEquals("11111111111", value("gartetro_gdpr", "askConsent", null));
        assertEquals(true, value("gartetro_gdpr", "isConsentGiven", null));
        assertEquals(true, value("gartetro_gdpr", "isPurposeEnabled", args("idPurpose", 3)));
        assertEquals(true, value("gartetro_gdpr", "googlePersonalized", null));
        assertTrue((Long) value("gartetro_gdpr", "getConsentTimeStamp", null) > 0);

        // Written straight to the default preferences, where TCFStorage reads its IABTCF_ keys.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("IABTCF_TCString", "CP1").putString("IABTCF_VendorConsents", "01")
                .putString("IABTCF_SpecialFeaturesOptIns", "1").commit();
        assertEquals("CP1", value("gartetro_gdpr", "consentString", null));
        assertEquals("01", value("gartetro_gdpr", "getVendorsString", null));
        // With "01", vendor 2 reads true and vendor 3, past the string's end, reads false.
        assertEquals(true, value("gartetro_gdpr", "isVendorEnabled", args("vendorId", 2)));
        assertEquals(false, value("gartetro_gdpr", "isVendorEnabled", args("vendorId", 3)));
        assertEquals("1", value("gartetro_gdpr", "getSpecialFeatures", null));

        // clearData drops the stored choice: isConsentGiven turns false and consentString falls
        // back to empty.
        assertEquals(true, value("gartetro_gdpr", "clearData", null));
        assertEquals(false, value("gartetro_gdpr", "isConsentGiven", null));
        assertEquals("", value("gartetro_gdpr", "consentString", null));
        // With no arguments, isPurposeEnabled throws out of call instead of answering an error.
        assertThrows(NullPointerException.class, () -> call(dart, "gartetro_gdpr", "isPurposeEnabled", null));
    }

    @Test
    public void hmsAnalyticsHandsTheEventToTheAnalyticsClient() throws Exception {
        start();
        List<String> events = HiAnalytics.getInstance(RuntimeEnvironment.getApplication()).events;
        events.clear();
        assertNull(value("hms_analytics", "logEvent", args("name", "open", "parameters", args("city", "Roma"))));
        // The parameters map reaches the analytics client as a Bundle, recorded after the event
        // name.
        assertEquals(Collections.singletonList("open Bundle[{city=Roma}]"), events);
        // A float parameter value is rejected with IllegalArgumentException, thrown out of call.
        assertThrows(IllegalArgumentException.class,
                () -> call(dart, "hms_analytics", "logEvent", args("name", "bad", "parameters", args("k", 1.5f))));
    }

    @Test
    public void playServicesAreReportedMissingHere() throws Exception {
        start();
        assertEquals("undefined", value("platform_extended", "getPlatformExtendedName", null));
        Reply id = call(dart, "advertising_id", "getAdvertisingId", null);
        Reply limited = call(dart, "advertising_id", "isAdvertisingLimited", null);
        // Both advertising-id methods answer an error whose code is the class name of
        // GooglePlayServicesNotAvailableException.
        assertEquals("com.google.android.gms.common.GooglePlayServicesNotAvailableException", id.error);
        assertEquals(id.error, limited.error);
    }

    @Test
    public void kruxSendsConsentThenPageViewsAndGivesTheSegments() throws Exception {
        KruxEventAggregator.segments = "s1,s2";
        start();
        // Reset after start, yet getSegments still gives s1 and s2, so the segments were read
        // while the activity started.
        KruxEventAggregator.segments = "";
        assertEquals(true, value("krux", "init", null));
        assertEquals(Arrays.asList("s1", "s2"), value("krux", "getSegments", null));
        KruxEventAggregator.calls.clear();
        // Before setConsent, a page view answers true but makes no call on the aggregator.
        assertEquals(true, value("krux", "trackPageView", args("contentId", "home")));
        assertTrue(KruxEventAggregator.calls.isEmpty());

        assertEquals(true, value("krux", "setConsent", args("dataCollection", true)));
        // The consent call comes first, with dc=true for dataCollection true; the later page view
        // passes the package-prefixed key through unchanged.
        assertTrue(KruxEventAggregator.calls.get(0), KruxEventAggregator.calls.get(0).contains("dc=true"));
        String pkg = controller.get().getPackageName();
        assertEquals(true, value("krux", "trackPageView", args("contentId", "home", pkg + "_mx_cn_brand", "meteo")));
        String sent = KruxEventAggregator.calls.get(1);
        assertTrue(sent, sent.startsWith("trackPageView home ") && sent.contains(pkg + "_mx_cn_brand=meteo"));
    }

    @Test
    public void nielsenStartsTheSdkThenSendsEventsAndFollowsTheForeground() throws Exception {
        start();
        // The activity's setup alone marks the app as in the foreground.
        assertTrue(AppLaunchMeasurementManager.inForeground);
        AppSdk.calls.clear();
        assertNull(value("nielsen", "init", args("appIdAndroid", "P1", "appname", "meteo", "nol_devDebug", true)));
        assertNull(value("nielsen", "sendEvent", args("type", "static", "sectionAndroid", "home")));
        assertEquals(2, AppSdk.calls.size());
        // nol_devDebug true goes out as "DEBUG".
        assertTrue(AppSdk.calls.get(0), AppSdk.calls.get(0).contains("\"nol_devDebug\":\"DEBUG\""));
        // sectionAndroid goes out as section in the loadMetadata call.
        assertEquals("loadMetadata {\"type\":\"static\",\"section\":\"home\"}", AppSdk.calls.get(1));
        // Pausing and stopping the activity clears the foreground flag.
        controller.pause().stop();
        assertFalse(AppLaunchMeasurementManager.inForeground);
    }

    @Test
    public void nielsenEventBeforeInitFails() {
        start();
        // Without init, sendEvent throws out of call rather than answering an error.
        assertThrows(RuntimeException.class, () -> call(dart, "nielsen", "sendEvent", args("type", "static")));
    }

    @Test
    public void systemProxyIsReadFromTheSystemProperties() throws Exception {
        start();
        // With no http.proxyHost set, getProxy answers null.
        assertNull(value("mobile_system_proxy", "getProxy", null));
        System.setProperty("http.proxyHost", "proxy.local");
        try {
            // A host without http.proxyPort gives port -1 in the map Proxy.encode builds; port
            // 8080 comes through, and a port that is not a number makes the answer null.
            assertEquals(args("host", "proxy.local", "port", -1), value("mobile_system_proxy", "getProxy", null));
            System.setProperty("http.proxyPort", "8080");
            assertEquals(args("host", "proxy.local", "port", 8080), value("mobile_system_proxy", "getProxy", null));
            System.setProperty("http.proxyPort", "x");
            assertNull(value("mobile_system_proxy", "getProxy", null));
        } finally {
            // System properties are shared by the whole JVM, so they are cleared even when an
            // assertion fails.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
