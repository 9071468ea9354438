/*
 * Defines the Room row for the events table, which the conversion functions in EventEntityKt map
 * to and from the domain Event.
 */
package com.ixredex.app.data.local.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 lets Room assign a fresh key on insert. notifySameDay is the only reminder flag on by
 * default, and group falls back to "Otros".
 */
@Entity(tableName = "events")
data class EventEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val eventType: Int,
    val name: String,
    val dateStr: String,
    val yearUnknown: Boolean = false,
    val customNote: String = "",
    val customLabel: String = "",
    val imageFileName: String = "",
    val isMuted: Boolean = false,
    val contactLookupKey: String = "",
    val contactId: String = "",
    val photoUri: String? = null,
    val audioUri: String? = null,
    val facebookId: String = "",
    val group: String = "Otros",
    
    // Campos para avisos múltiples
    val notifyOneMonth: Boolean = false,
    val notifyOneWeek: Boolean = false,
    val notifyOneDay: Boolean = false,
    val notifySameDay: Boolean = true
)
