/*
 * Exposes stored preferences as a SortOrder flow, read only on collection.
 */
package com.ixredex.app.data.repository

import androidx.datastore.preferences.core.Preferences

import com.ixredex.app.domain.model.SortOrder

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 排序规则 flow
 */
internal class SortOrderFlow(private val upstream: Flow<Preferences>) : Flow<SortOrder> {
    override suspend fun collect(collector: FlowCollector<SortOrder>) {
        // SortOrderCollector maps each snapshot, falling back to BY_DATE when unset.
        upstream.collect(SortOrderCollector(collector))
    }
}
