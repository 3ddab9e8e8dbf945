package it.mediaset.meteo.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {

    /**
     * The device's ANDROID_ID, the id sent with theme and ADV requests.
     */
    public static String getUniqueId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A missing location mode reads as off.
     */
    public static boolean isLocationEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF) != Settings.Secure.LOCATION_MODE_OFF;
    }
}
