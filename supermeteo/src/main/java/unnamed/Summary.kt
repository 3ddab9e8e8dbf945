/*
 * Holds one weather summary as parsed from JSON by Gson, with each property read from the key
 * named in its @SerializedName. A Kotlin property can therefore be renamed without changing the
 * JSON key it binds to. The nested alert data arrives as an Alerts object.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Sunrise and sunset stay as raw strings and upgradeTimestamp stays a plain Int, so any conversion
 * to times is left to the caller. The minimum, maximum and gust wind values and cumulated downfall
 * are Doubles, while every other measure is a whole Int.
 */
data class Summary(
    @SerializedName("sunRise")
    val sunRise: String,
    @SerializedName("sunSet")
    val sunSet: String,
    @SerializedName("moon")
    val moon: Int,
    @SerializedName("mainPrevision")
    val mainPrevision: Int,
    @SerializedName("mostRelevantPrevision")
    val mostRelevantPrevision: Int,
    @SerializedName("previsionTimeSlot")
    val previsionTimeSlot: Int,
    @SerializedName("downfallPercentage")
    val downfallPercentage: Int,
    @SerializedName("minTemp")
    val minTemp: Int,
    @SerializedName("minFeltTemp")
    val minFeltTemp: Int,
    @SerializedName("maxTemp")
    val maxTemp: Int,
    @SerializedName("maxFeltTemp")
    val maxFeltTemp: Int,
    @SerializedName("averageWind")
    val averageWind: Int,
    @SerializedName("minWind")
    val minWind: Double,
    @SerializedName("maxWind")
    val maxWind: Double,
    @SerializedName("windGust")
    val windGust: Double,
    @SerializedName("cumulatedDownfall")
    val cumulatedDownfall: Double,
    @SerializedName("minUmidity")
    val minUmidity: Int,
    @SerializedName("maxUmidity")
    val maxUmidity: Int,
    @SerializedName("averagePression")
    val averagePression: Int,
    @SerializedName("uvValue")
    val uvValue: Int,
    @SerializedName("alerts")
    val alerts: Alerts,
    @SerializedName("previsionVariant")
    val previsionVariant: Int,
    @SerializedName("upgradeTimestamp")
    val upgradeTimestamp: Int
)
