package it.mediaset.meteo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import it.mediaset.meteo.data.ShareData;
import it.mediaset.meteo.model.entity.Locality;
import it.mediaset.meteo.util.FileUtil;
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
public class SplashActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * First run (tutorial already seen): the splash loads the default localities, the menu and
     * their forecasts, then the home pager opens with a page per locality.
     */
    @Test
    public void firstRunLoadsLocalitiesAndForecastsThenOpensTheHomePager() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MeteoUtil.setIsViewedTutorialStart(app, true);
        try (StubServer server = MeteoStub.start(app, folder.newFolder())) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Idle.until(() -> shadowOf(splash).peekNextStartedActivity() != null);

            Intent main = shadowOf(splash).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertTrue(splash.isFinishing());
            assertEquals(2, ShareData.getInstance().getLocalities().size());
            for (Locality locality : ShareData.getInstance().getLocalities()) {
                assertTrue(server.requests.contains("GET /forecast/" + locality.id));
                assertTrue(FileUtil.existsFileOnStorage(app, "locs", locality.id));
            }
            assertTrue(server.requests.contains("GET /app/menu.json"));

            MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
            ViewPager pager = activity.findViewById(R.id.viewPagerLocations);
            Idle.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
            assertEquals(2, pager.getAdapter().getCount());
        }
    }
}
