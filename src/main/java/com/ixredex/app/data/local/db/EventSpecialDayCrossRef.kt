/*
 * Links one event to one special day; the composite primary key forbids duplicate pairs.
 */
package com.ixredex.app.data.local.db

import androidx.room.Entity

@Entity(tableName = "event_special_days", primaryKeys = ["eventId", "specialDayId"])
data class EventSpecialDayCrossRef(
    val eventId: Long,
    val specialDayId: Long
)
