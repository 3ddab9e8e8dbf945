/*
 * Opens the home screen through the splash, against a stub started on a temporary folder, and
 * checks what each detail screen shows for the locality with id 1: the all-hours list and its
 * divider, an hour's values grid, the all-days list and the size of its rows, the share flow and
 * the air-quality screen. setUp makes the home data match the detail data and moves the default
 * time zone to one where it is now the noon hour; tearDown closes the server and restores the
 * zone. Helpers open Roma's page, tap a card and then let two seconds pass, look up detail
 * fragments by tag and lay lists out at a fixed size so their rows are bound.
 */
package it.mediaset.meteo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import it.mediaset.archetype.rtiwebview.share.SocialItem;
import it.mediaset.meteo.adapter.ItemImageText;
import it.mediaset.meteo.data.ShareData;
import it.mediaset.meteo.fragment.DayForecastFragment;
import it.mediaset.meteo.fragment.DayListForecastFragment;
import it.mediaset.meteo.fragment.HourForecastFragment;
import it.mediaset.meteo.fragment.LocationFragment;
import it.mediaset.meteo.model.entity.Forecast;
import it.mediaset.meteo.model.entity.Locality;
import it.mediaset.meteo.type.TypeDirectionWind;
import it.mediaset.meteo.util.FileUtil;
import it.mediaset.meteo.util.MeteoUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;

