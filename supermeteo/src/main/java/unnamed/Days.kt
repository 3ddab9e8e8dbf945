/*
 * Holds one day of parsed JSON: a dayTime string, a Summary and a Details block.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Days (

    @SerializedName("dayTime") val dayTime : String,
    @SerializedName("summary") val summary : Summary,
    @SerializedName("details") val details : Details
)
