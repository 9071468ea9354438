/*
 * A suspending function object that flips the link between one event and one special day through
 * the view model's repository.
 */
package com.ixredex.app.ui.eventlist

import com.ixredex.app.domain.model.SpecialDay
import kotlinx.coroutines.CoroutineScope

internal class SpecialDayLinkToggle(
    private val isLinked: Boolean,
    private val viewModel: EventListViewModel,
    private val eventId: Long,
    private val specialDay: SpecialDay
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // isLinked is captured at construction: true unlinks, false links.
        if (isLinked) {
            viewModel.repository.unlinkEventFromSpecialDay(eventId, specialDay.id)
        } else {
            viewModel.repository.linkEventToSpecialDay(eventId, specialDay.id)
        }
    }
}
