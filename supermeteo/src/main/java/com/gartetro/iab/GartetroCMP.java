// Stand-in for the Gartetro CMP's GartetroCMP (the consent SDK's missing part; its consent popup is a web page that
// can't be had here). It shows no popup: asked for consent, the popup counts as dismissed at once, which accepts every
// purpose when the config says acceptIfDismissed and refuses them otherwise; the choice is stored and the change
// listeners are called.
package com.gartetro.iab;

import android.app.Activity;
import android.content.Context;

import com.gartetro.iab.storage.TCFStorage;

import java.util.LinkedHashSet;
import java.util.Set;

public final class GartetroCMP {
    /** The purposes of IAB TCF v2.2. */
    static final int PURPOSES = 11;

    private static GartetroCMPConfig config;
    private static TCFStorage storage;
    private static final Set<GartetroCMPChangeListener> listeners = new LinkedHashSet<>();

    private GartetroCMP() {
    }

    public static void initialize(Context context, GartetroCMPConfig cmpConfig) {
        config = cmpConfig;
        storage = new TCFStorage(context);
    }

    public static TCFStorage getStorage() {
        return storage;
    }

    public static void registerChangeListener(GartetroCMPChangeListener listener) {
        listeners.add(listener);
    }

    public static boolean isConsentGiven() {
        return storage != null && storage.getConsentTimestamp() > 0;
    }

    public static boolean shouldGetConsent() {
        return config != null && config.gdprEnabled && (config.forceConsent || !isConsentGiven());
    }

    public static boolean isPurposeEnabled(int purposeId) {
        return storage.isPurposeConsentGivenForPurposeId(purposeId);
    }

    public static void askConsent(Activity activity) {
        if (!shouldGetConsent()) return;
        boolean accepted = config.acceptIfDismissed;
        StringBuilder purposes = new StringBuilder();
        for (int i = 0; i < PURPOSES; i++) purposes.append(accepted ? '1' : '0');
        storage.saveChoice(purposes.toString(), accepted && config.googleAds);
        notifyListeners();
    }

    /** The preferences popup is dismissed at once too: the stored choice stays, and the listeners are called. */
    public static void openPreferences(Activity activity) {
        notifyListeners();
    }

    public static void clearData() {
        if (storage != null) storage.clear();
    }

    private static void notifyListeners() {
        for (GartetroCMPChangeListener listener : listeners) listener.onConsentChanged();
    }
}
