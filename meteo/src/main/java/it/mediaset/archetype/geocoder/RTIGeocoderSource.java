/*
 * Origin of a geocoder result's location; RTIGeocoderResult defaults it to GPS.
 */
package it.mediaset.archetype.geocoder;

public enum RTIGeocoderSource {
	GPS,
	NETWORK,
	CACHE
}
