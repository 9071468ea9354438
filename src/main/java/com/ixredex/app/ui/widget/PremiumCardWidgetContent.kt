/*
 * Renders a single-event Glance widget card with the event name and type on the left and a large
 * remaining-day number on the right. The card sits over a black background whose alpha the caller
 * supplies. A null event switches the card to a prompt to add one, and in that case daysRemaining
 * is never read. The whole card is clickable and opens MainActivity.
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
 * daysRemaining matters only when event is non-null, so any value may accompany a null event;
 * transparency becomes the background alpha, from 0f clear to 1f opaque.
 */
class PremiumCardWidgetContent(
    private val transparency: Float,
    private val event: Event?,
    private val daysRemaining: Int
) {
    @Composable
    fun invoke() {
        // One launch action covers the whole card, so no tap target is tied to the shown event.
        val openApp = actionStartActivity<MainActivity>()

        // Padding here is 12dp, tighter than the 16dp of NextEventsWidgetContent, with the
        // background set before it so the colour fills the rounded card.
        Column(
            modifier = GlanceModifier
                .fillMaxSize()
                .background(ColorProvider(Color.Black.copy(alpha = transparency)))
                .cornerRadius(12.dp)
                .padding(12.dp)
                .clickable(openApp)
        ) {
            // event is a private read-only val, so after this check Kotlin smart-casts it to a
            // non-null Event in the else branch.
            if (event == null) {
                Text(
                    text = "Agrega un evento",
                    style = TextStyle(color = ColorProvider(Color.White), fontSize = 16.sp)
                )
            } else {
                Row(
                    modifier = GlanceModifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The weighted column takes the width the day count leaves free, which keeps
                    // the number at the right edge.
                    Column(modifier = GlanceModifier.defaultWeight()) {
                        Text(
                            text = event.name,
                            style = TextStyle(
                                color = ColorProvider(Color.White),
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Bold
                            )
                        )
                        // eventTypeName appears as a smaller subtitle under the name.
                        Text(
                            text = event.eventTypeName,
                            style = TextStyle(color = ColorProvider(Color.White), fontSize = 12.sp)
                        )
                    }
                    // Shows the bare number with no unit, so 12 renders as "12"; the unit caption
                    // comes below the row.
                    Text(
                        text = daysRemaining.toString(),
                        style = TextStyle(
                            color = ColorProvider(Color.White),
                            fontSize = 32.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                }
                // The caption spans below the whole row, not just under the number, after a small
                // 4dp gap.
                Spacer(modifier = GlanceModifier.height(4.dp))
                Text(
                    text = "Días restantes",
                    style = TextStyle(color = ColorProvider(Color.White), fontSize = 10.sp)
                )
            }
        }
    }
}
