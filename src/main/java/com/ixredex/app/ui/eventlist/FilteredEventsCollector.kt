/*
 * Filters each incoming event list by the view model's selected group and month, then publishes
 * the result to _events.
 */
package com.ixredex.app.ui.eventlist

import com.ixredex.app.domain.model.Event
import java.time.LocalDate
import kotlinx.coroutines.flow.FlowCollector

internal class FilteredEventsCollector(private val viewModel: EventListViewModel) : FlowCollector<List<Event>> {
    override suspend fun emit(eventsList: List<Event>) {
        var filtered = eventsList
        // The selections are read only when a list arrives, so a later selection change has no
        // effect until the next emission.
        if (viewModel._selectedGroup.value != "Todos") {
            filtered = filtered.filter { it.group == viewModel._selectedGroup.value }
        }
        // Null keeps all months; month 3 keeps dates in any March.
        if (viewModel._selectedMonth.value != null) {
            filtered = filtered.filter {
                val date = LocalDate.parse(it.dateStr)
                date.monthValue == viewModel._selectedMonth.value
            }
        }
        viewModel._events.value = filtered
    }
}
