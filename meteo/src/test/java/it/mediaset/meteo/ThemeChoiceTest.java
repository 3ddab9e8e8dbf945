/*
 * Follows the theme choice from end to end against the stub server. The splash and the home start
 * first. CategoryThemeActivity then lists the categories, a tap on one opens ChooserThemeActivity
 * for a result, and the chosen theme is stored and posted to the server. themeRequests counts the
 * recorded POST requests that carry a given theme id, so the test can see the home ask for
 * "standard" first and for "estate" after the choice.
 */
package it.mediaset.meteo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import it.mediaset.meteo.util.MeteoUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ThemeChoiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The categories come from the configured themes address; a category shows its themes, and the
     * one chosen becomes the theme the home screen asks for.
     */
    @Test
    public void aChosenThemeIsTheOneTheHomeScreenAsksFor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MeteoUtil.setIsViewedTutorialStart(app, true);
        try (StubServer server = MeteoStub.start(app, folder.newFolder())) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Depending on the location settings, the splash may show a GPS dialog; its negative
            // button lets the splash go on to the home.
            AlertDialog gps = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            if (gps != null) gps.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            Idle.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
            Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
            // Once started, the home posts its current theme; "standard" is the one in use before
            // any choice.
            Idle.until(() -> themeRequests(server, "standard") > 0);

            CategoryThemeActivity categories = Robolectric.buildActivity(CategoryThemeActivity.class).setup().get();
            RecyclerView list = categories.findViewById(R.id.recycleViewCategoryTheme);
            Idle.until(() -> list.getAdapter() != null);
            assertEquals(2, list.getAdapter().getItemCount());
            // RecyclerView creates view holders only during layout, so the list is measured and
            // laid out at 480x800 before a holder is looked up.
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            // Taps the second of the two categories.
            list.findViewHolderForAdapterPosition(1).itemView.performClick();

            ShadowActivity.IntentForResult chooser = shadowOf(categories).getNextStartedActivityForResult();
            assertEquals(ChooserThemeActivity.class.getName(), chooser.intent.getComponent().getClassName());
            ChooserThemeActivity themes = Robolectric.buildActivity(ChooserThemeActivity.class, chooser.intent).setup().get();
            ViewPager pager = themes.findViewById(R.id.viewPagerTheme);
            assertEquals(2, pager.getAdapter().getCount());
            // Selects the second of the two themes before confirming.
            pager.setCurrentItem(1);
            themes.findViewById(R.id.buttonChooseTheme).performClick();

            // The chooser stores the new theme id before it returns OK.
            assertEquals("estate", MeteoUtil.getActualThemeId(app));
            assertEquals(Activity.RESULT_OK, shadowOf(themes).getResultCode());
            // Replays the OK result into the categories screen, which then finishes with OK
            // itself.
            shadowOf(categories).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
            assertTrue(categories.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(categories).getResultCode());
            // The home posts the new theme id as well.
            Idle.until(() -> themeRequests(server, "estate") > 0);
            assertTrue(themeRequests(server, "estate") > 0);
        }
    }

    /**
     * Counts the request records whose first line is a POST to /app/theme and whose body has the
     * theme id as a JSON field. The list's monitor is held during the stream, so a writer that
     * locks the same list cannot change it while it is counted.
     */
    private static long themeRequests(StubServer server, String themeId) {
        synchronized (server.requests) {
            return server.requests.stream()
                    .filter(r -> r.startsWith("POST /app/theme\n") && r.contains("\"themeId\":\"" + themeId + "\"")).count();
        }
    }
}
