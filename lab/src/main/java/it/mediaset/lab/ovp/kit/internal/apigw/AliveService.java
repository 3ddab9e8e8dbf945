/*
 * Retrofit interface for two gateway endpoints, each giving a Single of the raw Response so
 * callers see both HTTP status and parsed GenericAPIGWResponse body.
 */
package it.mediaset.lab.ovp.kit.internal.apigw;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AliveService {

    /**
     * Posts the body map with both tokens as headers and traceCid as a query parameter.
     */
    @POST("alive/hb/v1.0")
    Single<Response<GenericAPIGWResponse>> hearbeat(
            @Header("t-apigw") String gigyaToken,
            @Header("t-cts") String ctsToken,
            @Query("traceCid") String traceCid,
            @Body Map<String, String> body);

    @GET("alive/nownext/v1.0")
    Single<Response<GenericAPIGWResponse>> nowNext(@Query("channelId") String channelId);
}
