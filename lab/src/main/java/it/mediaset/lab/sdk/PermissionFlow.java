/*
 * AutoValue value that pairs a permission identifier (CAST or BLUETOOTH) with whether it was
 * granted; instances are built only through create().
 */
package it.mediaset.lab.sdk;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class PermissionFlow {
    public static PermissionFlow create(Identifier identifier, boolean granted) {
        return new AutoValue_PermissionFlow(identifier, granted);
    }

    public abstract Identifier identifier();

    public abstract boolean granted();

    public enum Identifier {
        CAST,
        BLUETOOTH
    }
}
