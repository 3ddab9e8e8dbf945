/*
 * Runs VideoService three times against a StubServer, one call at a time, and checks what the
 * listener gets for each path. Only the first path is expected to give a Video; the other two are
 * expected to call onError.
 */
package it.mediaset.meteo.service;

import static org.junit.Assert.assertEquals;

import it.mediaset.meteo.Idle;
import it.mediaset.meteo.app.MeteoApplication;
import it.mediaset.meteo.service.model.Video;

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
public class VideoServiceTest {

    /** A video's "data" object becomes a Video; a body without it, or no answer, is an error. */
    @Test
    public void videoIsReadOrItsErrorReported() throws Exception {
        try (StubServer server = new StubServer(new File("src/test/data"))) {
            // Each callback appends exactly one entry, so the list size counts finished calls and
            // each index matches its call.
            List<Object> results = new ArrayList<>();
            VideoServiceListener listener = new VideoServiceListener() {
                @Override
                public void onCompleted(Video video) {
                    results.add(video);
                }

                @Override
                public void onError() {
                    results.add("error");
                }
            };
            new VideoService(listener).execute(server.url() + "videos/item/F309181", true);
            // Waiting after each call keeps the results in call order. Starting all three at once
            // could let them finish in any order and break the index checks.
            Idle.until(() -> results.size() == 1);
            new VideoService(listener).execute(server.url() + "videos/item/F309182", false);
            Idle.until(() -> results.size() == 2);
            new VideoService(listener).execute(server.url() + "videos/item/none", false);
            Idle.until(() -> results.size() == 3);

            Video video = (Video) results.get(0);
            assertEquals("Previsioni del weekend", video.getTitle());
            assertEquals("Previsioni", video.getBrand().getLabel());
            assertEquals("error", results.get(1));
            assertEquals("error", results.get(2));
        }
    }
}
