/*
 * Pairs a day string with an integer temperature, read from JSON.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class HottestDay(
    @SerializedName("day")
    val day: String,
    @SerializedName("temp")
    val temp: Int
)
