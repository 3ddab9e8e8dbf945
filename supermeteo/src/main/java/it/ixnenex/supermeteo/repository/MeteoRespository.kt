/*
 * Backs the repository with ApiClient for forecast data and SharedPreferences for everything else.
 * Favourites come from a JSON array string. Widget mappings are stored as one JSON object per
 * typeWidget key, mapping widget id to location string. saveLocationId adds entries,
 * recoverLocationId reads them and clearOldValuesWidgets prunes them. With null preferences, reads
 * yield null or empty values and writes do nothing.
 */
package it.ixnenex.supermeteo.repository

import android.content.SharedPreferences
import it.ixnenex.supermeteo.PrefsUiItem
import it.ixnenex.supermeteo.service.ApiClient
import org.json.JSONArray
import org.json.JSONObject
import unnamed.OverviewDayModel

class MeteoRespository(client: ApiClient, val preferences: SharedPreferences?) : IRepositoryMeteo {

    var client: ApiClient = client
    val _client: ApiClient = client

    //recupera i dati di una specifica location
    override suspend fun getLocationdata(idLocation: String): OverviewDayModel {
        return _client.locationData(idLocation)
    }

    //recupera la liste delle location preferite salvate
    override suspend fun getUserFavLocations(): ArrayList<PrefsUiItem> {
        // A missing key or null preferences leaves the returned list empty.
        val jsonArray = this.preferences?.getString("flutter.PREFERRED_LOCATIONS", null )
        val list = ArrayList<PrefsUiItem>()
        if (jsonArray != null) {
            val locationJSONArray = JSONArray(jsonArray)
            for (index in 0 until locationJSONArray.length()) {
                val location =  PrefsUiItem()
                // Each array element must be an object with string "name" and "id" fields,
                // otherwise JSONObject throws JSONException.
                val locationJSONObject: JSONObject = locationJSONArray.getJSONObject(index)
                location.selected = false
                location.isGeolocation = false
                location.label = locationJSONObject.getString("name")
                location.id = locationJSONObject.getString("id")
                list.add(location)
            }
        }
        return list
    }

    override suspend fun recoverLocationId(idWidget: String, typeWidget: String ): String? {
        // No map stored for this widget type means no location.
        val prefs = this.getListPrefsSavedString(typeWidget) ?: return null
        val jsonObject: JSONObject = JSONObject(prefs)
        if (jsonObject.has(idWidget)) {
            return jsonObject.getString(idWidget)
        }
        return null
    }

    override suspend fun saveLocationId(idWidget: String, locationId: String, typeWidget: String) {
        val prefs= this.getListPrefsSavedString(typeWidget)
        // The existing map is extended, so saving id "12" again replaces its old value, e.g.
        // {"12":"a#A"} becomes {"12":"b#B"}.
        var jsonList = if (prefs != null) {
            JSONObject(prefs)
        } else {
            JSONObject()
        }
        jsonList.put(idWidget, locationId)
        val jsonListString = jsonList.toString()
        this.preferences?.edit()?.putString(typeWidget, jsonListString )?.apply()
    }

    override suspend fun clearOldValuesWidgets(idWidgetsValid: IntArray, typeWidget: String) {
        // A new object receives only the surviving entries, so saved {"3":x,"7":y} with valid ids
        // [7] becomes {"7":y}.
        val jsonList: JSONObject = JSONObject()
        val prefs = this.getListPrefsSavedString(typeWidget) ?: return
        val prefsSavedJson: JSONObject = JSONObject(prefs)
        prefsSavedJson.keys().forEach {
            // Keys are widget ids written by saveLocationId; a non-numeric key throws
            // NumberFormatException.
            val id =  Integer.parseInt(it)
            if (idWidgetsValid.contains(id)) {
                val locationId = prefsSavedJson.getString(it)
                jsonList.put(it, locationId)
            }
        }
        val jsonListString = jsonList.toString()
        this.preferences?.edit()?.putString(typeWidget, jsonListString )?.apply()
    }

    override suspend fun getLastGeoPosition(): String {
        // Returns "" when nothing is stored.
        return this.preferences?.getString("flutter.lastGeoLocationId", null) ?: ""
    }

    override suspend fun getLastGeoLocationName(): String {
        return this.preferences?.getString("flutter.lastGeoLocationComplete", null) ?: ""
    }

    override suspend fun saveLastGeoLocation(id: String, nameLocation: String) {
        // Stored as one "id#name" string that getLastGeoLocation splits back apart.
        this.preferences?.edit()?.putString("LASTGEOLOCATIONSAVE", id + "#" + nameLocation)?.apply()
    }

    override suspend fun getLastGeoLocation(): Pair<String, String> {
        val geoLocationSave= this.preferences?.getString("LASTGEOLOCATIONSAVE", null)
        geoLocationSave?.let {
            // Only the first two parts are used, so a name containing "#" comes back cut at that
            // character; a value with no "#" makes location[1] throw IndexOutOfBoundsException.
            val  location = geoLocationSave.split("#");
            return Pair(location[0], location[1])
        }
        // An empty pair signals that no geolocation was saved.
        return Pair("", "")
    }

    private fun getListPrefsSavedString(typeWidget: String): String? {
        // The widget type string itself is the preference key.
        return this.preferences?.getString(typeWidget, null)
    }
}
