/*
 * Retrofit service that GETs locations/{idLocation}/overview, puts the id into the path and has
 * Gson decode the body into OverviewDayModel.
 */
package it.ixnenex.supermeteo.service

import retrofit2.http.GET
import retrofit2.http.Path

import unnamed.OverviewDayModel

interface ApiMeteoClient {
    @GET("locations/{idLocation}/overview")
    suspend fun getLocationOverview(@Path("idLocation") id: String): OverviewDayModel
}
