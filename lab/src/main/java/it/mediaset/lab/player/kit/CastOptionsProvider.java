/*
 * Supplies Cast framework options, taking the receiver application id from the static appId or,
 * when that is empty, from shared-preferences storage. An id read from storage is kept in appId
 * for later calls.
 */
package it.mediaset.lab.player.kit;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;

import java.util.List;

public class CastOptionsProvider implements OptionsProvider {

    /**
     * Static and package-visible: set before getCastOptions runs, it overrides the stored id.
     */
    static String appId;

    @Override
    public CastOptions getCastOptions(Context context) {
        CastApplicationIdStorage castAppIdStorage;
        castAppIdStorage = new SharedPrefsCastAppIdStorage(context, "castApplicationIdStorage");
        // Fall back to the stored receiver id when none was set in memory
        if (TextUtils.isEmpty(appId)) {
            // blockingFirst holds the calling thread until the storage emits its first value.
            appId = castAppIdStorage.castApplicationId().blockingFirst();
        }
        // Saved sessions resume and the reconnection service is enabled.
        return new CastOptions.Builder()
                .setReceiverApplicationId(appId)
                .setResumeSavedSession(true)
                .setEnableReconnectionService(true)
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        return null;
    }
}
