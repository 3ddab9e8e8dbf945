package it.mediaset.meteo.receiver;

import android.preference.PreferenceManager;

import it.mediaset.meteo.app.MeteoApplication;

public class PushNoticationReceiver {

    /**
     * Whether the notifications switched by key (default preferences) are on; they are until the
     * user turns them off.
     */
    public static boolean getNotificationStatus(String key) {
        return PreferenceManager.getDefaultSharedPreferences(MeteoApplication.getContext()).getBoolean(key, true);
    }
}
