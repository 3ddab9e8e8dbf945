/*
 * Gson model pairing a day-part label with an integer prevision value.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class DayParts(
    @SerializedName("part")
    val part: String,
    @SerializedName("prevision")
    val prevision: Int
)
