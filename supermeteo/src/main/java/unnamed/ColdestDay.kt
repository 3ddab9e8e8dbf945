/*
 * Gson model pairing a day string with an integer temperature.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ColdestDay(
    @SerializedName("day")
    val day: String,
    @SerializedName("temp")
    val temp: Int
)
