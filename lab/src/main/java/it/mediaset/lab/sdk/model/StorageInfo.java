/*
 * Storage metadata: a control code, a release ID, a long expiration date, and an expiry after
 * first use with its unit string.
 */
package it.mediaset.lab.sdk.model;

import it.mediaset.lab.sdk.internal.annotation.AutoGson;

@AutoGson
public abstract class StorageInfo {
    public abstract String controlCode();
    public abstract String releaseID();
    public abstract long expirationDate();
    public abstract int expirationAfterFirstUse();
    public abstract String expirationAfterFirstUseUnits();
}
