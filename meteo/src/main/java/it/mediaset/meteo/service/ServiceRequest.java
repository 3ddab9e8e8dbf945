/*
 * Retrofit interface that GETs a full URL and emits the body as an Observable of String.
 */
package it.mediaset.meteo.service;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ServiceRequest {

    @GET
    Observable<String> getJson(@Url String url);
}
