/*
 * Quick Settings tile that shows and flips an on/off notification setting stored under the
 * preference key "notifiche". Each time the tile is added or starts listening, it reads the
 * current status through PushNoticationReceiver and redraws. A click reads that status, writes its
 * inverse to the default shared preferences and redraws with the inverse. updateTile is the one
 * place where the icon, state and label are set.
 */
package it.mediaset.meteo.service.quick_setting;

import android.content.SharedPreferences;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.preference.PreferenceManager;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.support.annotation.RequiresApi;

import it.mediaset.meteo.R;
import it.mediaset.meteo.receiver.PushNoticationReceiver;

/**
 * TileService exists only from API 24 (Android N), so this class must not be used on older
 * devices.
 */
@RequiresApi(api = Build.VERSION_CODES.N)
public class GeneralNotificationTile extends TileService {

    private static final String TAG = "GeneralNotificationTile";
    private static final String KEY = "notifiche";

    @Override
    public void onTileAdded() {
        super.onTileAdded();
        updateTile(PushNoticationReceiver.getNotificationStatus(KEY));
    }

    @Override
    public void onStartListening() {
        super.onStartListening();
        updateTile(PushNoticationReceiver.getNotificationStatus(KEY));
    }

    @Override
    public void onClick() {
        super.onClick();
        boolean enabled = PushNoticationReceiver.getNotificationStatus(KEY);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(GeneralNotificationTile.this);
        if(prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if(editor != null) {
                editor.putBoolean(KEY, ! enabled);
                // commit writes synchronously, so the new value is stored before the tile is
                // redrawn.
                editor.commit();

                updateTile( ! enabled);
            }
        }
    }

    private void updateTile(boolean enabled) {
        String label = "";

        Tile tile = getQsTile();
        // getQsTile can return null when no tile is bound, and then nothing is drawn.
        if(tile == null) {
            return;
        }

        tile.setIcon(Icon.createWithResource(getApplicationContext(), R.drawable.ic_quick_setting_sun_white));
        if(enabled) {
            tile.setState(Tile.STATE_ACTIVE);
            label = getApplicationContext().getResources().getString(R.string.notification_label_enabled);
            tile.setLabel(label);
        } else {
            tile.setState(Tile.STATE_INACTIVE);
            label = getApplicationContext().getResources().getString(R.string.notification_label_disabled);
            tile.setLabel(label);
        }
        tile.updateTile();
    }
}
