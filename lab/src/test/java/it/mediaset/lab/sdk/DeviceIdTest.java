/*
 * Robolectric tests of RTILabSDK.getDeviceId. With no stored id and no sibling app, it builds "a_"
 * plus ANDROID_ID and stores it, with this package's name, in the "rti-lab-device-id" preferences.
 * A stored id is reused and gains the prefix if it lacks one. A sibling app's provider answer wins
 * and is stored with that app's package. A sibling provider that returns no row has its cursor
 * closed and is ignored. setUp clears the provider's process-wide instance before each test so one
 * test's result cannot leak into the next.
 */
package it.mediaset.lab.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.Settings;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProvidersShadowPackageManager.class)
public class DeviceIdTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // the provider keeps one instance per process
        Field instance = SharedDeviceIdProvider.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Fixes ANDROID_ID so the expected id "a_0123abcd" is the same on every run.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123abcd");
    }

    private SharedPreferences stored() {
        return context.getSharedPreferences("rti-lab-device-id", Context.MODE_PRIVATE);
    }

    @Test
    public void deviceIdIsBuiltFromAndroidIdAndStored() {
        assertEquals("a_0123abcd", RTILabSDK.getDeviceId(context).blockingGet());
        assertEquals("a_0123abcd", stored().getString("deviceId", null));
        assertEquals(context.getPackageName(), stored().getString("sourcePackageId", null));
    }

    @Test
    public void storedIdIsReusedWithThePrefix() {
        // A stored id that already starts with "a_" comes back as it is, even though the stored
        // source package is another app's.
        stored().edit().putString("deviceId", "a_stored").putString("sourcePackageId", "it.other.app").apply();
        assertEquals("a_stored", RTILabSDK.getDeviceId(context).blockingGet());

        // Clearing the instance again makes the next call read the preferences anew instead of
        // returning the cached "a_stored".
        resetInstance();
        // Only deviceId is overwritten; sourcePackageId still holds "it.other.app".
        stored().edit().putString("deviceId", "legacy").apply();
        // An unprefixed stored id "legacy" is returned as "a_legacy" and written back in that
        // form.
        assertEquals("a_legacy", RTILabSDK.getDeviceId(context).blockingGet());
        assertEquals("a_legacy", stored().getString("deviceId", null));
    }

    @Test
    public void siblingAppProviderAnswerWins() {
        // The sibling's row carries deviceId "a_sibling" and package "it.other.app". Both end up
        // stored, and they take the place of the ANDROID_ID-based id.
        installSibling("it.other.app", SiblingProvider.class);

        assertEquals("a_sibling", RTILabSDK.getDeviceId(context).blockingGet());
        assertEquals("a_sibling", stored().getString("deviceId", null));
        assertEquals("it.other.app", stored().getString("sourcePackageId", null));
    }

    @Test
    public void siblingAppProviderWithoutAnIdIsClosed() {
        // This provider answers with a deviceId column but no row, so the id falls back to "a_"
        // plus ANDROID_ID.
        installSibling("it.empty.app", EmptySiblingProvider.class);

        assertEquals("a_0123abcd", RTILabSDK.getDeviceId(context).blockingGet());
        // The cursor must be closed even though the SDK found nothing to read in it.
        assertTrue(EmptySiblingProvider.answer.isClosed());
    }

    /** Installs another app whose provider answers the device id query. */
    private void installSibling(String packageName, Class<? extends ContentProvider> provider) {
        ProviderInfo info = new ProviderInfo();
        // The test relies on the SDK recognising an authority of the form packageName +
        // ".rti.lab.sdk.provider". ProvidersShadowPackageManager lists it through
        // queryContentProviders once the package is installed.
        info.authority = packageName + ".rti.lab.sdk.provider";
        info.packageName = packageName;
        info.name = provider.getName();
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.providers = new ProviderInfo[]{info};
        shadowOf(context.getPackageManager()).installPackage(packageInfo);
        // Creating the provider under this info makes the content resolver route queries for its
        // authority to it.
        Robolectric.buildContentProvider(provider).create(info);
    }

    private void resetInstance() {
        try {
            setUp();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A sibling app's provider, answering as the SDK's own provider would. */
    public static class SiblingProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The columns mirror the SDK's own provider answer. A row is added only for the
            // "/deviceId" path, so any other query gets an empty cursor.
            MatrixCursor cursor = new MatrixCursor(new String[]{"deviceId", "sourceApplicationName", "timestamp",
                    "sourcePackageId", "sourceVersionName", "sourceVersionCode"});
            if ("/deviceId".equals(uri.getPath())) {
                cursor.addRow(new Object[]{"a_sibling", "Other", 1700000000000L, "it.other.app", "1.0", "1"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A sibling app's provider that has no id to give. */
    public static class EmptySiblingProvider extends SiblingProvider {
        /**
         * Static so the test can reach the cursor after the SDK has queried it; each query
         * replaces it.
         */
        static Cursor answer;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            answer = new MatrixCursor(new String[]{"deviceId"});
            return answer;
        }
    }
}
