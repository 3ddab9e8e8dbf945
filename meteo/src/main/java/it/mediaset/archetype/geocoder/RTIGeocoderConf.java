/*
 * Holds the geocoder's tuning numbers: the time and distance filters for location updates, the
 * limits and radii for place searches, and the period of the best-location timer. Each field
 * starts at a built-in default. The constructor replaces a default with the matching rti.geocoder
 * entry from RTIConfig.configuration when that entry is a Double. RTIGeocoder uses the shared
 * defaultConf instance when it is given no configuration.
 */
package it.mediaset.archetype.geocoder;

import android.util.Log;

import it.mediaset.archetype.config.RTIConfig;

public class RTIGeocoderConf {

    // defaults
    public int updateDistanceFilter = 1000;
    /**
     * Passed with updateDistanceFilter to requestLocationUpdates, as milliseconds and metres, for
     * both the GPS and the network provider.
     */
    public int minUpdateTimeInterval = 1000;

    public int placesNearMeLimitRadius = 200000;
    public int placesNearMeLimitItems = 20;
    public int placesNearMeRadius = 800;
    public int placesByNameLimitItems = 50;
    public int lowPrecisionRadius = 8000;
    /**
     * Delay and period, in milliseconds, of the timer that RTIGeocoder starts to report whether
     * the best result changed.
     */
    public int bestLocationTimeInterval = 3000;
    //
    private static RTIGeocoderConf mDefaultConf;
    private static String mApiKey;

    public RTIGeocoderConf() {
        try {
            //
            Object updateDistanceFilter = RTIConfig.configuration.get("rti.geocoder.updateDistanceFilter");
            // Only a value of class Double is taken, so an Integer or a String under the same key
            // leaves the default. intValue drops the fraction, so 1500.9 becomes 1500.
            if (updateDistanceFilter != null && updateDistanceFilter.getClass().equals(Double.class)) {
                this.updateDistanceFilter = ((Double) updateDistanceFilter).intValue();
            }
            //
            Object minUpdateTimeInterval = RTIConfig.configuration.get("rti.geocoder.minUpdateTimeInterval");
            if (minUpdateTimeInterval != null && minUpdateTimeInterval.getClass().equals(Double.class)) {
                this.minUpdateTimeInterval = ((Double) minUpdateTimeInterval).intValue();
            }
            //
            Object placesNearMeLimitRadius = RTIConfig.configuration.get("rti.geocoder.placesNearMeLimitRadius");
            if (placesNearMeLimitRadius != null && placesNearMeLimitRadius.getClass().equals(Double.class)) {
                this.placesNearMeLimitRadius = ((Double) placesNearMeLimitRadius).intValue();
            }
            //
            Object placesNearMeLimitItems = RTIConfig.configuration.get("rti.geocoder.placesNearMeLimitItems");
            if (placesNearMeLimitItems != null && placesNearMeLimitItems.getClass().equals(Double.class)) {
                this.placesNearMeLimitItems = ((Double) placesNearMeLimitItems).intValue();
            }
            //
            Object placesNearMeRadius = RTIConfig.configuration.get("rti.geocoder.placesNearMeRadius");
            if (placesNearMeRadius != null && placesNearMeRadius.getClass().equals(Double.class)) {
                this.placesNearMeRadius = ((Double) placesNearMeRadius).intValue();
            }
            //
            Object placesByNameLimitItems = RTIConfig.configuration.get("rti.geocoder.placesByNameLimitItems");
            if (placesByNameLimitItems != null && placesByNameLimitItems.getClass().equals(Double.class)) {
                this.placesByNameLimitItems = ((Double) placesByNameLimitItems).intValue();
            }
            //
            Object lowPrecisionRadius = RTIConfig.configuration.get("rti.geocoder.lowPrecisionRadius");
            if (lowPrecisionRadius != null && lowPrecisionRadius.getClass().equals(Double.class)) {
                this.lowPrecisionRadius = ((Double) lowPrecisionRadius).intValue();
            }
            //
            Object bestLocationTimeInterval = RTIConfig.configuration.get("rti.geocoder.bestLocationTimeInterval");
            if (bestLocationTimeInterval != null && bestLocationTimeInterval.getClass().equals(Double.class)) {
                this.bestLocationTimeInterval = ((Double) bestLocationTimeInterval).intValue();
            }
        } catch (Exception e) {
            // A failure stops reading the remaining keys. Fields already read keep their new
            // values, and the rest keep their defaults.
            Log.e(RTIGeocoder.TAG, "exception while reading RTIConfig values");
            e.printStackTrace();
        }
    }

    //
    public static RTIGeocoderConf defaultConf() {
        // Built on the first call and reused afterwards, so RTIConfig is read only once for the
        // default configuration.
        if (mDefaultConf == null) {
            mDefaultConf = new RTIGeocoderConf();
        }
        return mDefaultConf;
    }

    // google maps api key
    static void provideGMSAPIKey(String apiKey) {
        mApiKey = apiKey;
    }

    /**
     * Returns the key last passed to provideGMSAPIKey, or null if none was given.
     */
    static String GMSAPIKey() {
        return mApiKey;
    }
}
