/*
 * Tests ShareData, the shared list of localities, with MeteoApplication as the application. One
 * test fetches a forecast from a stub server and checks the result in memory, in the
 * LocalityMapper store and in the file under locs. The other checks the list rules for adding,
 * removing and reordering. Both go through the ShareData singleton, so the second test clears it
 * before relying on its contents.
 */
package it.mediaset.meteo.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.facebook.FacebookSdk;

import it.mediaset.archetype.config.RTIConfig;
import it.mediaset.meteo.Idle;
import it.mediaset.meteo.app.MeteoApplication;
import it.mediaset.meteo.model.LocalityMapper;
import it.mediaset.meteo.model.entity.Forecast;
import it.mediaset.meteo.model.entity.Locality;
import it.mediaset.meteo.model.entity.Location;
import it.mediaset.meteo.util.FileUtil;
import it.mediaset.meteo.util.MeteoUtil;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MeteoApplication.class)
public class ShareDataTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The forecast of a saved locality is fetched, stored under locs/<id> and read back. */
    @Test
    public void forecastIsFetchedStoredAndReadBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FacebookSdk.setApplicationId("0");
        FacebookSdk.sdkInitialize(context);
        // The current slot exists up to 23:45 of a day; after that a zone an hour behind still is
        // in the same day.
        TimeZone zone = TimeZone.getDefault();
        Calendar now = Calendar.getInstance(zone);
        // Example: at 23:50 local time the zone becomes one hour behind, where it is 22:50 of the
        // same day.
        if (now.get(Calendar.HOUR_OF_DAY) == 23) {
            // The offset is read at the current instant, so daylight saving time is included.
            zone = new SimpleTimeZone(zone.getOffset(now.getTimeInMillis()) - 3600000, "behind");
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        day.setTimeZone(zone);
        File data = folder.newFolder("data");
        new File(data, "forecast").mkdirs();
        String document = new String(Files.readAllBytes(new File("src/test/data/forecast/0015146.json").toPath()), "UTF-8");
        // The stub document's @TODAY@ placeholder is replaced by today's date as yyyyMMdd in that
        // zone, so its first forecast falls on today.
        Files.write(new File(data, "forecast/0015146.json").toPath(), document.replace("@TODAY@", day.format(now.getTime())).getBytes("UTF-8"));

        try (StubServer server = new StubServer(data)) {
            // {place_id} stays in the template for the app to fill with the locality id, giving
            // forecast/0015146, the file written above.
            RTIConfig.configuration.put("app.meteo.epson.baseurl", server.url() + "forecast/{place_id}");
            ShareData shareData = ShareData.getInstance();
            shareData.init(context);
            Locality milano = new Locality();
            milano.id = "0015146";
            milano.name = "Milano";
            // The same zone as the date written into the document, so the locality's today matches
            // it.
            milano.timezone = zone;
            shareData.addLocality(milano, true);

            shareData.addGeoLocality(0, milano);
            // codeForecast is set only once the fetched forecast has been applied, so the test
            // waits for the expected value of 3.
            Idle.until(() -> shareData.findLocalityById("0015146").codeForecast == 3);

            assertEquals(3, (int) shareData.findLocalityById("0015146").codeForecast);
            assertEquals(4f, shareData.findLocalityById("0015146").temp, 0f);
            // The same temperature also reaches the LocalityMapper store.
            assertEquals(4f, LocalityMapper.findLocalityById("0015146").temp, 0f);

            String stored = new String(FileUtil.loadDataFromStorage(context, "locs", "0015146"), "UTF-8");
            assertFalse(new JSONObject(stored).has("extra"));
            Location location = MeteoUtil.getLocationForecastFromJson(stored);
            assertEquals("Milano", location.name);
            // The first forecast entry is today's, parsed back from the stored text.
            Forecast today = location.listForecast.get(0);
            assertEquals(-99, (int) today.temperatureMinC);
            assertEquals(9, (int) today.temperatureMaxC);
            assertEquals(-99, (int) today.faseMoon);
            assertEquals(1013.5f, today.meanPressoure, 0f);
            assertEquals(4, today.esa.size());
        }
    }

    /**
     * The list of places: a place added twice is moved, not repeated; the geolocated place is
     * never removed; moves past either end stop at it; each change is saved with its order.
     */
    @Test
    public void localityListRules() {
        ShareData shareData = ShareData.getInstance();
        // The singleton keeps places added by earlier tests, so it is cleared first.
        shareData.clearLocalities();
        Locality roma = locality("R1", false);
        Locality torino = locality("T1", false);
        Locality here = locality("G1", true);
        shareData.addLocality(roma, true);
        shareData.addLocality(torino, true);
        shareData.addLocality(here, true);

        // A new object with the existing id T1, added at index 0, moves that entry: the size stays
        // 3 and T1 comes first.
        shareData.addLocality(0, locality("T1", false), true);
        assertEquals(3, shareData.getLocalities().size());
        assertEquals("T1", shareData.getLocalities().get(0).id);

        // The geolocated place is matched by id and not removed, even when the object passed in is
        // not flagged as geolocated.
        shareData.removeLocality(locality("G1", false));
        assertEquals(3, shareData.getLocalities().size());

        // Both indexes lie outside 0..2, yet the call ends with G1 first and R1 saved with order
        // 2.
        shareData.reorderLocality(5, -2, false);
        assertEquals("G1", shareData.getLocalities().get(0).id);
        assertEquals(2, (int) LocalityMapper.findLocalityById("R1").order);

        // Removing an ordinary place deletes it from the list and from the mapper store.
        shareData.removeLocality(roma);
        assertEquals(2, shareData.getLocalities().size());
        assertNull(LocalityMapper.findLocalityById("R1"));
    }

    /**
     * Builds a bare locality with only an id and the geolocation flag, which is enough for rules
     * that match by id.
     */
    private static Locality locality(String id, boolean geolocated) {
        Locality locality = new Locality();
        locality.id = id;
        locality.isGeoLocation = geolocated;
        return locality;
    }
}
