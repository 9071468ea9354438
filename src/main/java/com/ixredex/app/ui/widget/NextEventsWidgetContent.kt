/*
 * Renders a Glance app widget that lists events with their remaining day counts on a rounded black
 * card whose alpha the caller supplies. The caller builds the list of event/day pairs, and the
 * composable draws them in exactly that order without sorting. So any ordering, such as with
 * EventDaysComparator, has to happen before construction. Tapping anywhere on the card launches
 * MainActivity.
 */
package com.ixredex.app.ui.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.action.actionStartActivity
import androidx.glance.action.clickable
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.ixredex.app.MainActivity
import com.ixredex.app.domain.model.Event

/**
 * transparency is used directly as the alpha of black, so 0f gives a clear background and 1f
 * opaque black; each pair holds an event and its remaining day count.
 */
class NextEventsWidgetContent(
    private val transparency: Float,
    private val events: List<Pair<Event, Int>> // Event to days remaining
) {
    @Composable
    fun invoke() {
        // Built once and attached to the whole column, so a tap on the title, any row or the empty
        // message opens the app rather than a specific event.
        val openApp = actionStartActivity<MainActivity>()

        // The background is set before the padding, so the colour covers the full card including
        // the 16dp inset.
        Column(
            modifier = GlanceModifier
                .fillMaxSize()
                .background(ColorProvider(Color.Black.copy(alpha = transparency)))
                .cornerRadius(12.dp)
                .padding(16.dp)
                .clickable(openApp)
        ) {
            Text(
                text = "Próximos Eventos",
                style = TextStyle(
                    color = ColorProvider(Color.White),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
            )

            Spacer(modifier = GlanceModifier.height(12.dp))

            // An empty list shows a placeholder message instead of rows, while the title still
            // renders above it.
            if (events.isEmpty()) {
                Text(
                    text = "No hay eventos próximos",
                    style = TextStyle(color = ColorProvider(Color.White), fontSize = 14.sp)
                )
            } else {
                // Destructures each pair and gives every event one row; no limit on the number of
                // rows is applied here.
                events.forEach { (event, daysRemaining) ->
                    Row(
                        modifier = GlanceModifier
                            .fillMaxWidth()
                            .padding(vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // defaultWeight gives the name all width left after the day count, which
                        // pushes the count to the right edge.
                        Text(
                            text = event.name,
                            modifier = GlanceModifier.defaultWeight(),
                            style = TextStyle(color = ColorProvider(Color.White), fontSize = 14.sp)
                        )
                        // Prints the raw number with a d suffix, so 3 becomes "3d"; zero or
                        // negative values are printed as they are.
                        Text(
                            text = "${daysRemaining}d",
                            style = TextStyle(
                                color = ColorProvider(Color.White),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold
                            )
                        )
                    }
                }
            }
        }
    }
}
