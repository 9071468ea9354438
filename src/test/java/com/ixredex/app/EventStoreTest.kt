/*
 * Tests event storage below the UI, using a fresh in-memory Room database for each test instance,
 * closed after each test. It covers the DAO's upcoming-events order and limit, a full round trip
 * and the parameter queries through EventRepositoryImpl, the three sort orders of
 * GetEventsUseCase, and where ZodiacUtils switches sign.
 */
package com.ixredex.app

import androidx.room.Room
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixredex.app.data.local.db.EventEntity
import com.ixredex.app.data.local.db.UpcomingDatabase
import com.ixredex.app.data.repository.EventRepositoryImpl
import com.ixredex.app.domain.model.Event
import com.ixredex.app.domain.model.SortOrder
import com.ixredex.app.domain.usecase.GetEventsUseCase
import com.ixredex.app.domain.util.ZodiacUtils
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class EventStoreTest {
    /**
     * Main-thread queries are allowed because runBlocking runs every DAO call on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(appContext, UpcomingDatabase::class.java).allowMainThreadQueries().build()
    private val dao = db.eventDao()
    /**
     * Captured once, so every date in a test is derived from the same day.
     */
    private val today = LocalDate.now()

    /**
     * Moves today by the given number of days and then into the given year, so only month and day
     * vary between rows; the year shows that ordering ignores it.
     */
    private fun entity(name: String, days: Long, year: Int = 1985) =
        EventEntity(eventType = 1, name = name, dateStr = today.plusDays(days).withYear(year).toString())

    @After fun close() = db.close()

    @Test fun upcomingEventsComeInOrderOfNextOccurrenceAcrossTheYearsEnd() = runBlocking {
        // yesterday's date comes round again only next year, so it is last; one 200 days ahead falls after the year's end
        listOf(entity("yesterday", -1), entity("in200", 200), entity("today", 0), entity("in10", 10, 2001))
            .forEach { dao.insertEvent(it) }
        // The next occurrences are today, in 10 days, in 200 days and, for yesterday's date, about
        // 364 days ahead, which gives this order. A limit of 2 keeps only the first two.
        assertEquals(listOf("today", "in10", "in200", "yesterday"), dao.getUpcomingEvents(10).map { it.name })
        assertEquals(listOf("today", "in10"), dao.getUpcomingEvents(2).map { it.name })
    }

    @Test fun repositoryKeepsEveryFieldAndQueriesTakeParameters() = runBlocking {
        val repository = EventRepositoryImpl(dao, db.specialDayDao())
        val event = Event(
            eventType = 2, name = "Ana O'Neil", dateStr = "1990-03-04", customNote = "nota", group = "Familia",
            notifyOneMonth = true, notifyOneWeek = true, notifyOneDay = true, notifySameDay = false
        )
        val id = repository.insertEvent(event)
        // Comparing the whole data object with the generated id filled in proves that every field,
        // including all four notification flags, survives the round trip.
        assertEquals(event.copy(id = id), repository.getEventById(id))
        repository.insertEvent(Event(eventType = 1, name = "Luis", dateStr = "1990-05-06"))
        // A search term containing an apostrophe must still match, so it has to reach the query as
        // a bound parameter.
        assertEquals(listOf("Ana O'Neil"), repository.searchEvents("O'Ne").map { it.name })
        assertEquals(listOf("Luis"), repository.getEventsByType(1).map { it.name })
        assertEquals(2, repository.getEventsCount())
    }

    /**
     * By date: gamma falls today, beta in 5 days and Alfa yesterday, so Alfa comes round last. By
     * age: Alfa (1950) comes before beta (2000), and gamma comes after both, although its 1980 is
     * earlier, because its year is marked unknown.
     */
    @Test fun eventsUseCaseSortsByDateNameAndAge() = runBlocking {
        val repository = EventRepositoryImpl(dao, db.specialDayDao())
        repository.insertEvent(Event(eventType = 1, name = "beta", dateStr = today.plusDays(5).withYear(2000).toString()))
        repository.insertEvent(Event(eventType = 1, name = "Alfa", dateStr = today.minusDays(1).withYear(1950).toString()))
        repository.insertEvent(Event(eventType = 1, name = "gamma", dateStr = today.withYear(1980).toString(), yearUnknown = true))
        val useCase = GetEventsUseCase(repository)
        assertEquals(listOf("gamma", "beta", "Alfa"), useCase(SortOrder.BY_DATE).first().map { it.name })
        assertEquals(listOf("Alfa", "beta", "gamma"), useCase(SortOrder.BY_NAME).first().map { it.name })
        assertEquals(listOf("Alfa", "beta", "gamma"), useCase(SortOrder.BY_AGE).first().map { it.name })
    }

    /**
     * The western sign changes on 20 January and 22 December. The Chinese sign follows the
     * calendar year, so 19 January 2024 already gives Dragón and 2023 gives Conejo.
     */
    @Test fun zodiacSignsChangeOnTheFirstDayOfTheNextSign() {
        val jan19 = ZodiacUtils.getZodiacInfo(LocalDate.of(2024, 1, 19))
        assertEquals("Capricornio" to "Dragón", jan19.westernZodiac to jan19.chineseZodiac)
        assertEquals("Acuario", ZodiacUtils.getZodiacInfo(LocalDate.of(2023, 1, 20)).westernZodiac)
        assertEquals("Conejo", ZodiacUtils.getZodiacInfo(LocalDate.of(2023, 1, 20)).chineseZodiac)
        assertEquals("Capricornio", ZodiacUtils.getZodiacInfo(LocalDate.of(1990, 12, 22)).westernZodiac)
    }
}
