/*
 * Sends three native ADV theme requests through the application's request queue to the stub
 * server, then checks that every one reaches its own listener, in send order, with one server
 * request each.
 */
package it.mediaset.meteo.request;

import static org.junit.Assert.assertEquals;

import com.android.volley.Request;

import it.mediaset.meteo.Idle;
import it.mediaset.meteo.app.MeteoApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MeteoApplication.class)
public class CustomRequestQueueTest {

    /** Native ADV theme requests wait for each other, and each still reaches its own listener. */
    @Test
    public void nativeAdvRequestsAreServedOneAfterTheOther() throws Exception {
        try (StubServer server = new StubServer(new File("src/test/data"))) {
            // The ADV template's address inside the query marks the request as native ADV.
            String url = server.url() + "theme/adv?t=https://pubads.g.doubleclick.net/gampad/adx?";
            List<String> answers = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                // Copied into a final local so the listener lambdas can capture it.
                final int number = i;
                MeteoThemeJsonObjectRequest request = new MeteoThemeJsonObjectRequest(Request.Method.GET, url, null,
                        response -> answers.add(number + " " + response.optJSONObject("th").optString("id")),
                        error -> answers.add(number + " error"));
                MeteoApplication.getSharediMoobyteApplication().addToRequestQueue(request);
            }
            Idle.until(() -> answers.size() == 3);

            // Answers arrive in send order 0, 1, 2, each with the stub's theme id, and none is an
            // error.
            assertEquals("[0 adv-1, 1 adv-1, 2 adv-1]", answers.toString());
            // Three requests sent and three recorded: none is merged or repeated.
            assertEquals(3, server.requests.size());
        }
    }
}
