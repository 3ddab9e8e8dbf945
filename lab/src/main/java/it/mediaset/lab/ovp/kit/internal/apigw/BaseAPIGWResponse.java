/*
 * Envelope fields shared by gateway replies: service, time and tid metadata, an isOk flag and an
 * optional ErrorResult.
 */
package it.mediaset.lab.ovp.kit.internal.apigw;

import android.support.annotation.Nullable;

public abstract class BaseAPIGWResponse {
    @Nullable
    public abstract String service();

    @Nullable
    public abstract String time();

    @Nullable
    public abstract String tid();

    public abstract boolean isOk();

    @Nullable
    public abstract ErrorResult error();
}
