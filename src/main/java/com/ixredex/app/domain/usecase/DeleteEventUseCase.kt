/*
 * Deletes an event by id by passing it straight to EventRepository. Unlike AddEventUseCase, it
 * does not switch dispatcher.
 */
package com.ixredex.app.domain.usecase

import com.ixredex.app.domain.repository.EventRepository
import javax.inject.Inject

class DeleteEventUseCase @Inject constructor(
    private val repository: EventRepository
) {
    suspend operator fun invoke(id: Long) {
        repository.deleteEventById(id)
    }
}
