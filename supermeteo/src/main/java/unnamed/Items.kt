/*
 * Holds one day's integer maximum and minimum temperatures, keyed by its day string.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Items (

    @SerializedName("day") val day : String,
    @SerializedName("maxTemp") val maxTemp : Int,
    @SerializedName("minTemp") val minTemp : Int
)
