/*
 * Tests the geocoder and its place database against the test database: lookups by name, by id,
 * near a point, by a geocoded name near a point and of linked places, the turn of a simulated fix
 * into a place through the stubbed platform geocoder, and the report of disabled location
 * services. Because the database handles live in statics, setUp clears both before
 * RTIGeocoder.setup so each test opens its own copy. Listener is an empty implementation of every
 * callback, and each test overrides only the ones it checks.
 */
package it.mediaset.archetype.geocoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import it.mediaset.archetype.SdkTestEnv;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTIGeocoderTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // the database handle is kept in a static: open the copy of this test
        SdkTestEnv.set(RTIGeocoderDB.class, "mDatabase", null);
        SdkTestEnv.set(RTIGeocoderDB.class, "mDefaultDB", null);
        RTIGeocoder.setup(context);
    }

    /**
     * Lists ids in result order, so assertions check ranking as well as content.
     */
    private static List<String> ids(List<RTIGeocoderPlace> places) {
        List<String> ids = new ArrayList<>();
        for (RTIGeocoderPlace p : places) ids.add(p.id);
        return ids;
    }

    private static Location at(String provider, double lat, double lon) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lon);
        // Every fix gets 20 m accuracy and the current time, so the fixes used here differ only in
        // provider and point.
        l.setAccuracy(20);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    @Test
    public void findsPlacesByNameAndByIdAndTurnsALocationIntoAPlace() throws Exception {
        RTIGeocoderDB db = RTIGeocoderDB.defaultDB();
        List<RTIGeocoderPlace> byName = db.searchPlacesByName("Milano");
        assertEquals("2", byName.get(0).id);
        assertEquals("Milano", byName.get(0).nameLoc);
        assertEquals("Lombardia", byName.get(0).r1NameLoc);
        assertEquals("MI", byName.get(0).r2_sigla);
        assertTrue(byName.get(0).isItaly);

        RTIGeocoderPlace roma = db.searchPlaceById("1").get(0);
        assertEquals("Roma", roma.nameLoc);
        assertEquals("Europe/Rome", roma.time_zone.getID());

        final List<RTIGeocoderResult> results = new ArrayList<>();
        final CountDownLatch updated = new CountDownLatch(1);
        // Each result is recorded and the latch released, so the wait below ends at the first
        // update.
        RTIGeocoder geocoder = new RTIGeocoder(new Listener() {
            @Override
            public void onUpdateLocation(RTIGeocoderResult result) {
                results.add(result);
                updated.countDown();
            }
        });
        // the platform geocoder names the town at that point
        Address address = new Address(Locale.ITALY);
        address.setLocality("Milano");
        address.setLatitude(45.4642);
        address.setLongitude(9.19);
        // The platform Geocoder sits in a static field of RTIGeocoder; reading it lets its shadow
        // be told which address to return for the fix.
        Field platform = RTIGeocoder.class.getDeclaredField("mGeocoder");
        platform.setAccessible(true);
        shadowOf((Geocoder) platform.get(null)).setFromLocation(List.of(address));
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Enabling the network provider before updates start lets the fix simulated below be
        // delivered to the geocoder.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        geocoder.startUpdatingLocation();
        // The fix at 45.47, 9.20 lies near the address at 45.4642, 9.19, and the result below maps
        // it to place 2 with High precision from the network source.
        shadowOf(lm).simulateLocation(at(LocationManager.NETWORK_PROVIDER, 45.47, 9.20));
        assertTrue(SdkTestEnv.await(() -> updated.getCount() == 0));
        // Stopping here keeps the listener from getting further updates in later steps.
        geocoder.stopUpdatingLocation();

        RTIGeocoderResult result = results.get(0);
        assertEquals("2", result.currentPlace.id);
        assertEquals(RTIGeocoderPrecision.High, result.precision);
        assertEquals(RTIGeocoderSource.NETWORK, result.source);
    }

    @Test
    public void locationTurnedOffIsReportedWhenUpdatesStart() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        final List<String> off = new ArrayList<>();
        // A one-element array lets the anonymous listener reach the geocoder that is only assigned
        // after the listener is built.
        final RTIGeocoder[] geocoder = new RTIGeocoder[1];
        geocoder[0] = new RTIGeocoder(new Listener() {
            @Override
            public void onLocationServicesNotEnabled(String provider) {
                off.add(provider);
                // as the screens do
                geocoder[0].stopUpdatingLocation();
            }
        });
        // The report arrives during startUpdatingLocation itself, since the list is checked right
        // after it with no wait.
        geocoder[0].startUpdatingLocation();
        assertEquals(List.of(LocationManager.GPS_PROVIDER), off);
        // The stop called inside the listener leaves updates turned off.
        assertFalse(geocoder[0].updatingLocationEnabled());
    }

    @Test
    public void matchingRules() {
        RTIGeocoderDB db = RTIGeocoderDB.defaultDB();

        // by name: an exact name first, then the names it begins, case and accents ignored
        assertEquals(List.of("2", "9"), ids(db.searchPlacesByName("MILANO")));
        // The lowercase, accented query still finds place 5.
        assertEquals(List.of("5"), ids(db.searchPlacesByName("città")));
        assertEquals(List.of("10"), ids(db.searchPlacesByName("paris")));
        // An empty name matches nothing rather than every place.
        assertTrue(db.searchPlacesByName("").isEmpty());

        // by id: the leading digits are looked up, the whole id must match; a mountain is two places
        assertTrue(db.searchPlaceById("1x").isEmpty());
        assertTrue(db.searchPlaceById("abc").isEmpty());
        // Searching by id returns only the resort asked for, while a name search below returns
        // both of its entries.
        List<RTIGeocoderPlace> cervinia = db.searchPlaceById("7_q1");
        assertEquals(List.of("7_q1"), ids(cervinia));
        assertTrue(cervinia.get(0).isMountain);
        assertEquals(List.of("7_q1", "7_q2"), ids(db.searchPlacesByName("cervinia")));

        // near a point: the nearest place first, mountains left out
        Location nearOstia = at("gps", 41.74, 12.29);
        // Place 8 is nearest to this point and is a sea place.
        assertEquals("8", db.searchPlacesNearCoordinates(nearOstia).get(0).id);
        assertTrue(db.searchPlacesNearCoordinates(nearOstia).get(0).isSea);
        // This point is near the resorts, yet town 6 comes first because mountain entries are left
        // out of nearby searches.
        assertEquals("6", db.searchPlacesNearCoordinates(at("gps", 45.93, 7.63)).get(0).id);

        // by the name a geocoder gives, near where it was given
        assertEquals("3", db.searchPlaceByName("Napoli", at("gps", 40.85, 14.27)).get(0).id);
        // Without a location the name lookup returns nothing.
        assertTrue(db.searchPlaceByName("Napoli", null).isEmpty());

        // linked places: a town and the resorts that name it
        assertEquals(List.of("7_q1", "7_q2", "6"), ids(db.searchLinkedPlacesOfPlaceLocalId("6")));
    }

    /**
     * Gives every callback an empty body so a test overrides only the ones it asserts on.
     */
    private static class Listener implements RTIGeocoderListener {
        @Override
        public void onUpdateLocation(RTIGeocoderResult result) {
        }

        @Override
        public void onCantFindLocationForCoordinate(double latitude, double longitude) {
        }

        @Override
        public void onUpdateBestLocationInTimeInterval(RTIGeocoderResult result) {
        }

        @Override
        public void onBestLocationNotChangedInTimeInterval(RTIGeocoderResult result) {
        }

        @Override
        public void onCantFindPreciseItalianLocation(RTIGeocoderResult result) {
        }

        @Override
        public void onLocationServicesNotEnabled(String provider) {
        }

        @Override
        public void onLocationManagerStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onLocationManagerProviderEnabled(String provider) {
        }

        @Override
        public void onLocationManagerProviderDisabled(String provider) {
        }
    }
}
