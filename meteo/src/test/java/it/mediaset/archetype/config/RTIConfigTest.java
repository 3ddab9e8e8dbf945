/*
 * Tests RTIConfig's startup and download cycle: loading the bundled asset, merging the remote
 * answer over it, reusing the cached merge for the same app version only, waiting 30 minutes
 * between downloads, and reporting failures and empty answers through the listener. Each test
 * starts from the shared stub server and a reset RTIConfig, so static state from an earlier test
 * cannot leak in. The listener only counts answers, and tests poll those counts through
 * SdkTestEnv.await rather than sleeping for a fixed time.
 */
package it.mediaset.archetype.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import it.mediaset.archetype.SdkTestEnv;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.StubServer;

// A plain application: the app's own start sets up RTIConfig too, and its download would overlap.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RTIConfigTest {
    private StubServer server;
    /**
     * Each finished or failed download raises one counter, so a count of 2 means a second answer
     * has arrived.
     */
    private final AtomicInteger finished = new AtomicInteger();
    private final AtomicInteger failed = new AtomicInteger();
    private final RTIConfigListener listener = new RTIConfigListener() {
        @Override
        public void onDownloadFinished() {
            finished.incrementAndGet();
        }

        @Override
        public void onDownloadFinishedWithError() {
            failed.incrementAndGet();
        }
    };

    /**
     * server() points RTIConfig's base URL at the stub server; resetConfig then clears the static
     * state an earlier test left, after any download of that test has answered.
     */
    @Before
    public void setUp() throws Exception {
        server = SdkTestEnv.server();
        SdkTestEnv.resetConfig();
    }

    @Test
    public void setupLoadsTheAssetAndMergesTheRemoteConfiguration() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The asset is read before setup returns, which is why the next assertion needs no wait;
        // the remote download answers later.
        RTIConfig.setup(app, listener);

        // the asset, with its host pointed at the stub server
        assertEquals("mediaset", RTIConfig.configuration.get("rti.analytics.editore"));
        assertTrue(SdkTestEnv.await(() -> finished.get() == 1));
        assertTrue(SdkTestEnv.received(server, "GET /rticonfig/it.mediaset.meteo/3.7.7"));

        // remote keys win, keys the remote lacks stay, new remote keys join
        assertEquals("200000000000002", RTIConfig.configuration.get("caldalin.id"));
        assertEquals("mediaset", RTIConfig.configuration.get("rti.analytics.editore"));
        assertEquals("remote", RTIConfig.configuration.get("rti.remote.only"));
        assertEquals(server.url() + "bigdata/event", RTIConfig.configuration.get("rti.analytics.bigdataUrl"));
    }

    @Test
    public void mergedConfigurationIsKeptForTheSameAppVersionOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RTIConfig.setup(app, listener);
        // Waiting for this download before resetting lets the merged result reach the cache that
        // the next setup reads.
        assertTrue(SdkTestEnv.await(() -> finished.get() == 1));

        // a new start of the same version reads the cached merge before any download
        SdkTestEnv.resetConfig();
        RTIConfig.setup(app);
        assertEquals("remote", RTIConfig.configuration.get("rti.remote.only"));

        // an update of the app (a new install time) goes back to the asset
        SdkTestEnv.resetConfig();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        // The cache id combines SDK version, version name and install time, as cacheDownloadedAt
        // shows, so moving lastUpdateTime by 1000 ms makes the stored merge belong to another
        // version.
        info.lastUpdateTime += 1000;
        shadowOf(app.getPackageManager()).installPackage(info);
        RTIConfig.setup(app);
        assertEquals("mediaset", RTIConfig.configuration.get("rti.analytics.editore"));
        assertFalse(RTIConfig.configuration.containsKey("rti.remote.only"));
    }

    @Test
    public void aDownloadIsRepeatedOnlyAfter30Minutes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Earlier tests' requests are dropped so received sees only what this setup sends.
        server.requests.clear();
        // Ten minutes old is inside the 30-minute window, so setup must use the cached value and
        // send no GET.
        cacheDownloadedAt(app, System.currentTimeMillis() - 10 * 60 * 1000);
        RTIConfig.setup(app);
        assertEquals("cached", RTIConfig.configuration.get("rti.analytics.editore"));
        // No await here, since the expected outcome is that nothing arrives: half a second plus
        // one looper run gives a wrongly started request time to reach the server.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(SdkTestEnv.received(server, "GET /rticonfig/"));

        SdkTestEnv.resetConfig();
        // Thirty-one minutes old is past the window, so a GET must follow.
        cacheDownloadedAt(app, System.currentTimeMillis() - 31 * 60 * 1000);
        RTIConfig.setup(app);
        assertTrue(SdkTestEnv.await(() -> SdkTestEnv.received(server, "GET /rticonfig/")));
    }

    /** A cache of this app version, as a download with Last-Modified at that time leaves it. */
    private static void cacheDownloadedAt(Application app, long time) throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        HashMap<String, Object> data = new HashMap<>();
        data.put("rti.analytics.editore", "cached");
        data.put("RTIConfigHost", "localhost:8080");
        HashMap<String, Object> cache = new HashMap<>();
        // The id has to match the one RTIConfig computes for this build, as the test above relies
        // on, or the cached data is not used.
        cache.put("id", "RTIConfig " + RTIConfig.SDK_VERSION + " (" + info.versionName + ") " + info.lastUpdateTime);
        cache.put("data", data);
        cache.put("httpLastModified", "Tue, 15 Dec 2026 10:00:00 GMT");
        cache.put("httpLastDownload", time);
        try (ObjectOutputStream out = new ObjectOutputStream(
                new FileOutputStream(new File(app.getCacheDir(), "RTIConfig.cache")))) {
            out.writeObject(cache);
        }
    }

    @Test
    public void downloadNeedsSetupAndAnswersFailuresThroughTheListener() throws Exception {
        // Right after resetConfig, with setup not yet run, the download does not start and returns
        // false.
        assertFalse(RTIConfig.downloadConfiguration());

        Application app = RuntimeEnvironment.getApplication();
        RTIConfig.setup(app, listener);
        assertTrue(SdkTestEnv.await(() -> finished.get() == 1));

        // the remote answers 404 for another version: the listener hears of the failure, the
        // configuration stays as it was
        SdkTestEnv.set(RTIConfig.class, "mRemoteUrl", server.url() + "rticonfig/it.mediaset.meteo/0.0");
        assertTrue(RTIConfig.downloadConfiguration());
        assertTrue(SdkTestEnv.await(() -> failed.get() == 1));
        assertEquals("remote", RTIConfig.configuration.get("rti.remote.only"));
    }

    @Test
    public void anEmptyAnswerLeavesTheConfigurationAsItWas() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RTIConfig.setup(app, listener);
        assertTrue(SdkTestEnv.await(() -> finished.get() == 1));

        // the remote answers 200 with no body
        File data = Files.createTempDirectory("rticonfig").toFile();
        assertTrue(new File(data, "empty").createNewFile());
        try (StubServer empty = new StubServer(data)) {
            SdkTestEnv.set(RTIConfig.class, "mRemoteUrl", empty.url() + "empty");
            assertTrue(RTIConfig.downloadConfiguration());
            // finished reaching 2 shows that an empty body counts as a finished download, not an
            // error.
            assertTrue(SdkTestEnv.await(() -> finished.get() == 2));
        }
        assertEquals("remote", RTIConfig.configuration.get("rti.remote.only"));
        assertEquals("mediaset", RTIConfig.configuration.get("rti.analytics.editore"));
    }
}
