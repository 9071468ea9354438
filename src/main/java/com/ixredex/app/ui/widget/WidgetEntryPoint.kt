/*
 * Exposes the event and user-preference repositories from the application-wide Hilt component, so
 * code that Hilt does not inject, such as widgets, can obtain them.
 */
package com.ixredex.app.ui.widget

import com.ixredex.app.data.repository.UserPreferencesRepository
import com.ixredex.app.domain.repository.EventRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface WidgetEntryPoint {
    fun eventRepository(): EventRepository
    fun userPreferencesRepository(): UserPreferencesRepository
}
