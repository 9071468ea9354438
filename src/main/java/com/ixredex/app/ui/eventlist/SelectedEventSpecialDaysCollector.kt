/*
 * Copies each emitted special-day list into _specialDaysForSelectedEvent, overwriting whatever
 * list was held there before.
 */
package com.ixredex.app.ui.eventlist

import com.ixredex.app.domain.model.SpecialDay
import kotlinx.coroutines.flow.FlowCollector

internal class SelectedEventSpecialDaysCollector(private val viewModel: EventListViewModel) : FlowCollector<List<SpecialDay>> {
    override suspend fun emit(value: List<SpecialDay>) {
        viewModel._specialDaysForSelectedEvent.value = value
    }
}
