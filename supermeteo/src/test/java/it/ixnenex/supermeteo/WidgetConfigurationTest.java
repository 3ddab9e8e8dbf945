/*
 * Drives the two widget configuration activities under Robolectric through three cases. A small
 * widget is placed by the launcher with a chosen favourite. A medium widget is reopened from its
 * settings with no favourites, so the current position is kept. A third start has nothing to
 * choose. Each positive path must save the widget's entry, render the location once the stub
 * server answers, and schedule the widget's alarm. The empty path must show a toast, leave the
 * result canceled and stay open.
 */
package it.ixnenex.supermeteo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.evrovik.telderel.page.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

/** The configuration screens, opened by the launcher when a widget is placed, or by the widget's settings button. */
@RunWith(RobolectricTestRunner.class)
public class WidgetConfigurationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Favourites and the geolocation are written under flutter.-prefixed keys, while the widgets'
     * own entries are read back unprefixed.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("FlutterSharedPreferences", 0);
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        TestServer.SERVER.requests.clear();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    @Test
    public void placingASmallWidgetSavesTheChosenFavourite() throws Exception {
        // Roma is stored first, yet the list is expected to show Milano at the top.
        prefs.edit().putString("flutter.PREFERRED_LOCATIONS",
                "[{\"id\":\"5678_y\",\"name\":\"Roma\"},{\"id\":\"1234_x\",\"name\":\"Milano\"}]").commit();
        widgets.bindAppWidgetId(5, new ComponentName(app, MeteoWidgetSmallDay.class));
        // The launcher's configure intent carries the widget id under EXTRA_APPWIDGET_ID.
        Activity activity = Robolectric.buildActivity(WidgetConfigurationActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5))
                .setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_prefs_location);
        TestServer.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("Milano", ((TextView) list.getChildAt(0).findViewById(R.id.tv_label_widget_prefs)).getText().toString());

        // Child 1 is Roma, given the order checked above.
        list.getChildAt(1).performClick();
        activity.findViewById(R.id.btn_start).performClick();
        TestServer.idleUntil(() -> widgets.getViewFor(5) != null
                && ((TextView) widgets.getViewFor(5).findViewById(R.id.tv_location)).getText().toString().equals("Roma"));

        // The entry maps widget 5 to the favourite's full id and name joined by '#', while the
        // request uses only the digits before '_'.
        assertEquals("{\"5\":\"5678_y#Roma\"}", prefs.getString("WIDGET_SMALL", null));
        assertEquals("GET /locations/5678/overview", TestServer.SERVER.requests.get(0));
        // Android keeps a newly placed widget only when its configuration activity returns
        // RESULT_OK with that widget id.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(5, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertTrue(activity.isFinishing());
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // One alarm is expected, for the small widget's class.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(MeteoWidgetSmallDay.class.getName(),
                shadowOf(alarms.getScheduledAlarms().get(0).operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void mediumWidgetSettingsKeepTheCurrentPosition() throws Exception {
        // Only the current position is known; no favourites are stored.
        prefs.edit().putString("flutter.lastGeoLocationId", "1234_geo")
                .putString("flutter.lastGeoLocationComplete", "Milano centro").commit();
        widgets.bindAppWidgetId(6, new ComponentName(app, MeteoWidgetMedium.class));
        // Opened from the widget's settings button, so the id travels under the app's own WidgetId
        // extra rather than the launcher's.
        Activity activity = Robolectric.buildActivity(WidgetMediumConfigurationActivity.class,
                new Intent().putExtra("WidgetId", 6)).setup().get();
        // The list holds one row even with no favourites, and the no-favourites notice is still
        // shown.
        TestServer.idleUntil(() -> ((RecyclerView) activity.findViewById(R.id.rv_prefs_location)).getChildCount() == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_prefs).getVisibility());

        // Start is pressed without picking a row.
        activity.findViewById(R.id.btn_start).performClick();
        TestServer.idleUntil(() -> widgets.getViewFor(6) != null
                && ((TextView) widgets.getViewFor(6).findViewById(R.id.tv_location)).getText().toString().equals("Milano centro"));

        // The widget is saved as following the position, and the position itself is saved as the
        // id before '_' plus the full name.
        assertEquals("{\"6\":\"GEO#GEO\"}", prefs.getString("WIDGET_MEDIUM", null));
        assertEquals("1234#Milano centro", prefs.getString("LASTGEOLOCATIONSAVE", null));
        assertEquals(MeteoWidgetMedium.class.getName(), shadowOf(shadowOf(app.getSystemService(AlarmManager.class))
                .getScheduledAlarms().get(0).operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void withNothingChosenItSaysSoAndStays() throws Exception {
        // There are no favourites and no geolocation, and widget 7 is never bound.
        Activity activity = Robolectric.buildActivity(WidgetConfigurationActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7)).setup().get();
        TestServer.idleUntil(() -> activity.findViewById(R.id.tv_no_prefs).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.btn_start).performClick();
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Errore nella configurazione del widget, controlla la selezione", ShadowToast.getTextOfLatestToast());
        // The result stays RESULT_CANCELED and the activity does not finish.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertFalse(activity.isFinishing());
        // Nothing is saved for the small widget.
        assertEquals(null, prefs.getString("WIDGET_SMALL", null));
    }
}
