/*
 * Inserts an event through EventRepository on the IO dispatcher and returns the Long the
 * repository gives back.
 */
package com.ixredex.app.domain.usecase

import com.ixredex.app.domain.model.Event
import com.ixredex.app.domain.repository.EventRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddEventUseCase @Inject constructor(
    private val eventRepository: EventRepository
) {
    suspend operator fun invoke(event: Event): Long {
        // The insert suspends the caller rather than running on its dispatcher.
        return withContext(Dispatchers.IO) {
            eventRepository.insertEvent(event)
        }
    }
}
