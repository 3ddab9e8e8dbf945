/*
 * Drives SplashActivity under Robolectric against a stub server that MeteoStub starts on a new
 * temporary folder, and checks what the splash requests, what it stores and which activity it
 * starts next. Each test first marks the start tutorial as seen, builds the activity, and waits on
 * the condition its assertions depend on. It then reads the shadow's started intents and the
 * request lines the server recorded, such as "GET /app/menu.json". Each stub server is opened in
 * try-with-resources, so it is closed even when an assertion fails.
 */
package it.mediaset.meteo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import it.mediaset.archetype.SdkTestEnv;
import it.mediaset.archetype.config.RTIConfig;
import it.mediaset.archetype.pushnotification.RTIPushNotification;
import it.mediaset.meteo.data.ShareData;
import it.mediaset.meteo.model.entity.Locality;
import it.mediaset.meteo.util.FileUtil;
import it.mediaset.meteo.util.MeteoUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Gives each test a new empty directory for MeteoStub.start; JUnit deletes it when the test
     * ends.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * First run (tutorial already seen): the splash loads the default localities, the menu and
     * their forecasts, then the home pager opens with a page per locality. A default id that the
     * places database lacks is skipped.
     */
    @Test
    public void firstRunLoadsLocalitiesAndForecastsThenOpensTheHomePager() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With the tutorial marked as seen, the splash goes straight to its loading steps;
        // otherwise it may first start TutorialActivity for a result, as StartMeteo handles.
        MeteoUtil.setIsViewedTutorialStart(app, true);
        try (StubServer server = MeteoStub.start(app, folder.newFolder())) {
            // With ids 1, 404 and 2, two localities are expected below, and no forecast request
            // may name 404.
            RTIConfig.configuration.put("meteo.default.locations", new ArrayList<>(Arrays.asList("1", "404", "2")));
            ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
            SplashActivity splash = controller.get();
            // The home is started after downloads that run asynchronously, so the test waits for a
            // queued intent; peek leaves it in place for getNextStartedActivity.
            Idle.until(() -> shadowOf(splash).peekNextStartedActivity() != null);

            Intent main = shadowOf(splash).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            // Handing over to the home also finishes the splash.
            assertTrue(splash.isFinishing());
            assertEquals(2, ShareData.getInstance().getLocalities().size());
            for (Locality locality : ShareData.getInstance().getLocalities()) {
                // Request lines are recorded as method, space, path, so each locality's id must
                // appear in its own forecast request and in a file under locs.
                assertTrue(server.requests.contains("GET /forecast/" + locality.id));
                assertTrue(FileUtil.existsFileOnStorage(app, "locs", locality.id));
            }
            assertTrue(server.requests.contains("GET /app/menu.json"));
            // The missing id gets no forecast request at all, not even a failing one.
            assertFalse(server.requests.stream().anyMatch(r -> r.contains("/forecast/404")));

            // The splash is torn down before the home is built from the intent it started, the
            // order a device would follow.
            controller.pause().stop().destroy();
            ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, main).setup();
            ViewPager pager = home.get().findViewById(R.id.viewPagerLocations);
            // Pages are added after setup, once the home has its localities, so the count is
            // awaited: one page for each of the two localities above.
            Idle.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
            assertEquals(2, pager.getAdapter().getCount());
            home.pause().stop().destroy();
        }
    }

    /** Back during the splash: the downloads and the 10 s fallback that end afterwards open no home. */
    @Test
    public void backDuringTheSplashOpensNoHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MeteoUtil.setIsViewedTutorialStart(app, true);
        try (StubServer server = MeteoStub.start(app, folder.newFolder())) {
            ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
            // Destroying right after setup acts like a back press: the downloads started during
            // setup are still running.
            controller.pause().stop().destroy();
            // A stored menu file shows that a download finished after the destroy, so its
            // completion path has run against the dead splash.
            Idle.until(() -> FileUtil.existsFileOnStorage(app, "", "menu"));
            // Moves the main looper's clock 11 s ahead, past the 10 s fallback, so any delayed
            // start of the home would have run by now.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

            assertNull(shadowOf(controller.get()).peekNextStartedActivity());
        }
    }

    /**
     * A refused location permission, or no locality to download, ends its step: the home opens at
     * once, not after the 10 s fallback.
     */
    @Test
    public void refusedLocationAndNoLocalitiesOpenTheHomeAtOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MeteoUtil.setIsViewedTutorialStart(app, true);
        try (StubServer server = MeteoStub.start(app, folder.newFolder())) {
            // Only the missing id, so the locality step has nothing to download and ends empty.
            RTIConfig.configuration.put("meteo.default.locations", new ArrayList<>(Arrays.asList("404")));
            // High-accuracy location mode together with the app's geolocation setting makes the
            // splash ask for the location permission.
            Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
            MeteoUtil.setEnableGeolocalitation(app, true);
            ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
            SplashActivity splash = controller.get();
            // Robolectric records the permission prompt as a started activity with this action;
            // consuming it leaves the home as the next started intent.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
            // Delivers a refusal of fine location, as the system dialog would when the user denies
            // it.
            splash.onRequestPermissionsResult(1001, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_DENIED});
            Idle.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            // The refusal also turns the app's geolocation setting off.
            assertFalse(MeteoUtil.isEnableGeolocalitation(app));
        }
    }

    /** At its start the app registers the device at the push server with its GCM token. */
    @Test
    public void startRegistersTheDeviceAtThePushServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MeteoUtil.setIsViewedTutorialStart(app, true);
        // as on a new install: no token yet
        SdkTestEnv.set(RTIPushNotification.class, "mRegistrationId", "");
        try (StubServer server = MeteoStub.start(app, folder.newFolder())) {
            ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
            // Registration runs in the background, so the test waits until the request line
            // appears.
            Idle.until(() -> SdkTestEnv.received(server, "GET /MDG/mdg/main/authorization/add"));

            assertTrue(SdkTestEnv.received(server, "GET /MDG/mdg/main/authorization/add"));
            // The stored token must equal what GoogleCloudMessaging's register returns for the
            // same sender id in this environment.
            assertEquals(GoogleCloudMessaging.getInstance(app).register("100000000001"), RTIPushNotification.getInstance().getToken());
            controller.pause().stop().destroy();
        }
    }
}
