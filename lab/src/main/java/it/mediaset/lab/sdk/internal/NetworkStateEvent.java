/*
 * Immutable event reporting the network state as one of three string constants.
 */
package it.mediaset.lab.sdk.internal;

import androidx.annotation.StringDef;

import com.google.auto.value.AutoValue;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@AutoValue
public abstract class NetworkStateEvent {

    /**
     * Source-retained StringDef lets lint check values where Event is applied; nothing is enforced
     * at runtime.
     */
    @StringDef({WIFI, NO_CONNECTION, MOBILE_DATA})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Event {

    }

    public abstract String event();

    public static final String NO_CONNECTION = "noConnection";
    public static final String WIFI = "wifi";
    public static final String MOBILE_DATA = "mobileData";

    /**
     * The parameter is not annotated with Event, so any string is accepted; null makes the
     * generated constructor throw.
     */
    public static NetworkStateEvent create(String event) {
        return new AutoValue_NetworkStateEvent(event);
    }
}
