/*
 * Adapts a downstream collector of domain special days so it can accept entity lists, converting
 * each list before emitting it.
 */
package com.ixredex.app.data.repository

import com.ixredex.app.data.local.db.SpecialDayEntity
import com.ixredex.app.data.local.db.toDomain
import com.ixredex.app.domain.model.SpecialDay
import kotlinx.coroutines.flow.FlowCollector

class SpecialDaysCollector(
    private val collector: FlowCollector<List<SpecialDay>>
) : FlowCollector<List<SpecialDayEntity>> {

    override suspend fun emit(value: List<SpecialDayEntity>) {
        collector.emit(value.map { it.toDomain() })
    }
}
