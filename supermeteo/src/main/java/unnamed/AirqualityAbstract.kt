/*
 * Gson model of an air-quality summary holding four strings, each read from the JSON key of the
 * same name.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class AirqualityAbstract(
    @SerializedName("type")
    val type: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("comparisonType")
    val comparisonType: String,
    @SerializedName("comparisonDescription")
    val comparisonDescription: String
)
