/*
 * Holds the two persona type strings; the source-retained annotation lets lint limit String values
 * to ADULT or FAMILY.
 */
package it.mediaset.lab.sdk.internal.auth;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Lists all available PersonaType types
 */
final class PersonaType {

    public static final String ADULT = "Adult";

    public static final String FAMILY = "Family";

    private PersonaType() {
        //no op
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ADULT, FAMILY})
    public @interface Type {
    }
}
