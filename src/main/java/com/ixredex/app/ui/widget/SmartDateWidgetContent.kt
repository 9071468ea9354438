/*
 * Picks one of three SmartDateWidget layouts from the size Glance reports and passes it the
 * precomputed event and day-count pairs and the transparency; it only routes data and draws
 * nothing itself.
 */
package com.ixredex.app.ui.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.LocalSize
import com.ixredex.app.domain.model.Event

/**
 * Elige la variante del widget según el tamaño disponible.
 */
class SmartDateWidgetContent(
    private val widget: SmartDateWidget,
    private val processedEvents: List<Pair<Event, Int>>,
    private val transparency: Float
) {
    @Composable
    fun Content() {
        val size = LocalSize.current
        when {
            // Both sides must reach 300dp for the list layout, which gets at most four pairs; a
            // 320x200 widget fails this test and, with height at least 140dp, gets the premium
            // card.
            size.width >= 300.dp && size.height >= 300.dp -> {
                widget.NextEventsWidget(processedEvents.take(4), transparency)
            }
            size.height >= 140.dp -> {
                // With an empty list the event is null and the day count falls back to 0.
                val firstEvent = processedEvents.firstOrNull()?.first
                val firstDays = processedEvents.firstOrNull()?.second ?: 0
                widget.PremiumCardWidget(firstEvent, firstDays, transparency)
            }
            else -> {
                val firstEvent = processedEvents.firstOrNull()?.first
                val firstDays = processedEvents.firstOrNull()?.second ?: 0
                widget.CompactWidget(firstEvent, firstDays, transparency)
            }
        }
    }
}
