/*
 * Gson model of five integer alert values: downfall, sea, wind, uv and weather, each read from the
 * same-named JSON key.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Alerts(
    @SerializedName("downfall")
    val downfall: Int,
    @SerializedName("sea")
    val sea: Int,
    @SerializedName("wind")
    val wind: Int,
    @SerializedName("uv")
    val uv: Int,
    @SerializedName("weather")
    val weather: Int
)
