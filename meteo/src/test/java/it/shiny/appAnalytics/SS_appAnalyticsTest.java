/*
 * Checks that SS_appAnalytics sends hits to the shared test server, keeps a view in its
 * SS_DbHelper database while offline, and sends that kept view once it is back online. The server
 * is shared with other tests, so its request log is cleared first and later counts are measured
 * from a saved size.
 */
package it.shiny.appAnalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import it.mediaset.archetype.SdkTestEnv;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SS_appAnalyticsTest {

    @Test
    public void sendsHitsAndKeepsThoseMadeOfflineForLater() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = SdkTestEnv.server();
        // Only host and port are passed here; the path goes in as a separate argument.
        String host = Uri.parse(server.url()).getEncodedAuthority();
        server.requests.clear();

        SS_appAnalytics shiny = new SS_appAnalytics(app, "meteo", "meteo", host, "shinystat/hit", false);
        shiny.start();
        // start alone is expected to send a hit, before any view or event.
        assertTrue(SdkTestEnv.await(() -> SdkTestEnv.received(server, "GET /shinystat/hit")));

        // offline, the view is kept in the database, not sent
        shiny.setOffline(true);
        shiny.sendView("home", "meteo", "oggi");
        Map<String, String> kept = new SS_DbHelper(app, "meteo").getWebData();
        assertEquals(1, kept.size());
        String view = kept.values().iterator().next();
        assertTrue(view.startsWith(server.url() + "shinystat/hit?CODE="));
        assertTrue(view.contains("OFFLINE=1"));

        // back online, the next hit goes out and takes the kept one along
        shiny.setOffline(false);
        int before = server.requests.size();
        shiny.sendEvent("share", "facebook");
        // At least two new requests are expected: the event itself and the view kept while
        // offline.
        assertTrue(SdkTestEnv.await(() -> server.requests.size() >= before + 2));
        assertTrue(new SS_DbHelper(app, "meteo").getWebData().isEmpty());
    }
}
