/*
 * Robolectric tests that place the small and medium weather widgets through the shadow
 * AppWidgetManager, after seeding each widget's location in FlutterSharedPreferences, then wait on
 * TestServer until the widget shows the location name. They check the rendered temperatures, hours
 * and images, then click the widget's areas and buttons and inspect the activity intents they
 * start. setUp pins the default time zone and clears the recorded server requests. tearDown puts
 * the original zone back.
 */
package it.ixnenex.supermeteo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import it.evrovik.telderel.page.R;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Both widgets placed and updated the way the launcher does it, answered by the stub server (location 1234, hourly). */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /** Today's temperatures of locations/1234/overview, by hour. */
    private static final int[] TEMPERATURES = {2, 2, 1, 1, 1, 0, 1, 2, 4, 6, 8, 10, 12, 13, 14, 13, 12, 10, 8, 6, 5, 4, 3, 3};

    /**
     * Captured when the test object is built, before setUp changes the default, so tearDown can
     * restore the zone the run started with.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        // hour() reads Calendar in the default zone, so pinning it makes the expected hour, and
        // the index into TEMPERATURES, the same on any machine.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Rome"));
        TestServer.SERVER.requests.clear();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void smallWidgetShowsTheDayAndItsButtonsWork() throws Exception {
        // Maps widget key "1" to location "1234_x" and name "Milano", which the assertions below
        // expect back as intent extras.
        app.getSharedPreferences("FlutterSharedPreferences", 0).edit()
                .putString("WIDGET_SMALL", "{\"1\":\"1234_x#Milano\"}").commit();
        // Read before the widget loads; if the clock crosses an hour meanwhile, hour() differs and
        // the hour-dependent checks are skipped instead of failing.
        int hour = hour();
        int id = widgets.createWidget(MeteoWidgetSmallDay.class, R.layout.widget_layout);
        // Polls until the first server answer is rendered; text() yields "" while the widget has
        // no view yet.
        TestServer.idleUntil(() -> text(id, R.id.tv_location).equals("Milano"));

        assertTrue(text(id, R.id.tv_now_temp).equals(TEMPERATURES[hour] + "°") || hour != hour());
        // 0 and 14 are the lowest and highest values in TEMPERATURES.
        assertEquals("0°", text(id, R.id.tv_min_temp_v));
        assertEquals("14°", text(id, R.id.tv_max_temp_v));
        assertNotNull(((ImageView) widgets.getViewFor(id).findViewById(R.id.iv_prevision)).getDrawable());
        assertNotNull(((ImageView) widgets.getViewFor(id).findViewById(R.id.iv_graph)).getDrawable());
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.rl_loading).getVisibility());

        widgets.getViewFor(id).findViewById(R.id.rl_widget_click_intent).performClick();
        // Each getNextStartedActivity call takes the next started intent, so the clicks must run
        // in this order.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1234_x", open.getStringExtra("Location"));
        assertEquals("widget", open.getStringExtra("Scope"));
        assertEquals("Milano", open.getStringExtra("LocationName"));

        widgets.getViewFor(id).findViewById(R.id.btn_settings).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(WidgetConfigurationActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(id, settings.getIntExtra("WidgetId", -1));

        widgets.getViewFor(id).findViewById(R.id.btn_refresh).performClick();
        // Two requests means the initial overview fetch plus the one triggered by refresh, which
        // is index 1.
        TestServer.idleUntil(() -> TestServer.SERVER.requests.size() == 2);
        assertEquals("GET /locations/1234/overview", TestServer.SERVER.requests.get(1));
    }

    @Test
    public void mediumWidgetShowsTheNextHours() throws Exception {
        app.getSharedPreferences("FlutterSharedPreferences", 0).edit()
                .putString("WIDGET_MEDIUM", "{\"1\":\"1234_x#Milano\"}").commit();
        int hour = hour();
        int id = widgets.createWidget(MeteoWidgetMedium.class, R.layout.widget_layout_medium);
        TestServer.idleUntil(() -> text(id, R.id.tv_location).equals("Milano"));

        assertEquals("Ora", text(id, R.id.tv_prevision_first));
        // The fourth slot is twelve hours ahead, wrapping at midnight: at 15 it expects "03:00".
        assertTrue(text(id, R.id.tv_prevision_forth).equals(String.format("%02d:00", (hour + 12) % 24)) || hour != hour());
        assertNotNull(((ImageView) widgets.getViewFor(id).findViewById(R.id.iv_prevision_forth)).getDrawable());

        widgets.getViewFor(id).findViewById(R.id.ll_day_parts).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1234_x", open.getStringExtra("Location"));

        widgets.getViewFor(id).findViewById(R.id.btn_settings).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(WidgetMediumConfigurationActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(id, settings.getIntExtra("WidgetId", -1));
    }

    /**
     * Returns "" rather than failing when the widget has no view, so idleUntil conditions can poll
     * it safely before the first render.
     */
    private String text(int widgetId, int viewId) {
        View view = widgets.getViewFor(widgetId);
        return view == null ? "" : ((TextView) view.findViewById(viewId)).getText().toString();
    }

    private static int hour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }
}
