/*
 * Implements ApiInterfaceMeteo by handing each location request straight to the Retrofit-backed
 * ApiMeteoClient.
 */
package it.ixnenex.supermeteo.service

import unnamed.OverviewDayModel

class ApiClient(private val apiMeteoClient: ApiMeteoClient) : ApiInterfaceMeteo {
    override suspend fun locationData(idLocation: String): OverviewDayModel = apiMeteoClient.getLocationOverview(idLocation)
}
