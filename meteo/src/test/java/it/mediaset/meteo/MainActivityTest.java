/*
 * Drives the home screen under Robolectric: each test opens the splash with an intent, follows it
 * to MainActivity, then checks pages, requests, dialogs and started intents against a stub server
 * that serves from a per-test temporary folder. Most tests follow one path: setUp marks the
 * tutorial as seen, sets touch mode and starts the server; openHome builds the screens; Idle.until
 * then polls conditions over the page fragments or the server's request log, which count and
 * shinyStat filter. Screens built by a test are recorded in opened, and tearDown winds them down
 * before closing the server.
 */
package it.mediaset.meteo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bluekai.sdk.BlueKai;
import com.caldalin.android.tracking.Caldalin;
import com.google.android.gms.ads.Ads;

import it.mediaset.archetype.SdkTestEnv;
import it.mediaset.meteo.data.ShareData;
import it.mediaset.meteo.fragment.DayForecastFragment;
import it.mediaset.meteo.fragment.DayListForecastFragment;
import it.mediaset.meteo.fragment.LocationFragment;
import it.mediaset.meteo.fragment.LocationsContainerFragment;
import it.mediaset.meteo.model.entity.Locality;
import it.mediaset.meteo.service.quick_setting.GeneralNotificationTile;
import it.mediaset.meteo.util.MeteoUtil;
import it.mediaset.meteo.view.PullToResfresh;
import it.mediaset.meteo.view.PushNotificationDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;

