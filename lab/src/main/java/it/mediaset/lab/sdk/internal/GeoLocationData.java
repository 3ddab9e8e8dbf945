/*
 * Abstract place made of city, country and region. create stamps it with the wall clock at
 * creation, not with a time the caller gives.
 */
package it.mediaset.lab.sdk.internal;

public abstract class GeoLocationData {

    public abstract String city();

    public abstract String country();

    public abstract String region();

    /** When the location was read, in milliseconds. */
    public abstract long timeStamp();

    public static GeoLocationData create(String city, String country, String region) {
        return new AutoValue_GeoLocationData(city, country, region, System.currentTimeMillis());
    }
}