/**
 * The detail screens as the home cards open them, for Roma (src/test/data/details/1.json). The
 * home screen runs in a zone where it is now noon of Italy's date, so that the next hours run
 * past midnight into tomorrow.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {
    /**
     * TemporaryFolder gives each test a fresh data directory and deletes it once the test has run.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The device zone is captured when the test object is built. TimeZone.setDefault is
     * process-wide, so tearDown must restore it or later tests would run in the noon zone.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();
    private Application app;
    private StubServer server;
    /**
     * A fixed-offset zone in which the current hour is 12 on Rome's date. The localities use it
     * too, so the screens and the day() helper agree on today and tomorrow.
     */
    private TimeZone noon;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MeteoUtil.setIsViewedTutorialStart(app, true);
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Calendar rome = Calendar.getInstance(TimeZone.getTimeZone("Europe/Rome"));
        // The offset is Rome's current offset plus the hours from Rome's present hour to 12.
        // Example: at 09:40 in Rome at UTC+1, 1h + 3h gives UTC+4, where it is 12:40; at 15:10 in
        // Rome, 1h − 3h gives UTC−2, where it is 12:10. Minutes are kept, so the clock is in the
        // noon hour on the same date, not at noon exactly.
        int offset = rome.getTimeZone().getOffset(rome.getTimeInMillis()) + (12 - rome.get(Calendar.HOUR_OF_DAY)) * 3600000;
        // SimpleTimeZone with only an offset has no daylight saving, so the offset cannot change
        // during the test.
        noon = new java.util.SimpleTimeZone(offset, "noon");
        TimeZone.setDefault(noon);
        File data = folder.newFolder();
        server = MeteoStub.start(app, data);
        // REPLACE_EXISTING lets Files.copy overwrite forecast/1.json if the stub already wrote
        // one; without it the copy would throw FileAlreadyExistsException.
        Files.copy(new File(data, "details/1.json").toPath(), new File(data, "forecast/1.json").toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    @After
    public void tearDown() {
        server.close();
        TimeZone.setDefault(deviceZone);
    }

    /** Runs the splash, then the home screen it opens, on Roma's page with its cards laid out. */
    private LocationFragment openRoma() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash starts MainActivity asynchronously, so the test waits until the shadow has
        // recorded an intent, and then takes that intent.
        Idle.until(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        Intent main = shadowOf(splash.get()).getNextStartedActivity();
        // The localities loaded by the splash are moved to the noon zone before MainActivity is
        // built, so its pages compute hours and days in the same zone as the device clock.
        for (Locality locality : ShareData.getInstance().getLocalities()) locality.timezone = noon;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().visible().get();
        splash.pause().stop().destroy();
        // A one-element array lets the lambda store the found fragment, because captured locals
        // must be effectively final.
        LocationFragment[] roma = new LocationFragment[1];
        Idle.until(() -> {
            // The page fragments are children of the fragment tagged "locations"; the page whose
            // locality id is "1" is Roma's.
            for (Fragment f : activity.getSupportFragmentManager().findFragmentByTag("locations").getChildFragmentManager().getFragments()) {
                if (f instanceof LocationFragment && "1".equals(((LocationFragment) f).getIdLocality())) roma[0] = (LocationFragment) f;
            }
            // The wait ends only when the page has a view and that view holds showAllHours,
            // meaning the first card has been bound.
            return roma[0] != null && roma[0].getView() != null && roma[0].getView().findViewById(R.id.showAllHours) != null;
        });
        return roma[0];
    }

    /** Taps a view of the home page, scrolling its card list to that card first. */
    private static void tap(LocationFragment page, int card, int id) {
        RecyclerView cards = page.getView().findViewById(R.id.recycleViewForecast);
        // Scrolling first binds the card at that position, so the view with the given id exists
        // when it is looked up.
        cards.scrollToPosition(card);
        idle();
        View view = page.getView().findViewById(id);
        assertNotNull(view);
        view.performClick();
        // The second idle lets the click's fragment transaction run before the caller looks up the
        // detail.
        idle();
    }

    private static void idle() {
        // Past MainActivity's guard against double taps
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Unchecked cast: T is inferred from the caller's variable, so a tag that names a different
     * fragment type fails at the assignment with ClassCastException. Detail fragments are looked
     * up on the activity's manager, not the page's.
     */
    private static <T extends Fragment> T detail(LocationFragment page, String tag) {
        return (T) page.getActivity().getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static RecyclerView list(Fragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerview);
        // Measuring and laying out at exactly 1080×8000 px binds rows without a window, tall
        // enough that findViewHolderForAdapterPosition is non-null for every row these tests read.
        // The 1080 width is also the row width expected later.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Builds the Italian label the screens are compared with, for the day fromToday days after now
     * in the default zone: with SHORT, the short weekday name and the day of the month; with LONG,
     * the full weekday name, the day and the month name. Callers lowercase it.
     */
    private static String day(int fromToday, int style) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, fromToday);
        String text = day.getDisplayName(Calendar.DAY_OF_WEEK, style, Locale.ITALIAN) + " " + day.get(Calendar.DAY_OF_MONTH);
        return style == Calendar.LONG ? text + " " + day.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ITALIAN) : text;
    }

    /**
     * "All hours" on the first card: the rest of today by six-hour slots with icon, rain,
     * temperature, humidity and wind, then a divider with tomorrow's date and tomorrow's slots.
     */
    @Test
    public void allHoursListsTheSlotsWithADividerIntoTomorrow() throws Exception {
        LocationFragment roma = openRoma();
        tap(roma, 0, R.id.showAllHours);

        DayForecastFragment hours = detail(roma, "allhours");
        RecyclerView list = list(hours);
        // Row 0 is the current slot; since the device is in the noon hour, it is labelled
        // Pomeriggio and shows Roma's values from the data file.
        View noonSlot = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Pomeriggio", text(noonSlot, R.id.time));
        assertEquals("40%", text(noonSlot, R.id.percentageView));
        assertEquals(MeteoUtil.getHumanTemperature(app, 16), text(noonSlot, R.id.temperature));
        assertEquals("Umidità 75%", text(noonSlot, R.id.humidity));
        // The wind text is the speed, a space, then the description of direction code 180.
        assertEquals(MeteoUtil.getHumanVelocityWind(app, 12f) + " " + TypeDirectionWind.getTypeForecastFromCode(180).getDesc(), text(noonSlot, R.id.wind));
        assertNotNull(((android.widget.ImageView) noonSlot.findViewById(R.id.forecasticon)).getDrawable());
        // Row 1 is another slot of today with no rain share, so its percentage view is GONE.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.percentageView).getVisibility());
        // Row 2 is the divider, a bare TextView holding tomorrow's long date in lower case; row 3
        // is tomorrow's first slot, Notte.
        assertEquals(day(1, Calendar.LONG).toLowerCase(), ((TextView) list.findViewHolderForAdapterPosition(2).itemView).getText().toString());
        assertEquals("Notte", text(list.findViewHolderForAdapterPosition(3).itemView, R.id.time));
        assertEquals(MeteoUtil.getHumanTemperature(app, 7), text(list.findViewHolderForAdapterPosition(3).itemView, R.id.temperature));
    }

    /**
     * A tap on an hour opens its detail: the values grid of MeteoUtil.getValueFromForecast, on
     * the date of the slot's day.
     */
    @Test
    public void anHourOpensItsValuesGrid() throws Exception {
        LocationFragment roma = openRoma();
        tap(roma, 0, R.id.showAllHours);
        // The rows must be bound before they can be clicked, hence list(); the tap opens the
        // fragment tagged "hour".
        list(detail(roma, "allhours")).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();

        HourForecastFragment hour = detail(roma, "hour");
        assertEquals("ROMA", text(hour.getView(), R.id.city));
        assertEquals(MeteoUtil.getHumanTemperature(app, 16), text(hour.getView(), R.id.textViewTemp));
        GridView grid = hour.getView().findViewById(R.id.gridDetailNextHours);
        Locality locality = ShareData.getInstance().findLocalityById("1");
        // The expected values are built from the stored locs/1 payload with the same helper the
        // screen uses, taking the first forecast's esa entry at index 2, which the test pairs with
        // row 0.
        Forecast today = MeteoUtil.getLocationForecastFromJson(new String(FileUtil.loadDataFromStorage(app, "locs", "1"), "UTF-8")).listForecast.get(0);
        List<ItemImageText> expected = MeteoUtil.getValueFromForecast(app, locality, today, today.esa.get(2), false);
        assertTrue(expected.size() > 0);
        assertEquals(expected.size(), grid.getAdapter().getCount());
        assertEquals(expected.get(0).getTitle(), ((ItemImageText) grid.getAdapter().getItem(0)).getTitle());
        assertEquals(day(0, Calendar.LONG).toLowerCase(), text(hour.getView(), R.id.forecast_date));

        // A slot past the divider is tomorrow's
        hour.getView().findViewById(R.id.close_button).performClick();
        idle();
        list(detail(roma, "allhours")).findViewHolderForAdapterPosition(3).itemView.performClick();
        idle();
        assertEquals(day(1, Calendar.LONG).toLowerCase(), text(((Fragment) detail(roma, "hour")).getView(), R.id.forecast_date));
    }

    /** "All days": one row per day; a tap on tomorrow opens tomorrow's hours. */
    @Test
    public void allDaysListsOneRowPerDayAndOpensADay() throws Exception {
        LocationFragment roma = openRoma();
        // showAllDays is on the card at position 3, which tap scrolls into view first.
        tap(roma, 3, R.id.showAllDays);

        DayListForecastFragment days = detail(roma, "alldays");
        RecyclerView list = list(days);
        // Row 0 is labelled oggi, and row 1 carries tomorrow's short name; the data gives three
        // days.
        assertEquals("oggi", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.day));
        assertEquals("40%", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.percentageView));
        assertEquals(day(1, Calendar.SHORT).toLowerCase(), text(list.findViewHolderForAdapterPosition(1).itemView, R.id.day));
        assertEquals(MeteoUtil.getHumanTemperature(app, 13), text(list.findViewHolderForAdapterPosition(2).itemView, R.id.maxTemperature));
        assertEquals(3, list.getAdapter().getItemCount());

        // Tapping tomorrow's row opens a DayForecastFragment under the same "allhours" tag,
        // showing tomorrow's date and its four slots.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        DayForecastFragment tomorrow = detail(roma, "allhours");
        assertEquals(day(1, Calendar.LONG).toLowerCase(), text(tomorrow.getView(), R.id.forecast_date));
        assertEquals(4, list(tomorrow).getAdapter().getItemCount());
    }
    /** "All days": each row spans the list's width, at the height its layout gives. */
    @Test
    public void allDaysRowsSpanTheListAtTheirHeight() throws Exception {
        LocationFragment roma = openRoma();
        tap(roma, 3, R.id.showAllDays);

        View row = list(detail(roma, "alldays")).findViewHolderForAdapterPosition(0).itemView;
        // The width matches the 1080 px that list() laid out; the height is the day_item_height
        // dimension converted to pixels.
        assertEquals(1080, row.getWidth());
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.day_item_height), row.getHeight());
    }

    /**
     * Sharing today's forecast from the first card: the dialog lists the apps that take images;
     * the chosen one gets the card rendered to a file, through the app's FileProvider.
     */
    @Test
    public void shareTodaySendsTheRenderedCardToTheChosenApp() throws Exception {
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "org.example.chat";
        chat.activityInfo.name = "org.example.chat.ShareActivity";
        chat.activityInfo.applicationInfo = new ApplicationInfo();
        chat.activityInfo.applicationInfo.packageName = "org.example.chat";
        chat.activityInfo.applicationInfo.nonLocalizedLabel = "Chat";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), chat);
        LocationFragment roma = openRoma();
        // The author text is filled asynchronously; the test waits for it because tapping that
        // view starts the share.
        Idle.until(() -> text(roma.getView(), R.id.textViewAuthorForecast).length() > 0);
        tap(roma, 0, R.id.textViewAuthorForecast);

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's content view holds the app list as its first child.
        ListView apps = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, apps.getAdapter().getCount());
        assertEquals("Chat", ((SocialItem) apps.getAdapter().getItem(0)).getTitle());
        // Picking position 0 chooses Chat; the card is then rendered and the send starts
        // asynchronously, so the test waits for the started activity.
        apps.performItemClick(null, 0, 0);
        Idle.until(() -> shadowOf(roma.getActivity()).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(roma.getActivity()).getNextStartedActivity();
        // The started intent is a chooser, and the actual send intent is inside it as
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.example.chat", send.getPackage());
        assertEquals("image/jpeg", send.getType());
        Uri card = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI uses the app's FileProvider authority, and social.jpg in the cache
        // directory must be non-empty, meaning the card was rendered to it.
        assertEquals("it.mediaset.meteo.provider", card.getAuthority());
        assertTrue(new File(app.getCacheDir(), "social.jpg").length() > 0);
    }

    /** The air-quality card opens the smog list of today and the next two days. */
    @Test
    public void smogCardOpensTheAirQualityList() throws Exception {
        LocationFragment roma = openRoma();
        RecyclerView cards = roma.getView().findViewById(R.id.recycleViewForecast);
        // Card 2 is the air-quality card; it is clicked only once it is bound and visible, and the
        // click starts SmogActivity.
        cards.scrollToPosition(2);
        Idle.until(() -> cards.findViewHolderForAdapterPosition(2) != null
                && cards.findViewHolderForAdapterPosition(2).itemView.getVisibility() == View.VISIBLE);
        cards.findViewHolderForAdapterPosition(2).itemView.performClick();

        Intent intent = shadowOf(roma.getActivity()).getNextStartedActivity();
        assertEquals(SmogActivity.class.getName(), intent.getComponent().getClassName());
        // SmogActivity is built from the captured intent so it receives the same extras.
        SmogActivity smog = Robolectric.buildActivity(SmogActivity.class, intent).setup().get();
        RecyclerView list = smog.findViewById(R.id.smog_recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Rows 0 to 2 are today and the next two days with their quality words; row 3 is the
        // footer with the update time.
        assertEquals("oggi", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.smg_dtl_day));
        assertEquals("Buona", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.smg_dtl_desc));
        assertEquals("Scadente", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.smg_dtl_desc));
        assertEquals("Pessima", text(list.findViewHolderForAdapterPosition(2).itemView, R.id.smg_dtl_desc));
        assertTrue(text(list.findViewHolderForAdapterPosition(3).itemView, R.id.textLu).startsWith("Dati aggiornati al "));
    }
}
