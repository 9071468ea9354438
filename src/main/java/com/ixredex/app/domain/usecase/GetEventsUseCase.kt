/*
 * Turns the repository's event stream into lists sorted by the chosen SortOrder: days until the
 * next occurrence, case-insensitive name, or age from oldest. Every emission of getAllEvents is
 * sorted again, and today's date is read anew on each sort. Dates are parsed as yyyy-MM-dd. A
 * failed parse counts as today when sorting by date, and as age zero when sorting by age.
 */
package com.ixredex.app.domain.usecase

import com.ixredex.app.domain.model.Event
import com.ixredex.app.domain.model.SortOrder
import com.ixredex.app.domain.repository.EventRepository
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetEventsUseCase @Inject constructor(
    private val eventRepository: EventRepository
) {
    operator fun invoke(sortOrder: SortOrder): Flow<List<Event>> {
        return eventRepository.getAllEvents().map { events ->
            when (sortOrder) {
                SortOrder.BY_DATE -> sortByDate(events)
                SortOrder.BY_NAME -> sortByName(events)
                SortOrder.BY_AGE -> sortByAge(events)
            }
        }
    }

    private fun sortByDate(events: List<Event>): List<Event> {
        val today = LocalDate.now()
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")

        return events.sortedBy { event ->
            val eventDate = parseEventDate(event, today, formatter)
            // Example: today 2024-03-10 and event 1990-03-05 give 2024-03-05, which is past, so
            // the next date is 2025-03-05 at 360 days and the event sorts late. An event on
            // 1990-03-15 gives 5.
            getDaysUntil(eventDate, today)
        }
    }

    private fun sortByName(events: List<Event>): List<Event> {
        // Lowercasing makes the order ignore case. Because sortedBy is stable, equal names keep
        // the repository's order.
        return events.sortedBy { it.name.lowercase() }
    }

    private fun sortByAge(events: List<Event>): List<Event> {
        val today = LocalDate.now()
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")

        return events.sortedByDescending { event ->
            calculateAge(event, today, formatter)
        }
    }

    private fun parseEventDate(event: Event, today: LocalDate, formatter: DateTimeFormatter): LocalDate {
        return try {
            val parsedEventDate = LocalDate.parse(event.dateStr, formatter)
            if (event.yearUnknown) {
                // For an unknown year, the stored year is replaced by the current one before the
                // day count.
                LocalDate.of(today.year, parsedEventDate.month, parsedEventDate.dayOfMonth)
            } else {
                parsedEventDate
            }
        } catch (e: Exception) {
            // A string that does not parse becomes today, giving zero days, so the event sorts
            // first.
            today
        }
    }

    private fun getDaysUntil(eventDate: LocalDate, today: LocalDate): Long {
        val nextEventDate = if (eventDate.withYear(today.year).isBefore(today)) {
            eventDate.withYear(today.year).plusYears(1)
        } else {
            eventDate.withYear(today.year)
        }
        return ChronoUnit.DAYS.between(today, nextEventDate)
    }

    private fun calculateAge(event: Event, today: LocalDate, formatter: DateTimeFormatter): Int {
        return try {
            val birthDate = LocalDate.parse(event.dateStr, formatter)
            // An unknown year gives age 0. Like a failed parse, this places the event after all
            // events with a positive age in the descending order.
            if (event.yearUnknown) 0
            else ChronoUnit.YEARS.between(birthDate, today).toInt()
        } catch (e: Exception) {
            0
        }
    }
}
