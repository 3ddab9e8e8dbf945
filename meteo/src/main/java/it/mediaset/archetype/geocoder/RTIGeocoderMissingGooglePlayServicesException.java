/*
 * Thrown by RTIGeocoder.setup when no platform Geocoder is present and the Google Play Services
 * check returns something other than SUCCESS. That code is kept in a public field.
 */
package it.mediaset.archetype.geocoder;

public class RTIGeocoderMissingGooglePlayServicesException extends Exception {

    public int googlePlayServicesResultCode;

    public RTIGeocoderMissingGooglePlayServicesException(int googlePlayServicesResultCode) {
        super("Play services not available on the device, result code: " + googlePlayServicesResultCode);

        //
        this.googlePlayServicesResultCode = googlePlayServicesResultCode;
    }
}
