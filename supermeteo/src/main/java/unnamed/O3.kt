/*
 * Has the same shape as NO2: a Double value plus an over Boolean, parsed from JSON.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class O3 (

    @SerializedName("value") val value : Double,
    @SerializedName("over") val over : Boolean
)
