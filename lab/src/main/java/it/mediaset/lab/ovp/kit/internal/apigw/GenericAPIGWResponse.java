/*
 * Gateway reply whose payload is kept as an untyped JsonObject next to the envelope fields from
 * BaseAPIGWResponse.
 */
package it.mediaset.lab.ovp.kit.internal.apigw;

import android.support.annotation.Nullable;

import com.google.gson.JsonObject;

import it.mediaset.lab.sdk.internal.annotation.AutoGson;

@AutoGson
public abstract class GenericAPIGWResponse extends BaseAPIGWResponse {
    @Nullable
    public abstract JsonObject response();
}
