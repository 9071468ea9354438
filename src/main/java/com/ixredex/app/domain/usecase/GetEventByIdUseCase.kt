/*
 * Fetches one event by id and passes the nullable result through unchanged, without switching
 * dispatcher.
 */
package com.ixredex.app.domain.usecase

import com.ixredex.app.domain.repository.EventRepository
import javax.inject.Inject

class GetEventByIdUseCase @Inject constructor(private val repository: EventRepository) {
    suspend operator fun invoke(id: Long) = repository.getEventById(id)
}