/** The home screen as the splash opens it, on the stub server's two default localities. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A new folder per test, so files one test deletes, such as a forecast, are back for the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Robolectric's application, used for strings, system services, broadcasts and MeteoUtil's
     * formatting.
     */
    private Application app;
    /**
     * The stub server serves from this folder, so a test that changes it before openHome changes
     * what the app is answered.
     */
    private File data;
    /**
     * Its requests list holds lines such as "GET /forecast/1"; count and shinyStat hold its lock
     * while they stream over it.
     */
    private StubServer server;
    /**
     * Holds the home from openHome and the other screens tests build; the splash is never added,
     * since openHome destroys it itself.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Set before any activity is built, so the flag is already stored when the splash starts.
        MeteoUtil.setIsViewedTutorialStart(app, true);
        // As on a phone: a touch screen, where no view takes focus by itself.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // A fresh data folder per test; the server below is started on it.
        data = folder.newFolder();
        // Started before any screen, so the splash's first requests already find it.
        server = MeteoStub.start(app, data);
    }

    /** Closes the screens, so that nothing of theirs runs on into the next test. */
    @After
    public void tearDown() {
        // Each recorded screen goes through pause, stop and destroy in lifecycle order before the
        // server is closed.
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        server.close();
    }

    /**
     * Runs the splash that intent starts and builds the MainActivity it opens; the finished splash
     * goes away as the system would take it.
     */
    private ActivityController<MainActivity> openHome(Intent intent) throws Exception {
        // setup() takes the splash through create, start and resume; it then starts the home on
        // its own schedule, so the next line waits for it.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        // peek leaves the started intent queued while polling; the next line takes it.
        Idle.until(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        Intent main = shadowOf(splash.get()).getNextStartedActivity();
        // The home gets the splash's own intent, with any link or extras it carried; visible()
        // attaches the window, which the touch, scroll and tap helpers need.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, main).setup().visible();
        // Destroyed only once the home is set up, as the system drops a finished splash.
        splash.pause().stop().destroy();
        opened.add(home);
        return home;
    }

    /**
     * Collects the LocationFragment children of the fragment tagged "locations", skipping other
     * child fragments; the list is in the fragment manager's order and holds only pages created so
     * far, so a size of 2 means both localities' pages exist.
     */
    private static List<LocationFragment> pages(MainActivity activity) {
        List<LocationFragment> pages = new ArrayList<>();
        Fragment container = activity.getSupportFragmentManager().findFragmentByTag("locations");
        for (Fragment fragment : container.getChildFragmentManager().getFragments()) {
            if (fragment instanceof LocationFragment) pages.add((LocationFragment) fragment);
        }
        return pages;
    }

    /**
     * Linear search by locality id; null until that page exists, which the wait conditions test
     * for. Id "1" is asserted as ROMA and "2" as MILANO below.
     */
    private static LocationFragment page(MainActivity activity, String idLocality) {
        for (LocationFragment page : pages(activity)) {
            if (idLocality.equals(page.getIdLocality())) return page;
        }
        return null;
    }

    /**
     * Null when the page has no view with that id, so callers check for null before isEmpty.
     */
    private static String text(Fragment page, int id) {
        TextView view = page.getView().findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** A home rebuilt, as on rotation, leaves one page container following the localities. */
    @Test
    public void aRecreatedHomeLeavesOneContainerFollowingTheLocalities() throws Exception {
        // Page 1 must exist both before and after the rebuild, so each container has registered
        // with ShareData.
        ActivityController<MainActivity> home = openHome(new Intent());
        Idle.until(() -> page(home.get(), "1") != null);
        home.recreate();
        Idle.until(() -> page(home.get(), "1") != null);

        // mListeners is private, so it is read by reflection off the ShareData singleton; exactly
        // one LocationsContainerFragment entry means the rebuilt container is the only one still
        // registered.
        Field listeners = ShareData.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        assertEquals(1, ((List<?>) listeners.get(ShareData.getInstance())).stream().filter(l -> l instanceof LocationsContainerFragment).count());
    }

    /** Each saved locality gets a page with its name and today's forecast card. */
    @Test
    public void homePagerShowsEachLocalityForecastCard() throws Exception {
        MainActivity activity = openHome(new Intent()).get();
        // Waits until both pages exist and each page's max shows 9 or 16 degrees, so neither page
        // is still empty; pages may be listed in either order.
        Idle.until(() -> pages(activity).size() == 2
                && pages(activity).stream().allMatch(p -> MeteoUtil.getHumanTemperature(app, 9).equals(text(p, R.id.textViewTempMax))
                        || MeteoUtil.getHumanTemperature(app, 16).equals(text(p, R.id.textViewTempMax))));

        // Looked up by id, not by list position, since pages() follows the fragment manager's
        // order.
        LocationFragment roma = page(activity, "1");
        LocationFragment milano = page(activity, "2");
        assertEquals("ROMA", text(roma, R.id.toolbar_title));
        assertEquals(MeteoUtil.getHumanTemperature(app, 8), text(roma, R.id.textViewTempMin));
        assertEquals(MeteoUtil.getHumanTemperature(app, 16), text(roma, R.id.textViewTempMax));
        assertEquals("Soleggiato", text(roma, R.id.textprevisione_text));
        assertEquals("MILANO", text(milano, R.id.toolbar_title));
        assertEquals(MeteoUtil.getHumanTemperature(app, 3), text(milano, R.id.textViewTempMin));
        assertEquals("Coperto", text(milano, R.id.textprevisione_text));
        // The current temperature follows the saved locality rather than a fixed number; the int
        // cast drops any fraction, so a temp of 12.7 would be compared as 12.
        Locality saved = ShareData.getInstance().findLocalityById("2");
        assertEquals(MeteoUtil.getHumanTemperature(app, (int) saved.temp), text(milano, R.id.textViewTemp));
    }

    /**
     * With a locality's forecast missing on the server, the other page shows its forecast and that
     * one the no-data page, held at its top.
     */
    @Test
    public void missingForecastShowsTheNoDataPage() throws Exception {
        // Removed before the home opens, so every request for locality 2's forecast finds no file.
        new File(data, "forecast/2.json").delete();
        MainActivity activity = openHome(new Intent()).get();
        // Waits until the server has seen exactly two requests for forecast 2, with page 1 showing
        // its max of 16, before checking the no-data page.
        Idle.until(() -> count("GET /forecast/2") == 2 && page(activity, "1") != null
                && MeteoUtil.getHumanTemperature(app, 16).equals(text(page(activity, "1"), R.id.textViewTempMax)));

        LocationFragment milano = page(activity, "2");
        assertEquals("MILANO", text(milano, R.id.toolbar_title));
        // The no-data page shows an empty current temperature, not a stale one.
        assertEquals("", text(milano, R.id.textViewTemp));
        RecyclerView list = milano.getView().findViewById(R.id.recycleViewForecast);
        // A 100 px scroll that leaves the offset at 0 shows the list is held at its top; the idle
        // lets the scroll settle first.
        list.scrollBy(0, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.computeVerticalScrollOffset());
    }

    /** The user scrolls the page to its top and pulls it down. */
    private static void pull(View view) {
        // The gesture starts at the list's top, so the pull begins from its first item.
        RecyclerView list = view.findViewById(R.id.recycleViewForecast);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // One gesture on the pull-to-refresh view: down at y 10, moves to 200 and 500, up at 500,
        // a 490 px drag over 150 ms; all events share the down time t.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 500, 0));
    }

    /**
     * Counts exact matches of a "METHOD /path" line, e.g. "GET /forecast/1"; a query string or a
     * different path does not match.
     */
    private int count(String request) {
        synchronized (server.requests) {
            return (int) server.requests.stream().filter(request::equals).count();
        }
    }

    /** Pulling the page down fetches the locality's forecast again. */
    @Test
    public void pullToRefreshReloadsTheLocality() throws Exception {
        MainActivity activity = openHome(new Intent()).get();
        Idle.until(() -> page(activity, "1") != null && text(page(activity, "1"), R.id.textViewTempMax) != null
                && !text(page(activity, "1"), R.id.textViewTempMax).isEmpty());
        // Taken after the first load, since that load already fetched forecast 1.
        int before = count("GET /forecast/1");

        pull(page(activity, "1").getView().findViewById(R.id.pullToResfresh));
        Idle.until(() -> count("GET /forecast/1") > before);

        // Exactly one more fetch: a pull reloads the locality once.
        assertEquals(before + 1, count("GET /forecast/1"));
    }

    /**
     * Prefix match on the hit's CODE value; with an empty code the prefix matches every shinystat
     * hit, which the session checks below use.
     */
    private List<String> shinyStat(String code) {
        synchronized (server.requests) {
            return server.requests.stream().filter(r -> r.startsWith("GET /shinystat/hit?CODE=" + code)).collect(Collectors.toList());
        }
    }

    /**
     * The analytics session opens as the app comes to the front: ShinyStat gets the install and
     * start hits, then the home's view and a refresh, BlueKai the home's view; in the background,
     * ShinyStat gets the session's end. All in one session.
     */
    @Test
    public void analyticsSessionFollowsTheAppToTheFrontAndBack() throws Exception {
        // The BlueKai instance from getInstance; its posted list is cleared so only this test's
        // posts are checked.
        BlueKai blueKai = BlueKai.getInstance(null, app, false, false, "10000", null, null, null, false);
        blueKai.posted.clear();
        ActivityController<MainActivity> home = openHome(new Intent());
        MainActivity activity = home.get();
        // Codes 000, 001 and 002 must total three hits, and page 1 must show its forecast, before
        // the pull is made.
        Idle.until(() -> shinyStat("000").size() + shinyStat("001").size() + shinyStat("002").size() == 3
                && text(page(activity, "1"), R.id.textViewTempMax) != null && !text(page(activity, "1"), R.id.textViewTempMax).isEmpty());
        pull(page(activity, "1").getView().findViewById(R.id.pullToResfresh));
        Idle.until(() -> !shinyStat("004").isEmpty());
        // Pausing and stopping the home sends the app to the background, which brings the 005 hit.
        home.pause().stop();
        Idle.until(() -> !shinyStat("005").isEmpty());

        assertTrue(shinyStat("000").get(0).contains("&NEW=1&"));
        assertTrue(shinyStat("001").get(0).contains("&VER=3.7.7&"));
        assertTrue(shinyStat("002").get(0).contains("&VIEW=meteo-homepage%2B0-pagina%2B1&CAT=Roma_380_0_0_0&PAG=Roma_380_0_0_0&OV=start&"));
        assertTrue(shinyStat("004").get(0).contains("&EVENT=meteo-homepage%2B0-click-refresh&VALUE=on&"));
        assertTrue(shinyStat("005").get(0).contains("&OV=meteo-homepage%2B0-pagina%2B1&"));
        // The session id is the text between "&SESSION=" and the next "&": a hit with
        // "&SESSION=ab12&USER=" gives "ab12".
        String session = shinyStat("001").get(0).split("&SESSION=")[1].split("&")[0];
        // Five hits in all, codes 000, 001, 002, 004 and 005, one each.
        assertEquals(5, shinyStat("").size());
        // Every hit carries the same user, app and session taken from the 001 hit.
        assertTrue(shinyStat("").stream().allMatch(r -> r.contains("&USER=meteo&APP=meteo-android&SESSION=" + session + "&")));
        // BlueKai must have received the home's view as page "homepage 0", subpage "pagina 1".
        assertTrue(blueKai.posted.stream().anyMatch(p -> "homepage 0".equals(p.get("mx_cn_s")) && "pagina 1".equals(p.get("mx_cn_ss"))));
    }

    /**
     * Offline, a pull shows the no-connection popup and asks the server for nothing; the page keeps
     * its forecast and scrolls.
     */
    @Test
    public void pullWithoutConnectionShowsThePopup() throws Exception {
        MainActivity activity = openHome(new Intent()).get();
        Idle.until(() -> page(activity, "1") != null && text(page(activity, "1"), R.id.textViewTempMax) != null
                && !text(page(activity, "1"), R.id.textViewTempMax).isEmpty());
        // Baseline after the first load, so only the offline pull's requests would be counted.
        int before = count("GET /forecast/1");
        // With no active network in the shadow ConnectivityManager, the app sees no connection
        // from here on.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        pull(page(activity, "1").getView().findViewById(R.id.pullToResfresh));
        // The popup may come up after the gesture, so its arrival is awaited.
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals(app.getString(R.string.connection_problem_description_popup),
                ((TextView) popup.findViewById(android.R.id.message)).getText().toString());
        // An equal count means the offline pull asked the server for nothing.
        assertEquals(before, count("GET /forecast/1"));
        RecyclerView list = page(activity, "1").getView().findViewById(R.id.recycleViewForecast);
        list.scrollBy(0, 100);
        shadowOf(Looper.getMainLooper()).idle();
        // An offset of 100 shows the page still scrolls behind the popup, unlike the no-data page
        // held at 0.
        assertEquals(100, list.computeVerticalScrollOffset());
    }

    /**
     * A follow time chosen from the home (the locality's bell among the favourites) reaches the
     * server as its big data event, as the start's own events do.
     */
    @Test
    public void followChosenFromTheHomeReachesTheServer() throws Exception {
        MainActivity activity = openHome(new Intent()).get();
        // The meteo.reset big data event from the start must arrive before the follow flow runs.
        Idle.until(() -> page(activity, "1") != null && SdkTestEnv.received(server, "POST /bigdata/event\n{\"e\":\"meteo.reset\""));
        assertTrue(SdkTestEnv.received(server, "POST /bigdata/event\n{\"e\":\"meteo.reset\""));

        // The toolbar's location button queues SearchLocationActivity on the home; the search
        // screen is built from that intent.
        page(activity, "1").getView().findViewById(R.id.toolbar_location).performClick();
        ActivityController<SearchLocationActivity> search = Robolectric.buildActivity(SearchLocationActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        opened.add(search);
        RecyclerView favourites = search.get().findViewById(R.id.recycleViewLocality);
        // The follow bell of the item at adapter position 1 in the favourites list.
        favourites.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageIconLocationFollow).performClick();
        // FollowActivity is built from the intent the search screen queued.
        ActivityController<FollowActivity> follow = Robolectric.buildActivity(FollowActivity.class,
                shadowOf(search.get()).getNextStartedActivity()).setup();
        opened.add(follow);
        // Today's row opens a TimePickerDialog; its positive button confirms the time it offers.
        follow.get().findViewById(R.id.containerViewTodayFollow).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Idle.until(() -> SdkTestEnv.received(server, "POST /bigdata/event\n{\"e\":\"meteo.follow.today\""));
        // The first posted event body starting with meteo.follow.today; its "p" object carries the
        // chosen locality's id, "1".
        String sent = SdkTestEnv.posted(server, "/bigdata/event").stream()
                .filter(e -> e.startsWith("{\"e\":\"meteo.follow.today\"")).findFirst().get();
        assertEquals("1", new JSONObject(sent).getJSONObject("p").getString("location"));
    }

    /** The theme's background is loaded into the page and its blurred copy laid over it. */
    @Test
    public void themedBlurredBackgroundIsApplied() throws Exception {
        MainActivity activity = openHome(new Intent()).get();
        // The background's address is relative to the stub server's base url.
        String background = server.url() + "img/bg.png";
        // The stored blur uri for locality 1 marks that the blurred copy has been made.
        Idle.until(() -> page(activity, "1") != null && ShareData.getInstance().getUriBlur("1") != null);

        View page = page(activity, "1").getView();
        // The background view's tag holds the url it was loaded from.
        assertEquals(background, page.findViewById(R.id.imageForecastBackground).getTag());
        assertNotNull(((ImageView) page.findViewById(R.id.imageForecastBackgroundBlur)).getDrawable());
        assertNotNull(ShareData.getInstance().getUriBlur("1"));
        // The theme is fetched by POST, then the image it names by GET.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("POST /app/theme")));
        assertTrue(server.requests.contains("GET /img/bg.png"));
    }

    /** "All the news" on the news card opens the news page in the app's web page screen. */
    @Test
    public void newsCardOpensTheNewsPage() throws Exception {
        MainActivity activity = openHome(new Intent()).get();
        Idle.until(() -> page(activity, "1") != null && text(page(activity, "1"), R.id.textViewTempMax) != null
                && !text(page(activity, "1"), R.id.textViewTempMax).isEmpty());
        RecyclerView list = page(activity, "1").getView().findViewById(R.id.recycleViewForecast);
        // Position 4 is where the news card sits; the wait covers the layout that binds it and
        // makes its link shown.
        list.scrollToPosition(4);
        Idle.until(() -> list.findViewById(R.id.showAllNews) != null && list.findViewById(R.id.showAllNews).isShown());

        list.findViewById(R.id.showAllNews).performClick();
        // The tap starts RTIWebViewActivity with the news url and the "news" section as extras.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(RTIWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.url() + "news/", web.getStringExtra("url"));
        assertEquals("news", web.getStringExtra("section"));
    }

    /** The user taps the view where it shows. */
    private static void tap(View view) {
        // Taps the view's centre in window coordinates through the root view, so the touch goes
        // through the same hit-testing as a real one: a 300 by 48 view at (0, 200) is tapped at
        // (150, 224).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Half a second of idling lets the click and any delayed work after it run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * The toolbar's menu button shows the stored menu; a tap on an entry closes it, sends the
     * entry's event and opens the screen of its type (the themes and the localities answering to
     * the pager); a section's label, or an entry without a type, opens nothing.
     */
    @Test
    @Config(qualifiers = "h640dp") // every entry shows
    public void menuEntriesOpenTheirScreens() throws Exception {
        // Only page 1 is needed, as its toolbar opens the shared menu.
        MainActivity activity = openHome(new Intent()).get();
        Idle.until(() -> page(activity, "1") != null);
        shadowOf(activity).getNextStartedActivityForResult(); // the splash's start of the home
        View menu = activity.findViewById(R.id.containerMenu);
        ListView list = activity.findViewById(R.id.listViewMenu);
        // One row per menu child, in order; a null row is a section label or an entry without a
        // type, expecting no start and the menu left open; otherwise the screen class, the request
        // code (-1 for a start with no result) and a pattern for the tracked event.
        Object[][] rows = {{null}, {SearchLocationActivity.class, 1001, "click-menu.*localizzazione"},
                {RTIWebViewActivity.class, -1, "click-menu.*news"}, {RTIWebViewActivity.class, -1, "click-menu.*video"}, {null},
                {CategoryThemeActivity.class, 1000, "click-menu.*themes"}, {SettingsActivity.class, -1, "click-menu.*settings"},
                {TutorialActivity.class, -1, "click-tutorial.*ok"}, {null}};
        for (int i = 0; i < rows.length; i++) {
            // The menu is opened again for each row, since a tap on a typed entry closes it.
            page(activity, "1").getView().findViewById(R.id.toolbar_menu).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // getChildAt counts laid-out children, so index i is menu entry i only while the list
            // stays unscrolled.
            tap(list.getChildAt(i));
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            // A null row must start nothing and leave the menu visible.
            if (rows[i][0] == null) {
                assertNull(started);
                assertEquals(View.VISIBLE, menu.getVisibility());
                continue;
            }
            assertEquals(View.GONE, menu.getVisibility());
            assertEquals(((Class<?>) rows[i][0]).getName(), started.intent.getComponent().getClassName());
            // Compared as objects: the Integer in the row against the boxed requestCode.
            assertEquals(rows[i][1], started.requestCode);
            // The last event Caldalin tracked must match "action .*" plus the row's pattern, e.g.
            // "click-menu.*themes"; the event is the assertion's message.
            String event = Caldalin.tracked.get(Caldalin.tracked.size() - 1);
            assertTrue(event, event.matches("action .*" + rows[i][2] + ".*"));
        }
    }

    /** A web page's video link, through the splash, opens the video screen on its id. */
    @Test
    public void videoLinkOpensTheVideoScreen() throws Exception {
        // The video link enters as the splash's intent, which openHome passes on to the home.
        MainActivity activity = openHome(new Intent(Intent.ACTION_VIEW, Uri.parse("telderel://app.meteo.it/video?id=2003"))).get();

        // No wait is needed: the home has queued the video start by the time openHome returns.
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(RTIVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("2003", video.getStringExtra(RTIVideoActivity.VIDEO_ID));
    }

    /** WebViewActivity (the snow report's page) loads its "url" extra. */
    @Test
    public void webViewActivityLoadsItsPage() throws Exception {
        // The screen is started directly, with a title and the url it must load.
        Intent intent = new Intent(app, WebViewActivity.class)
                .putExtra("title", app.getString(R.string.webview_title_snow_report))
                .putExtra("url", server.url() + "neve/6");
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        opened.add(page);

        WebView webView = page.get().findViewById(R.id.webView);
        // The shadow WebView records the last url it was asked to load.
        assertEquals(server.url() + "neve/6", shadowOf(webView).getLastLoadedUrl());
    }

    /** A link to a locality's day opens that locality's page and the day's hours over it. */
    @Test
    public void linkToADayOpensTheDayScreen() throws Exception {
        // Today as yyyyMMdd in Rome's time zone, matching the Calendar below, so the day in the
        // link does not shift with the JVM's default zone.
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        day.setTimeZone(TimeZone.getTimeZone("Europe/Rome"));
        String today = day.format(Calendar.getInstance(day.getTimeZone()).getTime());
        // l=2 picks locality 2, date= today's date.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("telderel://app.weatherapp.example/show?l=2&date=" + today));
        MainActivity activity = openHome(link).get();
        // The day's hours open as the fragment tagged "allhours", once the home has handled the
        // link.
        Idle.until(() -> activity.getSupportFragmentManager().findFragmentByTag("allhours") != null);

        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("allhours") instanceof DayForecastFragment);
        ViewPager pager = activity.findViewById(R.id.viewPagerLocations);
        // Item 1 is the second page, locality 2's.
        assertEquals(1, pager.getCurrentItem());
    }

    /** GCM delivers a push with a title, a body and a link, as its broadcast. */
    private void push() {
        // The GCM receive action, limited to the app's package, with the title, body and link
        // extras; the idle delivers the broadcast.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("title", "Allerta meteo").putExtra("body", "Temporali in arrivo")
                .putExtra("link", "telderel://app.weatherapp.example/show?l=1&days=1"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A push received while the home is in front shows its dialog; a tap on it brings the home
     * screen back with the push's link, which opens the locality's next days.
     */
    @Test
    public void pushDialogShowsAndItsTapOpensTheHomeWithTheLink() throws Exception {
        ActivityController<MainActivity> home = openHome(new Intent());
        MainActivity activity = home.get();

        push();
        // The cast fails the test if the latest dialog is any other kind.
        PushNotificationDialog dialog = (PushNotificationDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Allerta meteo", ((TextView) dialog.findViewById(R.id.pushNotificationTitle)).getText().toString());
        dialog.findViewById(R.id.pushNotificationContainer).performClick();

        // The tap restarts MainActivity with the push's link, flagged single top so a running home
        // gets it as a new intent.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("telderel://app.weatherapp.example/show?l=1&days=1", opened.getStringExtra("link"));
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        assertTrue(!dialog.isShowing());

        // Replays that intent on the running home, as the system would for a single-top start.
        home.newIntent(opened);
        // A link with days=1 opens the next days as the fragment tagged "alldays".
        Idle.until(() -> activity.getSupportFragmentManager().findFragmentByTag("alldays") != null);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("alldays") instanceof DayListForecastFragment);
    }

    /** A push received after the home was paused and resumed, as under a dialog, shows its dialog. */
    @Test
    public void pushAfterAPauseAndResumeShowsItsDialog() throws Exception {
        ActivityController<MainActivity> home = openHome(new Intent());
        // A pause then resume, as a dialog on top would cause, must leave the home able to show
        // push dialogs.
        home.pause().resume();

        push();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PushNotificationDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * In the background a push posts a notification that opens the splash with the push; once the
     * tile turns the notifications off, a push shows nothing, in the background or in front.
     */
    @Test
    public void pushInTheBackgroundPostsANotificationUntilTheTileTurnsThemOff() throws Exception {
        ActivityController<MainActivity> home = openHome(new Intent());
        // Stopped, the home is in the background when the push arrives.
        home.pause().stop();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);

        push();
        assertEquals(1, shadowOf(notifications).size());
        // The notification's content intent opens the splash, carrying the push's body and link.
        Intent opens = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("Temporali in arrivo", opens.getStringExtra("body"));
        assertEquals("telderel://app.weatherapp.example/show?l=1&days=1", opens.getStringExtra("link"));

        // A click on the quick settings tile turns push notifications off.
        Robolectric.setupService(GeneralNotificationTile.class).onClick();
        // Pushed once in the background and once with the home back in front; the count stays at
        // one notification and no push dialog shows.
        push();
        home.restart().start().resume();
        push();
        assertEquals(1, shadowOf(notifications).size());
        assertFalse(ShadowDialog.getLatestDialog() instanceof PushNotificationDialog);
    }

    /**
     * Back from the background, the home screen tries the interstitial, requests the next one and
     * reloads the shown locality.
     */
    @Test
    public void returnFromBackgroundRequestsTheInterstitialAndReloads() throws Exception {
        ActivityController<MainActivity> home = openHome(new Intent());
        Idle.until(() -> pages(home.get()).size() == 2 && text(page(home.get(), "1"), R.id.textViewTempMax) != null
                && !text(page(home.get(), "1"), R.id.textViewTempMax).isEmpty());
        // The entry Ads records for an interstitial load, matched by equality.
        String interstitial = "publisherInterstitial /4758/meteo/interstitial";
        home.pause().stop();
        // Both baselines are taken in the background, so only loads caused by the return are
        // counted.
        int before = (int) Ads.loads.stream().filter(interstitial::equals).count();
        int forecasts = count("GET /forecast/1");

        home.restart().start().resume();
        // Fifty milliseconds of idling lets delayed posts from the resume run before polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Idle.until(() -> Ads.loads.stream().filter(interstitial::equals).count() > before && count("GET /forecast/1") > forecasts);

        // Exactly one more interstitial load and one more forecast fetch per return.
        assertEquals(before + 1, Ads.loads.stream().filter(interstitial::equals).count());
        assertEquals(forecasts + 1, count("GET /forecast/1"));
    }
}
