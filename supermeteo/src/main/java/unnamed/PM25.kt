/*
 * A reading that Gson maps from the JSON fields value and over.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class PM25(
    @SerializedName("value")
    val value: Double,
    @SerializedName("over")
    val over: Boolean
)
