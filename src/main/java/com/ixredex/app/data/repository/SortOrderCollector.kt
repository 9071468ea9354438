package com.ixredex.app.data.repository

import androidx.datastore.preferences.core.Preferences

import com.ixredex.app.domain.model.SortOrder

import kotlinx.coroutines.flow.FlowCollector

internal class SortOrderCollector(
    private val collector: FlowCollector<SortOrder>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing SORT_ORDER key falls back to BY_DATE's value, so a store never written still
        // yields an order from SortOrder.fromValue.
        val order = SortOrder.fromValue(value[PreferencesRepositoryImpl.Keys.SORT_ORDER] ?: SortOrder.BY_DATE.value)
        collector.emit(order)
    }
}
