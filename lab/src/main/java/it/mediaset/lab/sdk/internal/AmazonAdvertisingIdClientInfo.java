/*
 * Reads the advertising id from the device's secure settings through the given Context. It returns
 * the id only when the limit_ad_tracking setting reads 0, and null otherwise.
 */
package it.mediaset.lab.sdk.internal;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

public class AmazonAdvertisingIdClientInfo implements IAdvertisingIdClientInfo {

    private final Context context;

    public AmazonAdvertisingIdClientInfo(Context context) {
        this.context = context;
    }

    /**
     * Retrieves the advertising id or null, if the user has lat set to '1'.
     */
    @Override
    public String getId() {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            // Any nonzero value falls through to null. A missing setting throws
            // SettingNotFoundException, which is swallowed, and also ends in null.
            if (Settings.Secure.getInt(contentResolver, "limit_ad_tracking") == 0) {
                return Settings.Secure.getString(contentResolver, "advertising_id");
            }
        } catch (Settings.SettingNotFoundException ignored) {
        }
        return null;
    }
}
