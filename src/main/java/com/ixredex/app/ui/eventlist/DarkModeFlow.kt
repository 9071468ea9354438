/*
 * Maps each upstream user-preferences emission to its isDarkMode value, emitting one Boolean? per
 * emission, repeated values included.
 */
package com.ixredex.app.ui.eventlist

import com.ixredex.app.data.repository.UserPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DarkModeFlow(private val upstream: Flow<UserPreferences>) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) =
        upstream.collect { value -> collector.emit(value.isDarkMode) }
}
