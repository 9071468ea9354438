/*
 * Presents an entity flow as a domain flow, where each collect collects the source through a
 * SpecialDaysCollector that converts every emission.
 */
package com.ixredex.app.data.repository

import com.ixredex.app.data.local.db.SpecialDayEntity
import com.ixredex.app.domain.model.SpecialDay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SpecialDaysFlow(
    private val source: Flow<List<SpecialDayEntity>>
) : Flow<List<SpecialDay>> {

    override suspend fun collect(collector: FlowCollector<List<SpecialDay>>) {
        source.collect(SpecialDaysCollector(collector))
    }
}
