/*
 * Gson-mapped holder that pairs the coldest and hottest day with a list of Items entries.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class TempsOverview(
    @SerializedName("coldestDay")
    val coldestDay: ColdestDay,
    @SerializedName("hottestDay")
    val hottestDay: HottestDay,
    @SerializedName("items")
    val items: List<Items>
)
