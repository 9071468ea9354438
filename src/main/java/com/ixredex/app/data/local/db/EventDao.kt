package com.ixredex.app.data.local.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface EventDao {
    @Query("SELECT * FROM events")
    fun getAllEvents(): Flow<List<EventEntity>>

    @Query("SELECT * FROM events WHERE id = :id")
    suspend fun getEventById(id: Long): EventEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertEvent(event: EventEntity): Long

    @Update
    suspend fun updateEvent(event: EventEntity)

    @Delete
    suspend fun deleteEvent(event: EventEntity)

    @Query("DELETE FROM events WHERE id = :id")
    suspend fun deleteEventById(id: Long)

    /**
     * The next `limit` events by their next yearly occurrence: month and day ("MM-DD" of dateStr)
     * from today onwards first, then those that come round again after the year's end.
     */
    @Query(
        """SELECT * FROM events
        ORDER BY substr(dateStr, 6, 5) < strftime('%m-%d', 'now', 'localtime'), substr(dateStr, 6, 5)
        LIMIT :limit"""
    )
    suspend fun getUpcomingEvents(limit: Int): List<EventEntity>

    @Query("SELECT * FROM events WHERE name LIKE '%' || :query || '%'")
    suspend fun searchEvents(query: String): List<EventEntity>

    @Query("SELECT * FROM events WHERE eventType = :eventType")
    suspend fun getEventsByType(eventType: Int): List<EventEntity>

    @Query("SELECT COUNT(*) FROM events")
    suspend fun getEventsCount(): Int
}
