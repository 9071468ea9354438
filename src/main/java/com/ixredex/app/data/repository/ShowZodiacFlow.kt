/*
 * Adapts a Preferences flow into a Boolean flow, read only when collected.
 */
package com.ixredex.app.data.repository

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 星座显示开关 flow
 */
internal class ShowZodiacFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Upstream values reach the caller through a ShowZodiacCollector wrapper.
        upstream.collect(ShowZodiacCollector(collector))
    }
}
