/*
 * Abstract value type whose shown implementation, AutoValue_AndroidIdData, is built through
 * create(); that class supplies field-by-field equals, hashCode and toString.
 */
package it.mediaset.lab.sdk;

import androidx.annotation.Nullable;

/**
 * A device id with the app it comes from. Any field may be missing.
 */
public abstract class AndroidIdData {

    @Nullable
    public abstract String androidId();

    @Nullable
    public abstract String applicationName();

    @Nullable
    public abstract Long timestamp();

    @Nullable
    public abstract String sourcePackageId();

    @Nullable
    public abstract String sourceVersionName();

    @Nullable
    public abstract String sourceVersionCode();

    public static AndroidIdData create(String androidId, String applicationName, Long timestamp,
                                       String sourcePackageId, String sourceVersionName, String sourceVersionCode) {
        return new AutoValue_AndroidIdData(androidId, applicationName, timestamp, sourcePackageId, sourceVersionName, sourceVersionCode);
    }
}
