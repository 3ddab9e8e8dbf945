/*
 * Sends a boot broadcast with a small-day widget and a medium widget already bound. It checks that
 * one alarm is scheduled per widget class, that each placed widget gets one auto-update broadcast,
 * and that the small one renders its stored location. A second boot must add neither alarms nor
 * auto-updates.
 */
package it.ixnenex.supermeteo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import it.evrovik.telderel.page.R;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetBootReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bootRestoresTheAlarmsAndUpdatesPlacedWidgets() throws Exception {
        TestServer.SERVER.requests.clear();
        // Only widget 1 has a stored location; the medium widget 2 has none.
        app.getSharedPreferences("FlutterSharedPreferences", 0).edit()
                .putString("WIDGET_SMALL", "{\"1\":\"1234_x#Milano\"}").commit();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        widgets.bindAppWidgetId(1, new ComponentName(app, MeteoWidgetSmallDay.class));
        widgets.bindAppWidgetId(2, new ComponentName(app, MeteoWidgetMedium.class));

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestServer.idleUntil(() -> widgets.getViewFor(1) != null
                && ((TextView) widgets.getViewFor(1).findViewById(R.id.tv_location)).getText().toString().equals("Milano"));

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // The class names are sorted so that scheduling order does not matter; Medium sorts before
        // SmallDay.
        assertEquals(List.of(MeteoWidgetMedium.class.getName(), MeteoWidgetSmallDay.class.getName()),
                alarms.getScheduledAlarms().stream()
                        .map(alarm -> shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())
                        .sorted().collect(Collectors.toList()));
        assertEquals(2, autoUpdates());

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The condition is always true, so this just runs the main looper once to process the
        // second boot.
        TestServer.idleUntil(() -> true);
        assertEquals(2, alarms.getScheduledAlarms().size());
        assertEquals(2, autoUpdates());
    }

    /**
     * Counts every auto-update broadcast the application has sent during the test; the boot
     * broadcasts are excluded by the action filter.
     */
    private long autoUpdates() {
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> "ACTION_AUTO_UPDATE".equals(i.getAction())).count();
    }
}
