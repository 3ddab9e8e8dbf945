/*
 * Drives the analytics facade through setup, start, a screen, an event, a video event and a
 * bigData event, then checks what each provider recorded and what reached the stub server. The
 * queue, the stub tracker's list, the recorded requests and the _setup flag are all static, so
 * setUp clears each of them; otherwise an earlier test's entries would shift the indexes read
 * here. bigData goes through the queue to a service that posts it to the configured URL and then
 * stops itself.
 */
package it.mediaset.archetype.rtianalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.bluekai.sdk.BlueKai;
import com.caldalin.android.tracking.Caldalin;

import it.mediaset.archetype.SdkTestEnv;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RTIAnalyticsTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = SdkTestEnv.server();
        SdkTestEnv.resetConfig();
        // Resetting _setup lets RTIAnalytics.setup run its initialisation again in this test.
        SdkTestEnv.set(RTIAnalytics.class, "_setup", false);
        RTIAnalytics.queue.clear();
        Caldalin.tracked.clear();
        server.requests.clear();
    }

    @Test
    public void handsScreensAndEventsToItsProvidersAndPostsBigData() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RTIAnalytics.setup(app);
        RTIAnalytics.start(activity);

        Map<String, String> screen = new HashMap<>();
        screen.put("sezione", "previsioni");
        screen.put("tipologia", "homepage");
        RTIAnalytics.screen("home", screen);
        Map<String, String> event = new HashMap<>();
        event.put("value", "Milano");
        RTIAnalytics.event("follow", event);

        // ShinyStat sends the session and the view to its server, Caldalin and BlueKai get them too
        assertTrue(SdkTestEnv.await(() -> server.requests.size() >= 3));
        // The test waits for at least three requests because providers send asynchronously; of
        // these, only the hit request is matched by path.
        assertTrue(SdkTestEnv.received(server, "GET /shinystat/hit"));
        assertTrue(Caldalin.tracked.get(0).startsWith("page "));
        // Index 0 is the screen and index 1 the event, so the order of the screen and event calls
        // above matters.
        assertTrue(Caldalin.tracked.get(1), Caldalin.tracked.get(1).matches("action .* follow .*Milano.*"));
        // with video tracking on, a stalled video reaches the providers as such
        SdkTestEnv.set(RTIAnalytics.class, "videoEnabled", true);
        RTIAnalytics.video(RTIAnalytics.EventType.Stalled, null);
        // The null value and the missing label show up literally as "null" in the tracked string,
        // so the expected text is "action null stalled null".
        assertEquals("action null stalled null", Caldalin.tracked.get(Caldalin.tracked.size() - 1));
        // The assertion depends on getInstance returning the instance the facade posted to; its
        // last posted map carries the screen's tipologia under mx_cn_c.
        BlueKai blueKai = BlueKai.getInstance(activity, app, false, false, "10000", null, null, null, false);
        assertEquals("homepage", blueKai.posted.get(blueKai.posted.size() - 1).get("mx_cn_c"));

        // bigData is queued and the service posts it to the configured URL
        Map<String, String> big = new HashMap<>();
        big.put("city", "Milano");
        RTIAnalytics.bigData("follow", big);
        // The expected text is the method and path, a newline, and then the start of the JSON
        // body, so only the event name in the body is matched.
        assertTrue(SdkTestEnv.await(() -> SdkTestEnv.received(server, "POST /bigdata/event\n{\"e\":\"follow\"")));
        // the service stops itself once it has posted: within this test, not in the next one
        assertTrue(SdkTestEnv.await(() -> shadowOf(app).getNextStoppedService() != null));
    }
}
