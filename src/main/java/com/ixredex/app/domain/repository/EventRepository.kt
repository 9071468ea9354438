/*
 * Declares storage for events and special days, and for the links between them. Collection reads
 * such as getAllEvents, getAllSpecialDays and getSpecialDaysForEvent return a Flow to collect.
 * Single reads, writes, searches and counts are suspend calls that run once.
 */
package com.ixredex.app.domain.repository

import com.ixredex.app.domain.model.Event
import com.ixredex.app.domain.model.SpecialDay
import kotlinx.coroutines.flow.Flow

interface EventRepository {
    fun getAllEvents(): Flow<List<Event>>
    suspend fun getEventById(id: Long): Event?
    suspend fun insertEvent(event: Event): Long
    suspend fun updateEvent(event: Event)
    suspend fun deleteEvent(event: Event)
    suspend fun deleteEventById(id: Long)
    suspend fun getUpcomingEvents(limit: Int): List<Event>

    fun getAllSpecialDays(): Flow<List<SpecialDay>>
    suspend fun insertSpecialDay(specialDay: SpecialDay)
    suspend fun deleteSpecialDay(specialDay: SpecialDay)

    fun getSpecialDaysForEvent(eventId: Long): Flow<List<SpecialDay>>
    /**
     * Linking and unlinking take the ids of both sides, not the model objects.
     */
    suspend fun linkEventToSpecialDay(eventId: Long, specialDayId: Long)
    suspend fun unlinkEventFromSpecialDay(eventId: Long, specialDayId: Long)

    suspend fun searchEvents(query: String): List<Event>
    suspend fun getEventsByType(eventType: Int): List<Event>
    suspend fun getEventsCount(): Int
}
