/*
 * Holds the NO2 entry: a Double value and an over flag, read from JSON.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class NO2 (

    @SerializedName("value") val value : Double,
    @SerializedName("over") val over : Boolean
)
