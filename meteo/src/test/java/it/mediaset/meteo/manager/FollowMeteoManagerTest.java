/*
 * Tests FollowMeteoManager against the stub server serving src/test/data, with the bigData base
 * URL put into RTIConfig. Each test adds a locality to the ShareData singleton and calls the
 * manager with callbacks that count completions in a one-element array. It waits for that count to
 * reach its expected value before checking the stored localities.
 */
package it.mediaset.meteo.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import it.mediaset.archetype.config.RTIConfig;
import it.mediaset.meteo.Idle;
import it.mediaset.meteo.app.MeteoApplication;
import it.mediaset.meteo.data.ShareData;
import it.mediaset.meteo.model.LocalityMapper;
import it.mediaset.meteo.model.entity.Locality;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MeteoApplication.class)
public class FollowMeteoManagerTest {

    /**
     * The follow events of this device are read from the bigData API and stored on the followed
     * locality; the followed places come back without repeats.
     */
    @Test
    public void followEventsAreReadAndStored() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A fixed Android id for the device whose follow events are read.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-7");
        RTIConfig.setContext(context);
        Locality roma = new Locality();
        roma.id = "0058091";
        roma.name = "Roma";
        ShareData.getInstance().addLocality(roma, true);

        try (StubServer server = new StubServer(new File("src/test/data"))) {
            RTIConfig.configuration.put("app.bigdata.api.baseurl", server.url() + "bigdata/");
            FollowMeteoManager manager = FollowMeteoManager.getInstance();
            manager.init(context);
            // The lambdas can only capture effectively final locals, so the count lives in a
            // one-element array they can increment.
            int[] completed = {0};
            manager.setFollowAll(() -> completed[0]++);
            manager.reloadLocation(() -> completed[0]++);
            // Both calls must complete before the results are checked.
            Idle.until(() -> completed[0] == 2);

            Locality stored = LocalityMapper.findLocalityById("0058091");
            assertTrue(stored.isFollow);
            assertEquals("07:30", stored.timeTodayFollow);
            assertEquals("20:15", stored.timeTomorrowFollow);
            assertEquals("20261220", new SimpleDateFormat("yyyyMMdd").format(stored.dateVariationFollow));
            assertEquals(new HashSet<>(Arrays.asList("0058091", "0063049")), new HashSet<>(manager.getLocationCode()));
            // Compared once as a set for the content and once by size, which shows that no id is
            // repeated.
            assertEquals(2, manager.getLocationCode().size());
        }
    }

    /** A failed request still completes, and leaves the places as they were. */
    @Test
    public void failedFollowRequestStillCompletes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RTIConfig.setContext(context);
        Locality napoli = new Locality();
        napoli.id = "0063049";
        ShareData.getInstance().addLocality(napoli, true);
        try (StubServer server = new StubServer(new File("src/test/data"))) {
            // No stub data lies under missing/, so the follow request fails.
            RTIConfig.configuration.put("app.bigdata.api.baseurl", server.url() + "missing/");
            FollowMeteoManager manager = FollowMeteoManager.getInstance();
            manager.init(context);
            int[] completed = {0};
            manager.setFollowAll(() -> completed[0]++);
            // The completion callback still runs once after the failure.
            Idle.until(() -> completed[0] == 1);

            assertEquals(1, completed[0]);
            // The locality keeps its original, unfollowed state.
            assertFalse(ShareData.getInstance().findLocalityById("0063049").isFollow);
        }
    }
}
