// Stand-in for the Caldalin SDK's CustomParamDao (the analytics SDK's missing part): the queries that the checked-in
// CustomParamDao_Impl implements.
package caldalin.android.sdk.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import caldalin.android.sdk.data.entity.CustomParam

@Dao
interface CustomParamDao {
    @Insert
    suspend fun setCustomParams(customParams: List<CustomParam>): List<Long>

    @Query("SELECT * FROM custom_params")
    suspend fun getCustomParams(): List<CustomParam>

    @Query("SELECT * FROM custom_params WHERE track_id = :trackId")
    suspend fun getCustomParamsByTrackId(trackId: Long): List<CustomParam>
}
