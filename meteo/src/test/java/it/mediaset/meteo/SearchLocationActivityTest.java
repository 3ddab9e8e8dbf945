/*
 * Robolectric tests of the screen that searches places and edits the favourites, whose list starts
 * with a geolocation row at position 0. setUp rebuilds the ShareData singleton with Roma (id 1)
 * and Napoli (id 3) and clears the shared SdkTestEnv server and the analytics queue, so each test
 * sees only its own bigData events. Tests either open the screen through open() or build it
 * themselves, and each stores its controller in mController, which tearDown destroys. The row
 * helpers measure and lay out the list by hand, since no real window does it. events() reads the
 * posted bigData events and pages() reads the home pager's fragments.
 */
package it.mediaset.meteo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import it.mediaset.archetype.SdkTestEnv;
import it.mediaset.archetype.config.RTIConfig;
import it.mediaset.archetype.rtianalytics.RTIAnalytics;
import it.mediaset.meteo.adapter.LocalityItemDraggableListAdapter;
import it.mediaset.meteo.data.ShareData;
import it.mediaset.meteo.fragment.LocationFragment;
import it.mediaset.meteo.model.LocalityMapper;
import it.mediaset.meteo.model.entity.Locality;
import it.mediaset.meteo.util.FileUtil;
import it.mediaset.meteo.util.MeteoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchLocationActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Context mContext;
    /**
     * Set by every test, directly or through open(), because tearDown destroys it unconditionally.
     */
    private ActivityController<SearchLocationActivity> mController;

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        // As on a phone: a touch screen, where no view takes focus by itself.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // The queue is static and shared with other tests; leftover events would be posted and
        // counted here.
        synchronized (RTIAnalytics.queue) {
            RTIAnalytics.queue.clear();
        }
        // This server outlives the test; clearing its log lets events() count only this test's
        // posts.
        SdkTestEnv.server().requests.clear();
        // Tests that call MeteoStub.start re-read the configuration, and they read their events
        // from that stub server instead.
        RTIConfig.configuration.put("rti.analytics.bigdataUrl", SdkTestEnv.server().url() + "bigdata/event");
        // The saved localities, and the listeners of earlier tests' screens, start afresh.
        SdkTestEnv.set(ShareData.class, "mShareData", null);
        ShareData.getInstance().init(mContext);
        ShareData.getInstance().addLocality(LocalityMapper.findRTIGeocoderPlaceById("1"), true);
        ShareData.getInstance().addLocality(LocalityMapper.findRTIGeocoderPlaceById("3"), true);
    }

    private ActivityController<SearchLocationActivity> open() {
        // As LocationFragment.openSearchDialog starts it, with the blurred home page as background.
        Intent intent = new Intent(mContext, SearchLocationActivity.class);
        // The same extra the app passes, pointing at a file in the app's files directory.
        intent.putExtra("pathImageBackground", new File(mContext.getFilesDir(), "search_1.png").getPath());
        // Kept in mController so tearDown destroys the screen.
        mController = Robolectric.buildActivity(SearchLocationActivity.class, intent).setup();
        return mController;
    }

    @After
    public void tearDown() {
        // Stops listening to ShareData, which outlives each test.
        mController.destroy();
    }

    /** The row of the list that shows the name. */
    private static View row(RecyclerView list, String name) {
        // Called only for its measure and layout, so that the list has bound children to search;
        // the returned row is ignored.
        row(list, 0);
        // Only rows laid out within the 1920 px height are children, so a name further down is not
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.textViewLocality))) {
                return list.getChildAt(i);
            }
        }
        // On failure the message lists each child's name, visibility and top, showing what
        // actually was laid out.
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.append(text(list.getChildAt(i), R.id.textViewLocality)).append("/").append(list.getChildAt(i).getVisibility()).append("/").append(list.getChildAt(i).getTop()).append(", ");
        }
        throw new AssertionError(name + ": " + shown);
    }

    /**
     * The bigData events that reached the server, once there are n, as "name location"; they are then
     * forgotten.
     */
    private static List<String> events(StubServer server, int n) throws Exception {
        // Waits until at least n event bodies have been posted to that path.
        Idle.until(() -> SdkTestEnv.posted(server, "/bigdata/event").size() >= n);
        List<String> events = new ArrayList<>();
        for (String json : SdkTestEnv.posted(server, "/bigdata/event")) {
            JSONObject event = new JSONObject(json);
            // Each body's "e" name and "p.location" make entries such as "meteo.follow 2".
            events.add(event.getString("e") + " " + event.getJSONObject("p").getString("location"));
        }
        // Clearing the log makes the next call count from zero.
        server.requests.clear();
        return events;
    }

    private static View row(RecyclerView list, int position) {
        // An exact 1080 x 1920 measure and layout binds view holders without a window; a position
        // outside the laid-out rows gives a null holder and a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> pages(MainActivity home) {
        List<String> pages = new ArrayList<>();
        // The pager's pages are the LocationFragments among the children of the fragment tagged
        // "locations", in the child manager's order.
        Fragment container = home.getSupportFragmentManager().findFragmentByTag("locations");
        for (Fragment fragment : container.getChildFragmentManager().getFragments()) {
            if (fragment instanceof LocationFragment) pages.add(((LocationFragment) fragment).getIdLocality());
        }
        return pages;
    }

    /**
     * From the home page a place found by name in the geocoder database is added to the
     * favourites, saved and followed; its forecast is fetched and stored, and it gets a page of
     * its own in the home pager. A query of two characters is ignored.
     */
    @Test
    public void searchAddsLocalityToTheHomePager() throws Exception {
        // MeteoStub.start builds a new ShareData, so setUp's seeds are lost and only Roma is added
        // again below; the later counts of two localities depend on it.
        try (StubServer server = MeteoStub.start(mContext, folder.newFolder())) {
            ShareData.getInstance().addLocality(LocalityMapper.findRTIGeocoderPlaceById("1"), true);
            // Points the configured place URL template at the stub's search directory, with
            // {place_id} left in for the app to fill.
            RTIConfig.configuration.put("app.meteo.epson.baseurl", server.url() + "search/{place_id}");
            // visible() attaches the window so the home's fragments get laid out.
            ActivityController<MainActivity> homeController = Robolectric.buildActivity(MainActivity.class).setup().visible();
            MainActivity home = homeController.get();
            // One page, for Roma, before the search.
            Idle.until(() -> pages(home).size() == 1);
            LocationFragment roma = (LocationFragment) home.getSupportFragmentManager().findFragmentByTag("locations").getChildFragmentManager().getFragments().get(0);
            roma.openSearchDialog("1");
            ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
            // Robolectric does not launch the started activity, so the test builds it from the
            // recorded intent and keeps it in mController for tearDown.
            mController = Robolectric.buildActivity(SearchLocationActivity.class, opened.intent).setup();
            SearchLocationActivity activity = mController.get();
            RecyclerView favourites = activity.findViewById(R.id.recycleViewLocality);
            RecyclerView results = activity.findViewById(R.id.recycleViewSearchLocality);
            SearchView search = activity.findViewById(R.id.toolbar_location_search);
            // Two rows: the geolocation row and Roma.
            assertEquals(2, favourites.getAdapter().getItemCount());
            assertEquals(activity.getString(R.string.title_localitation), text(row(favourites, 0), R.id.textViewLocality));
            assertEquals("ROMA", text(row(favourites, 1), R.id.textViewLocality));

            search.setQuery("Mi", false);
            // A two-character query runs no search, so no results adapter is ever set.
            assertNull(results.getAdapter());
            search.setQuery("Xyz", false);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewLocalityNotFound).getVisibility());
            search.setQuery("Milano", false);
            assertEquals(View.GONE, activity.findViewById(R.id.textViewLocalityNotFound).getVisibility());
            // Only Milano and Milano Marittima are found; row names are upper case while the city
            // keeps its case.
            assertEquals(2, results.getAdapter().getItemCount());
            View milano = row(results, 0);
            assertEquals("MILANO", text(milano, R.id.textViewLocality));
            assertEquals("Milano", text(milano, R.id.textViewLocalityCity));
            assertEquals("MILANO MARITTIMA", text(row(results, 1), R.id.textViewLocality));

            // Adding the first result appends Milano (id 2) after Roma, stores it in the mapper
            // and posts one follow event with its id.
            milano.findViewById(R.id.imageIconLocationAdd).performClick();
            assertEquals(2, ShareData.getInstance().getLocalities().size());
            assertEquals("Milano", ShareData.getInstance().getLocalities().get(1).name);
            assertNotNull(LocalityMapper.findLocalityById("2"));
            assertEquals(List.of("meteo.follow 2"), events(server, 1));
            assertEquals(3, favourites.getAdapter().getItemCount());
            // After adding, the favourites list is shown again instead of the results.
            assertTrue(favourites.isShown());
            assertFalse(results.isShown());

            // The forecast arrives asynchronously; 7 is the temperature the stub must serve for id
            // 2.
            Idle.until(() -> ShareData.getInstance().findLocalityById("2").temp == 7f);
            // The fetched data is stored in a file named by the id under "locs".
            assertTrue(FileUtil.existsFileOnStorage(mContext, "locs", "2"));
            assertEquals(7f, LocalityMapper.findLocalityById("2").temp, 0f);
            assertEquals("MILANO", text(row(favourites, 2), R.id.textViewLocality));
            // The text only starts with 7, since the formatted temperature carries a unit sign.
            assertTrue(text(row(favourites, 2), R.id.textViewLocalityTemp).startsWith("7"));

            activity.findViewById(R.id.toolbar_location_close).performClick();
            assertTrue(activity.isFinishing());
            Intent result = shadowOf(activity).getResultIntent();
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            // changeLocation without idLocality tells the home that the favourites changed,
            // without picking one.
            assertTrue(result.getBooleanExtra("changeLocation", false));
            assertFalse(result.hasExtra("idLocality"));

            // Robolectric does not deliver results by itself, so the result is handed to the home
            // here.
            shadowOf(home).receiveResult(opened.intent, Activity.RESULT_OK, result);
            Idle.until(() -> pages(home).size() == 2);
            // The home pager now has a page for each favourite, in the saved order.
            assertEquals(List.of("1", "2"), pages(home));
            // The home is torn down here; tearDown destroys only the search screen.
            homeController.pause().stop().destroy();

        }
    }

    /**
     * In edit mode a favourite is dragged to another place and one is deleted, but not the last
     * one; out of it a tap picks a favourite to show.
     */
    @Test
    public void favouritesAreReorderedDeletedAndPicked() throws Exception {
        // With Torino (id 4) added after the seeds, the rows are geolocation, Roma, Napoli,
        // Torino, so Torino is at position 3.
        ShareData.getInstance().addLocality(LocalityMapper.findRTIGeocoderPlaceById("4"), true);
        ActivityController<SearchLocationActivity> controller = open();
        SearchLocationActivity activity = controller.get();
        RecyclerView favourites = activity.findViewById(R.id.recycleViewLocality);
        // Enters edit mode; idling lets the list rebind its rows for editing.
        activity.findViewById(R.id.toolbar_location_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Torino is dragged by its name from the last row above the first, as the drag manager
        // asks the adapter: it may start there, and the drop lands below the geolocation row.
        LocalityItemDraggableListAdapter adapter = WrapperAdapterUtils.findWrappedAdapter(favourites.getAdapter(), LocalityItemDraggableListAdapter.class);
        View torino = row(favourites, 3);
        View name = torino.findViewById(R.id.container_info);
        int[] at = new int[2];
        int[] item = new int[2];
        // Window positions of the name container and of the row give the container's offset inside
        // the row, which is the frame onCheckCanStartDrag's coordinates use.
        name.getLocationInWindow(at);
        torino.getLocationInWindow(item);
        LocalityItemDraggableListAdapter.ViewHolder holder = (LocalityItemDraggableListAdapter.ViewHolder) favourites.getChildViewHolder(torino);
        // One pixel left of the name container the drag is refused, one pixel inside it is
        // accepted.
        assertFalse(adapter.onCheckCanStartDrag(holder, 3, at[0] - item[0] - 1, at[1] - item[1] + 1));
        assertTrue(adapter.onCheckCanStartDrag(holder, 3, at[0] - item[0] + 1, at[1] - item[1] + 1));
        // Adapter position 3 to 0 puts Torino first among the localities and saves its order as 0.
        adapter.onMoveItem(3, 0);
        // At the drop the drag manager calls onMoveItem, then refreshes the whole list.
        favourites.getAdapter().notifyDataSetChanged();
        List<String> order = new ArrayList<>();
        for (Locality locality : ShareData.getInstance().getLocalities()) {
            order.add(locality.name);
        }
        assertEquals(List.of("Torino", "Roma", "Napoli"), order);
        assertEquals(0L, (long) LocalityMapper.findLocalityById("4").order);

        // No MeteoStub runs here, so the unfollow event reaches the shared SdkTestEnv server.
        row(favourites, "ROMA").findViewById(R.id.imageIconLocationDelete).performClick();
        assertEquals(List.of("meteo.unfollow 1"), events(SdkTestEnv.server(), 1));
        assertFalse(ShareData.getInstance().existsLocality(LocalityMapper.findRTIGeocoderPlaceById("1")));
        assertNull(LocalityMapper.findLocalityById("1"));
        // Removing Napoli directly leaves Torino as the only favourite, so the next delete hits
        // the last-one rule.
        ShareData.getInstance().removeLocality(ShareData.getInstance().findLocalityById("3"));
        row(favourites, "TORINO").findViewById(R.id.imageIconLocationDelete).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(activity.getString(R.string.alert_description_remove_location), shadowOf(alert).getMessage().toString());
        // The alert replaces the deletion, so Torino is still there.
        assertEquals(1, ShareData.getInstance().getLocalities().size());
        alert.dismiss();

        // Leaving edit mode makes a tap pick a favourite instead of editing it.
        activity.findViewById(R.id.textViewEndModifySearchLocation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row(favourites, "TORINO").findViewById(R.id.textViewLocality).performClick();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        // The picked favourite's id comes back along with changeLocation.
        assertEquals("4", result.getStringExtra("idLocality"));
        assertTrue(result.getBooleanExtra("changeLocation", false));
    }
    /**
     * Once edit mode is left, a tap on a favourite's row beside its name picks it too.
     */
    @Test
    public void aTapOnTheRowPicksAFavouriteAfterEditing() throws Exception {
        // This test opens the screen after setUp's seeds only, so Roma is the first favourite row.
        SearchLocationActivity activity = open().get();
        RecyclerView favourites = activity.findViewById(R.id.recycleViewLocality);
        activity.findViewById(R.id.toolbar_location_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.textViewEndModifySearchLocation).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View icon = row(favourites, "ROMA").findViewById(R.id.imageViewTemp);
        int[] at = new int[2];
        int[] list = new int[2];
        icon.getLocationInWindow(at);
        favourites.getLocationInWindow(list);
        // The temperature icon's centre, in the list's own coordinates: its window position minus
        // the list's, plus half its size.
        float x = at[0] - list[0] + icon.getWidth() / 2f;
        float y = at[1] - list[1] + icon.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart go through the list's own touch handling, as on a device,
        // rather than a direct performClick.
        favourites.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        favourites.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Roma's id 1 shows the row itself took the tap.
        assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra("idLocality"));
    }

    /**
     * The geolocation row's switch turns geolocation on (the nearest place from the device's
     * position becomes the geolocated locality) and off again.
     */
    @Test
    public void geolocationIsSwitchedOnAndOff() throws Exception {
        try (StubServer server = MeteoStub.start(mContext, folder.newFolder())) {
            // High-accuracy location mode, the fine location permission, an enabled GPS provider
            // and a simulated fix at 45.07, 7.69, which the test expects to resolve to Torino.
            Settings.Secure.putInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(45.07);
            here.setLongitude(7.69);
            here.setAccuracy(10);
            here.setTime(System.currentTimeMillis());
            shadowOf(locationManager).simulateLocation(here);

            SearchLocationActivity activity = open().get();
            RecyclerView favourites = activity.findViewById(R.id.recycleViewLocality);
            Switch geolocation = row(favourites, 0).findViewById(R.id.switchLocalitation);
            // Geolocation starts switched off.
            assertFalse(geolocation.isChecked());
            geolocation.performClick();
            // The nearest place is found asynchronously.
            Idle.until(() -> ShareData.getInstance().getGeoLocality() != null);
            assertEquals("Torino", ShareData.getInstance().getGeoLocality().name);
            assertTrue(MeteoUtil.isEnableGeolocalitation(mContext));
            // The row is looked up again, since rebinding may have replaced the switch that was
            // clicked.
            assertTrue(((Switch) row(favourites, 0).findViewById(R.id.switchLocalitation)).isChecked());

            ((Switch) row(favourites, 0).findViewById(R.id.switchLocalitation)).performClick();
            // Switching off is awaited by idling the main looper rather than by polling.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(ShareData.getInstance().getGeoLocality());
            assertFalse(MeteoUtil.isEnableGeolocalitation(mContext));
            assertFalse(((Switch) row(favourites, 0).findViewById(R.id.switchLocalitation)).isChecked());
        }
    }
}
