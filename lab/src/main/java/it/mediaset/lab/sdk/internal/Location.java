/*
 * Immutable value type carrying one country string, created through create() with
 * AutoValue-generated accessor and equality.
 */
package it.mediaset.lab.sdk.internal;

import com.google.auto.value.AutoValue;

import it.mediaset.lab.sdk.internal.annotation.AutoGson;

@AutoValue
@AutoGson
public abstract class Location {

    public abstract String country();

    public static Location create(String country) {
        return new AutoValue_Location(country);
    }
}
