/*
 * Carries the detailed JSON section of a day, which Gson maps key by key. hours and dayParts are
 * lists, and the other keys are single nested objects or scalar values.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Details (

    @SerializedName("hours") val hours : List<Hours>,
    @SerializedName("seaOverview") val seaOverview : SeaOverview,
    @SerializedName("dayParts") val dayParts : List<DayParts>,
    @SerializedName("previsionAbstract") val previsionAbstract : PrevisionAbstract,
    @SerializedName("hoursGranularity") val hoursGranularity : String,
    @SerializedName("airqualityAbstract") val airqualityAbstract : AirqualityAbstract,
    @SerializedName("upgradeTimestamp") val upgradeTimestamp : Int
)
