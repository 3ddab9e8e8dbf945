/*
 * Optional error code and message of a gateway reply; AutoValue_ErrorResult supplies the immutable
 * implementation.
 */
package it.mediaset.lab.ovp.kit.internal.apigw;

import android.support.annotation.Nullable;

import it.mediaset.lab.sdk.internal.annotation.AutoGson;

@AutoGson
public abstract class ErrorResult {
    @Nullable
    public abstract String code();

    @Nullable
    public abstract String message();
}
