/*
 * Orders event/day pairs by their Int day count, ascending, ignoring the event itself.
 */
package com.ixredex.app.ui.widget

import com.ixredex.app.domain.model.Event

class EventDaysComparator : Comparator<Pair<Event, Int>> {
    override fun compare(a: Pair<Event, Int>, b: Pair<Event, Int>): Int {
        return compareValues(a.second, b.second)
    }
}
