/*
 * Gson model grouping five pollutant fields, each read from its upper-case JSON key such as
 * "PM25".
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Airquality(
    @SerializedName("NO2")
    val nO2: NO2,
    @SerializedName("PM10")
    val pM10: PM10,
    @SerializedName("O3")
    val o3: O3,
    @SerializedName("PM25")
    val pM25: PM25,
    @SerializedName("SO2")
    val sO2: SO2
)
