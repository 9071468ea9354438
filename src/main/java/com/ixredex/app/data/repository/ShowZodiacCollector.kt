package com.ixredex.app.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class ShowZodiacCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing SHOW_ZODIAC key reads as true.
        collector.emit(value[PreferencesRepositoryImpl.Keys.SHOW_ZODIAC] ?: true)
    }
}
