/*
 * Serves events and special days to the domain layer by delegating each call to EventDao or
 * SpecialDayDao and converting between database entities and domain models. Flow reads convert
 * each list the DAO emits, while suspend calls convert one result per call. Events and special
 * days are linked through cross-reference rows that hold one event id and one special day id.
 */
package com.ixredex.app.data.repository

import com.ixredex.app.data.local.db.EventDao
import com.ixredex.app.data.local.db.EventEntity
import com.ixredex.app.data.local.db.EventSpecialDayCrossRef
import com.ixredex.app.data.local.db.SpecialDayDao
import com.ixredex.app.data.local.db.toDomain
import com.ixredex.app.data.local.db.toEntity
import com.ixredex.app.domain.model.Event
import com.ixredex.app.domain.model.SpecialDay
import com.ixredex.app.domain.repository.EventRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * With javax.inject Singleton, one instance is shared within the scoping component, so every
 * caller goes through the same two DAOs.
 */
@Singleton
class EventRepositoryImpl @Inject constructor(
    private val eventDao: EventDao,
    private val specialDayDao: SpecialDayDao
) : EventRepository {

    /**
     * Every list the DAO flow emits is mapped element by element, so subscribers get a new domain
     * list on each emission.
     */
    override fun getAllEvents(): Flow<List<Event>> =
        eventDao.getAllEvents().map { it.map { e -> e.toDomain() } }

    /**
     * Yields null when the DAO finds no row for the id, because the safe call then skips
     * conversion.
     */
    override suspend fun getEventById(id: Long): Event? =
        eventDao.getEventById(id)?.toDomain()

    /**
     * Returns whatever Long the DAO reports for the insert, without changing it.
     */
    override suspend fun insertEvent(event: Event): Long =
        eventDao.insertEvent(event.toEntity())

    /**
     * The whole event is converted, so every field of the entity reaches the DAO, not only the
     * changed ones.
     */
    override suspend fun updateEvent(event: Event) {
        eventDao.updateEvent(event.toEntity())
    }

    override suspend fun deleteEvent(event: Event) {
        eventDao.deleteEvent(event.toEntity())
    }

    /**
     * Needs only the id, unlike deleteEvent, which converts a full domain object first.
     */
    override suspend fun deleteEventById(id: Long) {
        eventDao.deleteEventById(id)
    }

    /**
     * Only a limit is passed; the order by next occurrence is decided inside the DAO query.
     */
    override suspend fun getUpcomingEvents(limit: Int): List<Event> =
        eventDao.getUpcomingEvents(limit).map { it.toDomain() }

    /**
     * The query text is passed on as is, so any matching or wildcard handling is up to the DAO.
     */
    override suspend fun searchEvents(query: String): List<Event> =
        eventDao.searchEvents(query).map { it.toDomain() }

    override suspend fun getEventsCount(): Int =
        eventDao.getEventsCount()

    /**
     * eventType stays a raw Int here and is only compared inside the DAO.
     */
    override suspend fun getEventsByType(eventType: Int): List<Event> =
        eventDao.getEventsByType(eventType).map { it.toDomain() }

    override fun getAllSpecialDays(): Flow<List<SpecialDay>> =
        specialDayDao.getAllSpecialDays().map { it.map { e -> e.toDomain() } }

    override suspend fun insertSpecialDay(specialDay: SpecialDay) {
        specialDayDao.insertSpecialDay(specialDay.toEntity())
    }

    override suspend fun deleteSpecialDay(specialDay: SpecialDay) {
        specialDayDao.deleteSpecialDay(specialDay.toEntity())
    }

    /**
     * Emits again whenever the DAO flow emits, mapping each list of linked special days to domain
     * models.
     */
    override fun getSpecialDaysForEvent(eventId: Long): Flow<List<SpecialDay>> =
        specialDayDao.getSpecialDaysForEvent(eventId).map { it.map { e -> e.toDomain() } }

    /**
     * A link is just one cross-ref row for the pair, and what happens if the pair already exists
     * depends on the DAO.
     */
    override suspend fun linkEventToSpecialDay(eventId: Long, specialDayId: Long) {
        specialDayDao.insertCrossRef(EventSpecialDayCrossRef(eventId, specialDayId))
    }

    /**
     * Builds an equal pair value so the DAO can match the cross-ref row, and neither the event nor
     * the special day is deleted.
     */
    override suspend fun unlinkEventFromSpecialDay(eventId: Long, specialDayId: Long) {
        specialDayDao.deleteCrossRef(EventSpecialDayCrossRef(eventId, specialDayId))
    }
}

/**
 * Copies all fields one to one, so a field added to both types must be added here and in toEntity
 * or it is lost on a round trip.
 */
fun EventEntity.toDomain() = Event(
    id              = id,
    eventType       = eventType,
    name            = name,
    dateStr         = dateStr,
    yearUnknown     = yearUnknown,
    customNote      = customNote,
    customLabel     = customLabel,
    imageFileName   = imageFileName,
    isMuted         = isMuted,
    contactLookupKey = contactLookupKey,
    contactId        = contactId,
    photoUri         = photoUri,
    audioUri         = audioUri,
    facebookId       = facebookId,
    group            = group,
)

fun Event.toEntity() = EventEntity(
    id               = id,
    eventType        = eventType,
    name             = name,
    dateStr          = dateStr,
    yearUnknown      = yearUnknown,
    customNote       = customNote,
    customLabel      = customLabel,
    imageFileName    = imageFileName,
    isMuted          = isMuted,
    contactLookupKey = contactLookupKey,
    contactId        = contactId,
    photoUri         = photoUri,
    audioUri         = audioUri,
    facebookId       = facebookId,
    group            = group,
)
