package it.mediaset.archetype.geocoder;

import android.os.Bundle;

/**
 * Receives RTIGeocoder events. Location and not-found callbacks arrive on a worker thread,
 * interval callbacks on a Timer thread, and provider callbacks wherever the LocationManager
 * delivers them.
 */
public interface RTIGeocoderListener {

    //
    void onUpdateLocation(RTIGeocoderResult result);

    void onCantFindLocationForCoordinate(double latitude, double longitude);

    //
    void onUpdateBestLocationInTimeInterval(RTIGeocoderResult result);

    /**
     * The result may be null, for example before any location has been resolved.
     */
    void onBestLocationNotChangedInTimeInterval(RTIGeocoderResult result);

    //
    void onCantFindPreciseItalianLocation(RTIGeocoderResult result);

    /**
     *
     * @param provider name of the provider disabled
     */
    void onLocationServicesNotEnabled(String provider);

    /**
     *
     * @param provider Name of the provider associated with this event.
     * @param status
     *           OUT_OF_SERVICE if the provider is out of service,
     *           and this is not expected to change in the near future;
     *           TEMPORARILY_UNAVAILABLE if the provider is temporarily unavailable
     *           but is expected to be available shortly; and AVAILABLE
     *           if the provider is currently available.
     * @param extras an optional Bundle which will contain provider specific
     * status variables.
     *
     * <p> A number of common key/value pairs for the extras Bundle are listed
     *     below. Providers that use any of the keys on this list must
     *     provide the corresponding value as described below.
     *
     *     <ul>
     *     <li> satellites - the number of satellites used to derive the fix
     *     </ul>
     */
    void onLocationManagerStatusChanged(String provider, int status, Bundle extras);

    /**
     *
     * @param provider the name of the provider that was enabled
     */
    void onLocationManagerProviderEnabled(String provider);

    /**
     *
     * @param provider the name of the provider that was disabled
     */
    void onLocationManagerProviderDisabled(String provider);
}
