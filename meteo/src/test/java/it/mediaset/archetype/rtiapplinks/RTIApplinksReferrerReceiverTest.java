/*
 * Sends the install-referrer broadcast with an applinks URL as the referrer extra and checks that
 * the receiver stores the URL and the rtiapplinks_expire_at query value, parsed as a long, in the
 * applinks preferences.
 */
package it.mediaset.archetype.rtiapplinks;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTIApplinksReferrerReceiverTest {

    @Test
    public void theInstallReferrerLinkIsStoredWithItsExpiry() {
        Application app = RuntimeEnvironment.getApplication();
        String link = "telderel://app.meteo.it/video?id=42&rtiapplinks_expire_at=1900000000";
        // delivered as the store delivers it, to the receiver the manifest declares
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(app.getPackageName()).putExtra("referrer", link));
        // The broadcast is delivered on the main looper, so the looper must be idled before the
        // preferences are read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        SharedPreferences stored = app.getSharedPreferences(RTIApplinksDB.PREFERENCES, 0);
        assertEquals(link, stored.getString(RTIApplinksDB.KEY_URL, null));
        // The stored expiry is the query value 1900000000 as it is. The default 0 would show that
        // nothing was stored.
        assertEquals(1900000000L, stored.getLong(RTIApplinksDB.KEY_EXPIRE_AT, 0));
    }
}
