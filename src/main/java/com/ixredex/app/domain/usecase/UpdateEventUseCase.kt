/*
 * Passes an edited event straight to the repository's update call, with no validation or change in
 * between.
 */
package com.ixredex.app.domain.usecase

import com.ixredex.app.domain.model.Event
import com.ixredex.app.domain.repository.EventRepository
import javax.inject.Inject

class UpdateEventUseCase @Inject constructor(
    private val repository: EventRepository
) {
    suspend operator fun invoke(event: Event) {
        repository.updateEvent(event)
    }
}
