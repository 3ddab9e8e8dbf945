package it.mediaset.archetype.rtianalytics;

import android.os.Build;

import java.util.Locale;

/**
 * The device's consumer name for analytics payloads.
 */
class Devices {

    /**
     * The manufacturer and model, e.g. "Samsung SM-G960F", or the model alone when it already names
     * the manufacturer; null when the model is unknown.
     */
    static String getDeviceName() {
        String model = Build.MODEL;
        if (model == null || model.isEmpty() || Build.UNKNOWN.equals(model)) return null;
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        if (manufacturer.isEmpty() || model.toLowerCase(Locale.ROOT).startsWith(manufacturer.toLowerCase(Locale.ROOT))) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + " " + model;
    }

    private static String capitalize(String s) {
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
