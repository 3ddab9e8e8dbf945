/*
 * Precision levels for a geocoder result; RTIGeocoderResult may lower Low to Bad.
 */
package it.mediaset.archetype.geocoder;

public enum RTIGeocoderPrecision {
    High,
    Low,
    Bad,
}
