/*
 * Draws one bold blue letter for the event: the first character of event.name, not displayName,
 * upper-cased.
 */
package com.ixredex.app.ui.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.ixredex.app.domain.model.Event

// Muestra la inicial del nombre del evento
internal class SmartDateWidget3x1Initial(val event: Event) {
    @Composable
    operator fun invoke() {
        // take(1) does not throw on an empty name.
        Text(
            text = event.name.take(1).uppercase(),
            style = TextStyle(
                color = ColorProvider(Color(0xFF1976D2)),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
        )
    }
}
