package it.mediaset.lab.sdk.internal;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * The advertising id from Google Play services. Blocks: call it off the main thread.
 */
public class GmsAdvertisingIdClientInfo implements IAdvertisingIdClientInfo {

    private final Context context;

    public GmsAdvertisingIdClientInfo(Context context) {
        this.context = context;
    }

    /**
     * Null when the user limits ad tracking.
     */
    @Override
    public String getId() {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            return info.isLimitAdTrackingEnabled() ? null : info.getId();
        } catch (Exception e) {
            throw new IllegalStateException("advertising id not available", e);
        }
    }
}
