/*
 * Room access to special days and to their many-to-many links with events through the
 * event_special_days join table. The Flow queries re-emit when those tables change.
 */
package com.ixredex.app.data.local.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface SpecialDayDao {
    @Query("SELECT * FROM special_days")
    fun getAllSpecialDays(): Flow<List<SpecialDayEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSpecialDay(specialDay: SpecialDayEntity)

    @Delete
    suspend fun deleteSpecialDay(specialDay: SpecialDayEntity)
    
    /**
     * Returns only the special days linked to the given event. An event with no links yields an
     * empty list.
     */
    @Query("SELECT sd.* FROM special_days sd INNER JOIN event_special_days esd ON sd.id = esd.specialDayId WHERE esd.eventId = :eventId")
    fun getSpecialDaysForEvent(eventId: Long): Flow<List<SpecialDayEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCrossRef(crossRef: EventSpecialDayCrossRef)

    @Delete
    suspend fun deleteCrossRef(crossRef: EventSpecialDayCrossRef)

    /**
     * Removes every link for one event but leaves the special_days rows in place.
     */
    @Query("DELETE FROM event_special_days WHERE eventId = :eventId")
    suspend fun deleteCrossRefsForEvent(eventId: Long)
}
