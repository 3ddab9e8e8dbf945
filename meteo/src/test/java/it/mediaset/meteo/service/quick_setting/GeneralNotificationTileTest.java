/*
 * Checks that the manifest declares GeneralNotificationTile for the quick-settings tile action. It
 * also checks that each click flips the "notifiche" default preference together with the tile's
 * state and label. Robolectric builds and starts the service, listening is started so the tile
 * shows its first state, and then the tile is clicked twice.
 */
package it.mediaset.meteo.service.quick_setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import it.mediaset.meteo.app.MeteoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MeteoApplication.class)
public class GeneralNotificationTileTest {

    /** The quick-settings tile the manifest offers switches the notifications off and on again. */
    @Test
    public void tileTogglesTheNotificationsPreference() {
        Context context = RuntimeEnvironment.getApplication();
        // Resolving the tile action within this package only succeeds if the manifest has the
        // entry, so this is not just a check on the class.
        ResolveInfo declared = context.getPackageManager().resolveService(
                new Intent(TileService.ACTION_QS_TILE).setPackage(context.getPackageName()), 0);
        assertEquals(GeneralNotificationTile.class.getName(), declared.serviceInfo.name);

        GeneralNotificationTile tile = Robolectric.setupService(GeneralNotificationTile.class);
        // With "notifiche" not yet set, the tile is expected to show as active once listening
        // starts.
        tile.onStartListening();
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());

        tile.onClick();
        // The default here is true, so false can only come from a value the click wrote. The
        // second check below uses false as its default for the same reason.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("notifiche", true));
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
        assertEquals("Notifiche disattivate", tile.getQsTile().getLabel());

        tile.onClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("notifiche", false));
        assertEquals("Notifiche attive", tile.getQsTile().getLabel());
    }
}
