/*
 * Pairs a Retrofit response carrying a GenericAPIGWResponse with the TokenState that goes with it;
 * create builds the immutable value through the AutoValue_APIGWResponseState subclass.
 */
package it.mediaset.lab.ovp.kit.internal.apigw;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import it.mediaset.lab.sdk.internal.auth.TokenState;

import retrofit2.Response;

public abstract class APIGWResponseState {
    public abstract Response<GenericAPIGWResponse> response();

    public abstract TokenState tokenState();

    public static APIGWResponseState create(@Nullable Response<GenericAPIGWResponse> response,
                                            @NonNull TokenState tokenState) {
        return new AutoValue_APIGWResponseState(response, tokenState);
    }
}
