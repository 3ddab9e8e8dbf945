/*
 * Places a small-day widget through Robolectric's widget manager and waits, via the shared stub
 * server, for what it renders. When the stored entry asks for the current position, the widget
 * must show the last saved location. When nothing is stored, it must show an error panel whose
 * click sends a retry broadcast.
 */
package it.ixnenex.supermeteo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import it.evrovik.telderel.page.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Which location a widget shows: the stored one and the current position are in the widget and configuration tests. */
@RunWith(RobolectricTestRunner.class)
public class LocationIdTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        // The server is one static instance shared by every test class, so its request log is
        // emptied first.
        TestServer.SERVER.requests.clear();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    @Test
    public void currentPositionUnknownFallsBackToTheLastOneSaved() throws Exception {
        // The stored entry asks for the current position, which is unknown here, so the widget
        // must fall back to the last saved geolocation, id 5678.
        app.getSharedPreferences("FlutterSharedPreferences", 0).edit()
                .putString("WIDGET_SMALL", "{\"1\":\"GEO#Posizione attuale\"}")
                .putString("LASTGEOLOCATIONSAVE", "5678#Roma").commit();
        int id = widgets.createWidget(MeteoWidgetSmallDay.class, R.layout.widget_layout);
        TestServer.idleUntil(() -> ((TextView) widgets.getViewFor(id).findViewById(R.id.tv_location)).getText().toString().equals("Roma"));
        // Exactly one request is expected, for the id before the '#' in the saved value.
        assertEquals(List.of("GET /locations/5678/overview"), TestServer.SERVER.requests);
    }

    @Test
    public void noLocationShowsTheErrorOnTheWidgetsOwnLayout() throws Exception {
        int id = widgets.createWidget(MeteoWidgetSmallDay.class, R.layout.widget_layout);
        TestServer.idleUntil(() -> widgets.getViewFor(id).findViewById(R.id.rl_error).getVisibility() == View.VISIBLE);
        // The error layout has no day-parts row.
        assertNull(widgets.getViewFor(id).findViewById(R.id.ll_day_parts));

        widgets.getViewFor(id).findViewById(R.id.rl_error).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The click's broadcast is the last one sent.
        Intent retry = sent.get(sent.size() - 1);
        assertEquals("ACTION_MANUAL_UPDATE", retry.getAction());
        assertEquals(MeteoWidgetSmallDay.class.getName(), retry.getComponent().getClassName());
        assertEquals(id, retry.getIntExtra("WidgetId", -1));
    }
}
