// Stand-in for the Caldalin SDK's CustomParam (the analytics SDK's missing part): a custom parameter of a track,
// one row of the custom_params table.
package caldalin.android.sdk.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "custom_params")
data class CustomParam(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "custom_id") val customParamId: Long,
    @ColumnInfo(name = "track_id") val trackId: Long,
    @ColumnInfo(name = "param_key") val paramKey: String?,
    @ColumnInfo(name = "param_value") val paramValue: String?
)
