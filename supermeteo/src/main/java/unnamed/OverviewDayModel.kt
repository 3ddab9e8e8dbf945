package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The answer of locations/{id}/overview: the forecast days, today first.
 */
data class OverviewDayModel(
    @SerializedName("days")
    val days: List<Days>
)
