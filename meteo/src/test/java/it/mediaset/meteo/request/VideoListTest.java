/*
 * Checks that the video list request goes to the URL set in the configuration and that its JSON
 * answer is read into items. The test points the configuration key at a local StubServer and
 * queues a MeteoJsonObjectRequest on the application's shared queue. It waits until either
 * callback has filled the one-slot holder, then checks the parsed items and the request line the
 * server recorded.
 */
package it.mediaset.meteo.request;

import static org.junit.Assert.assertEquals;

import com.android.volley.Request;

import it.mediaset.archetype.config.RTIConfig;
import it.mediaset.meteo.Idle;
import it.mediaset.meteo.app.MeteoApplication;
import it.mediaset.meteo.model.entity.VideoList;
import it.mediaset.meteo.util.MeteoUtil;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MeteoApplication.class)
public class VideoListTest {

    /** The video list is read from the configured URL, as the home card asks for it. */
    @Test
    public void videoListIsReadFromTheConfiguredUrl() throws Exception {
        try (StubServer server = new StubServer(new File("src/test/data"))) {
            // This must come before getUrlVideoList is called below; the recorded "GET
            // /videos/list" shows the builder read this key.
            RTIConfig.configuration.put("app.video.list.url", server.url() + "videos/list");
            // A one-element array lets the lambdas assign the result. Null means no answer yet,
            // and the error callback stores an empty VideoList, so the wait below still ends on
            // failure.
            VideoList[] list = {null};
            MeteoJsonObjectRequest request = new MeteoJsonObjectRequest(Request.Method.GET, MeteoUtil.getUrlVideoList(), null,
                    response -> list[0] = MeteoUtil.getVideoListFromJson(response.toString()), error -> list[0] = new VideoList());
            MeteoApplication.getSharediMoobyteApplication().addToRequestQueue(request);
            Idle.until(() -> list[0] != null);

            assertEquals(2, list[0].items.size());
            assertEquals("F309182", list[0].items.get(1).getId());
            assertEquals("Previsioni del weekend", list[0].items.get(0).getTitle());
            assertEquals("//video.example/v/F309181", list[0].items.get(0).getUrl_web());
            assertEquals("GET /videos/list", server.requests.get(0));
        }
    }
}
