/*
 * Drives FollowActivity for locality "1". The configuration set in setUp fixes the pickers'
 * bounds, the minute step and the defaults. Each choice is saved to the locality, read back
 * through LocalityMapper, and posted as a bigData event to the stub server; events() collects the
 * posts and then forgets them. setUp resets the analytics queue and the ShareData singleton, and
 * adds a single locality, Roma. Each removal sends an unfollow event. The locality's follow flag
 * is cleared only when the screen is closed.
 */
package it.mediaset.meteo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import it.mediaset.archetype.SdkTestEnv;
import it.mediaset.archetype.config.RTIConfig;
import it.mediaset.archetype.rtianalytics.RTIAnalytics;
import it.mediaset.meteo.data.ShareData;
import it.mediaset.meteo.model.LocalityMapper;
import it.mediaset.meteo.model.entity.Locality;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FollowActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The clear happens while holding the queue's monitor, so code that also synchronizes on
        // the queue sees it as one step.
        synchronized (RTIAnalytics.queue) {
            RTIAnalytics.queue.clear();
        }
        server = SdkTestEnv.server();
        server.requests.clear();
        // bigData posts go to the stub's /bigdata/event path, where events() reads them.
        RTIConfig.configuration.put("rti.analytics.bigdataUrl", server.url() + "bigdata/event");
        // A 30-minute step: a picked 07:01 is saved as 07:30 in the test below.
        RTIConfig.configuration.put("meteo.follow.deltatime", 30);
        // The variation date can be no earlier than 72 hours from now.
        RTIConfig.configuration.put("meteo.follow.variation.default", 72);
        // Today's time is bounded to 06:00–11:00 and starts at 08:00; tomorrow's is bounded to
        // 18:00–23:00 and starts at 21:30.
        RTIConfig.configuration.put("meteo.follow.today.start", "06:00");
        RTIConfig.configuration.put("meteo.follow.today.end", "11:00");
        RTIConfig.configuration.put("meteo.follow.today.default", "08:00");
        RTIConfig.configuration.put("meteo.follow.tomorrow.start", "18:00");
        RTIConfig.configuration.put("meteo.follow.tomorrow.end", "23:00");
        RTIConfig.configuration.put("meteo.follow.tomorrow.default", "21:30");
        RTIConfig.configuration.put("meteo.follow.today.default.enable", false);
        RTIConfig.configuration.put("meteo.follow.tomorrow.default.enable", false);
        // The saved localities, and the listeners of earlier tests' screens, start afresh.
        SdkTestEnv.set(ShareData.class, "mShareData", null);
        ShareData.getInstance().init(RuntimeEnvironment.getApplication());
        Locality roma = new Locality();
        roma.id = "1";
        roma.name = "Roma";
        roma.timezone = TimeZone.getTimeZone("Europe/Rome");
        // Roma has id 1, the id that open() passes and that events report as location.
        ShareData.getInstance().addLocality(roma, true);
    }

    private ActivityController<FollowActivity> open() {
        // As LocationFragment.openFollowDialog starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowActivity.class);
        intent.putExtra("localityId", "1");
        intent.putExtra("isFollowVariation", false);
        // setup() runs create, start and resume, so the views are ready to click.
        return Robolectric.buildActivity(FollowActivity.class, intent).setup();
    }

    /**
     * The bigData events that reached the server, once there are n, as "name location value"; they
     * are then forgotten.
     */
    private List<String> events(int n) throws Exception {
        // Polls until at least n posts have arrived, then turns each JSON body into its e field
        // plus p.location and p.value. Clearing the requests afterwards means the next call counts
        // only new posts.
        Idle.until(() -> SdkTestEnv.posted(server, "/bigdata/event").size() >= n);
        List<String> events = new ArrayList<>();
        for (String json : SdkTestEnv.posted(server, "/bigdata/event")) {
            JSONObject event = new JSONObject(json);
            events.add(event.getString("e") + " " + event.getJSONObject("p").getString("location") + " " + event.getJSONObject("p").getString("value"));
        }
        server.requests.clear();
        return events;
    }

    /** A time of today in Rome as sent: the instant in the device's zone. */
    private static String rome(int hour, int minute) {
        // Sets Rome's clock to the given time today and formats that instant in the default zone.
        // Example: rome(7, 30) on a device set to UTC during Rome's winter time gives "06:30 UTC".
        // Seconds are left unset, but the format shows only hours and minutes.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Rome"));
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return new SimpleDateFormat("HH:mm z").format(calendar.getTime());
    }

    private static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        // The idle runs whatever the click posted to the main looper, such as the dialog's
        // listener and its save.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TimePicker timePicker(Dialog dialog) {
        // The picker id is looked up in the "android" package because the time picker dialog's
        // layout belongs to the framework.
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier("timePicker", "id", "android"));
    }

    /**
     * Today's and tomorrow's times are picked within their bounds and in steps of the configured
     * delta, starting from the configured defaults; the variation date no earlier than the
     * configured hours from now. Each is saved and sent; removing one unfollows it.
     */
    @Test
    public void followTimesAndVariationAreSavedAndSent() throws Exception {
        FollowActivity activity = open().get();
        TextView today = activity.findViewById(R.id.textViewTodayFollow);
        assertEquals("Roma", ((TextView) activity.findViewById(R.id.textViewCityFollow)).getText().toString());

        activity.findViewById(R.id.containerViewTodayFollow).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        TimePicker time = timePicker(picker);
        // The picker starts at the 08:00 default. Hours outside the bounds are clamped: 5 becomes
        // 6, the start, and 12 becomes 11, the end.
        assertEquals(8, (int) time.getHour());
        time.setHour(5);
        assertEquals(6, (int) time.getHour());
        time.setHour(12);
        assertEquals(11, (int) time.getHour());
        time.setHour(7);
        time.setMinute(1);
        press(picker, DialogInterface.BUTTON_POSITIVE);
        // 07:01 is saved as 07:30, so the minutes move up to the next 30-minute step.
        assertEquals("07:30", LocalityMapper.findLocalityById("1").timeTodayFollow);
        assertTrue(LocalityMapper.findLocalityById("1").isFollow);
        assertTrue(today.getText().toString().contains("07:30"));
        // The event value is the Rome time as the device's zone formats it, which is why rome() is
        // used to build it.
        assertEquals(List.of("meteo.follow.today 1 " + rome(7, 30)), events(1));

        activity.findViewById(R.id.containerViewTomorrowFollow).performClick();
        picker = ShadowDialog.getLatestDialog();
        time = timePicker(picker);
        // Tomorrow's picker starts at 21, the hour of its 21:30 default, and confirming without
        // changes saves 21:30.
        assertEquals(21, (int) time.getHour());
        press(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals("21:30", LocalityMapper.findLocalityById("1").timeTomorrowFollow);
        assertEquals(List.of("meteo.follow.tomorrow 1 " + rome(21, 30)), events(1));

        activity.findViewById(R.id.containerViewVariationFollow).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker date = datePicker.getDatePicker();
        Calendar min = Calendar.getInstance();
        min.add(Calendar.HOUR_OF_DAY, 72);
        // Calendar.HOUR is the 12-hour field, so setting it to 0 never changes the date; only the
        // day of the month is compared.
        min.set(Calendar.HOUR, 0);
        assertEquals(min.get(Calendar.DAY_OF_MONTH), date.getDayOfMonth());
        Calendar chosen = Calendar.getInstance();
        // Ten days ahead is past the 72-hour minimum, so the chosen date is kept as it is.
        chosen.add(Calendar.DAY_OF_MONTH, 10);
        date.updateDate(chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH), chosen.get(Calendar.DAY_OF_MONTH));
        press(datePicker, DialogInterface.BUTTON_POSITIVE);
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        assertEquals(day.format(chosen.getTime()), day.format(LocalityMapper.findLocalityById("1").dateVariationFollow));
        List<String> sent = events(1);
        assertEquals(1, sent.size());
        // Only the start of the value is checked: the yyyy-MM-dd date of the chosen day.
        assertTrue(sent.get(0), sent.get(0).startsWith("meteo.follow.location 1 " + new SimpleDateFormat("yyyy-MM-dd").format(chosen.getTime())));

        // ELIMINA unfollows each; closing with nothing left unfollows the locality.
        activity.findViewById(R.id.containerViewTodayFollow).performClick();
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        // Removing today's time sends its unfollow event and clears only that time; tomorrow's
        // stays, and the summary goes back to its label.
        assertEquals(List.of("meteo.unfollow.today 1 " + rome(7, 30)), events(1));
        assertTrue(TextUtils.isEmpty(LocalityMapper.findLocalityById("1").timeTodayFollow));
        assertEquals("21:30", LocalityMapper.findLocalityById("1").timeTomorrowFollow);
        assertEquals(activity.getString(R.string.label_follow_summary_forecast_today), today.getText().toString());
        activity.findViewById(R.id.containerViewTomorrowFollow).performClick();
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        activity.findViewById(R.id.containerViewVariationFollow).performClick();
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        // Removing tomorrow's time and the variation sends two more events, yet the locality is
        // still marked as followed until the screen closes.
        assertEquals(2, events(2).size());
        assertTrue(LocalityMapper.findLocalityById("1").isFollow);

        activity.findViewById(R.id.toolbar_close).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Closing with nothing left finishes the activity with RESULT_OK and clears isFollow.
        assertFalse(LocalityMapper.findLocalityById("1").isFollow);
    }
}
