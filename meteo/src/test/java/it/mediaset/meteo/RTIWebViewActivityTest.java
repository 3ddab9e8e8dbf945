/*
 * Robolectric test of the in-app web page: the home screen's openVideoWebView only records an
 * intent, so the test builds RTIWebViewActivity from that intent itself. It then asks the page's
 * WebViewClient about a link to another video. The client must claim the link, start the app link
 * with only the video id, and leave the loaded URL unchanged.
 */
package it.mediaset.meteo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import it.mediaset.meteo.util.MeteoUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RTIWebViewActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A video page opened from the home screen loads in the in-app web page; a link to another
     * video in it is not loaded there but becomes the app's link to that video.
     */
    @Test
    public void loadsThePageAndTurnsVideoLinksIntoAppLinks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = MeteoStub.start(app, folder.newFolder())) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.openVideoWebView("2002", true);
            // Robolectric records the intent without running the next activity.
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(RTIWebViewActivity.class.getName(), page.getComponent().getClassName());

            RTIWebViewActivity activity = Robolectric.buildActivity(RTIWebViewActivity.class, page).setup().get();
            WebView web = activity.findViewById(R.id.webView);
            assertEquals(MeteoUtil.getUrlVideo("2002"), shadowOf(web).getLastLoadedUrl());

            // The link carries the same id parameter name plus an extra parameter, which does not
            // appear in the app link.
            String link = server.url() + "video/meteo/previsioni.shtml?vid=2003&from=page";
            // true means the WebView does not load the link itself.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
            Intent appLink = shadowOf(app).getNextStartedActivity();
            assertEquals("telderel://app.meteo.it/video?id=2003", appLink.getDataString());
            // The unchanged last URL shows the link was never loaded in the page.
            assertEquals(MeteoUtil.getUrlVideo("2002"), shadowOf(web).getLastLoadedUrl());
        }
    }
}
