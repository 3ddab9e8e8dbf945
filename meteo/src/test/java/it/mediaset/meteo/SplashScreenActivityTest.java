/*
 * Checks the older SplashScreenActivity under Robolectric against the stub server. One test
 * follows a run with the tutorial already seen through the configuration, menu and forecast
 * downloads to the MainActivity intent. The other follows a first run into TutorialActivity and
 * replays its result back into the splash. Results are read from the shadow's started intents,
 * from the server's request lines and from the app's storage.
 */
package it.mediaset.meteo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import it.mediaset.meteo.data.ShareData;
import it.mediaset.meteo.fragment.TutorialFragment;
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
import org.robolectric.shadows.ShadowActivity;

import stubs.StubServer;

/** The older splash, which the manifest declares beside the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * It downloads the configuration, sets up the default localities, downloads their forecasts
     * and the menu from the stub server, then opens the home screen.
     */
    @Test
    public void downloadsConfigurationLocalitiesAndForecastsThenOpensMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MeteoUtil.setIsViewedTutorialStart(app, true);
        try (StubServer server = MeteoStub.start(app, folder.newFolder())) {
            SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            Idle.until(() -> shadowOf(splash).peekNextStartedActivity() != null);

            Intent main = shadowOf(splash).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            // The configuration request path carries the package name and a version string.
            assertTrue(server.requests.contains("GET /rticonfig/it.mediaset.meteo/3.7.7"));
            assertTrue(server.requests.contains("GET /app/menu.json"));
            // Two localities, and each must have its own forecast request and a stored file.
            assertEquals(2, ShareData.getInstance().getLocalities().size());
            for (Locality locality : ShareData.getInstance().getLocalities()) {
                assertTrue(server.requests.contains("GET /forecast/" + locality.id));
                assertTrue(FileUtil.existsFileOnStorage(app, "locs", locality.id));
            }
            // Stored as the home page reads it: the forecast document itself.
            String stored = new String(FileUtil.loadDataFromStorage(app, "locs", "2"), "UTF-8");
            // Parsing the stored bytes with the same parser the home uses gives locality 2 the
            // name Milano from the stub data.
            assertEquals("Milano", MeteoUtil.getLocationForecastFromJson(stored).name);
        }
    }

    /**
     * On the first run the splash shows the tutorial: four pages; its close button returns OK and
     * the splash stores that the tutorial was seen.
     */
    @Test
    public void firstRunTutorialHasFourPagesAndIsStoredAsSeen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = MeteoStub.start(app, folder.newFolder())) {
            // No tutorial flag is set here, so this run counts as the first.
            SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            // The tutorial is started for a result; the request is kept so the result can be
            // routed back to the splash.
            ShadowActivity.IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
            assertEquals(TutorialActivity.class.getName(), request.intent.getComponent().getClassName());

            TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, request.intent).setup().visible().get();
            ViewPager pager = tutorial.findViewById(R.id.viewPagerTutorial);
            // Four pages in the tutorial pager.
            assertEquals(4, pager.getAdapter().getCount());
            TutorialFragment first = (TutorialFragment) pager.getAdapter().instantiateItem(pager, 0);
            // The first page's text is tutorial_description_2.
            assertEquals(app.getString(R.string.tutorial_description_2),
                    ((TextView) first.getView().findViewById(R.id.textViewTutorial)).getText().toString());

            // The close button both finishes the tutorial and sets RESULT_OK.
            tutorial.findViewById(R.id.close_button).performClick();
            assertTrue(tutorial.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(tutorial).getResultCode());

            // Robolectric does not pass results between activities by itself, so the tutorial's
            // result code and intent are handed to the splash's onActivityResult here.
            shadowOf(splash).receiveResult(request.intent, shadowOf(tutorial).getResultCode(), shadowOf(tutorial).getResultIntent());
            assertTrue(MeteoUtil.isViewedTutorialStart(app));
            // Storing the tutorial as seen also clears the first-access flag.
            assertFalse(MeteoUtil.isFirstAccess(app));
        }
    }
}
