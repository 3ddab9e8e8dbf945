/*
 * Models one hourly entry of the JSON, read through Gson. Each @SerializedName string fixes the
 * JSON key even if a Kotlin property is renamed, so keys such as pression and umidity must stay as
 * they are in the annotations to match the data.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Gson rejects fractional JSON numbers for the Int fields, while the Double fields accept them.
 */
data class Hours (

    @SerializedName("time") val time : String,
    @SerializedName("downfallPercentage") val downfallPercentage : Int,
    @SerializedName("downfallQuantity") val downfallQuantity : Double,
    @SerializedName("prevision") val prevision : Int,
    @SerializedName("temperature") val temperature : Int,
    @SerializedName("feltTemperature") val feltTemperature : Int,
    @SerializedName("windDirection") val windDirection : Int,
    @SerializedName("windIntensity") val windIntensity : Double,
    @SerializedName("windGust") val windGust : Double,
    @SerializedName("pression") val pression : Int,
    @SerializedName("umidity") val umidity : Int,
    @SerializedName("uvValue") val uvValue : Int,
    @SerializedName("previsionVariant") val previsionVariant : Int,
    @SerializedName("airquality") val airquality : Airquality
)
