/*
 * Declares the suspend operations behind widgets. They fetch a location's forecast, read saved
 * favourites and the last geolocation, and keep a per-widget-type map from widget id to location
 * string.
 */
package it.ixnenex.supermeteo.repository

import it.ixnenex.supermeteo.PrefsUiItem
import unnamed.OverviewDayModel

interface IRepositoryMeteo {

    suspend fun getLocationdata(idLocation: String): OverviewDayModel?
    suspend fun getUserFavLocations(): ArrayList<PrefsUiItem>
    /**
     * Returns null when the widget id has no saved entry for that widget type.
     */
    suspend fun recoverLocationId(idWidget: String, typeWidget: String): String?
    suspend fun saveLocationId(idWidget: String, locationId:String, typeWidget: String)
    suspend fun clearOldValuesWidgets(idWidgetsValid: IntArray, typeWidget: String)
    suspend fun getLastGeoPosition(): String
    suspend fun getLastGeoLocationName(): String
    suspend fun saveLastGeoLocation(id: String, nameLocation: String)
    suspend fun getLastGeoLocation(): Pair<String, String>
}
