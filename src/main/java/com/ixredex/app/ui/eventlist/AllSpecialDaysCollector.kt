/*
 * Writes each emitted list of special days straight into the view model's _specialDays state,
 * replacing the previous value.
 */
package com.ixredex.app.ui.eventlist

import com.ixredex.app.domain.model.SpecialDay
import kotlinx.coroutines.flow.FlowCollector

internal class AllSpecialDaysCollector(private val viewModel: EventListViewModel) : FlowCollector<List<SpecialDay>> {
    override suspend fun emit(value: List<SpecialDay>) {
        viewModel._specialDays.value = value
    }
}
