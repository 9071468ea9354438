/*
 * Renders the event column: the display name in bold white, then the event type name in grey. An
 * extra light-blue line is added only when an age is known.
 */
package com.ixredex.app.ui.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.glance.layout.ColumnScope
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.ixredex.app.domain.model.Event

// Contenido de la columna con los datos del evento
internal class SmartDateWidget3x1Details(
    val event: Event,
    val age: Int?
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Text(
            text = event.displayName,
            style = TextStyle(
                color = ColorProvider(Color.White),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
        )
        Text(
            text = event.eventTypeName,
            style = TextStyle(
                color = ColorProvider(Color.LightGray),
                fontSize = 12.sp
            )
        )
        // The widget passes null when the event's year is unknown. Otherwise the age is the whole
        // years from the stored date to the next occurrence, so a 1990-03-01 date whose next date
        // is 2025-03-01 shows "Cumplirá 35 años".
        if (age != null) {
            Text(
                text = "Cumplirá $age años",
                style = TextStyle(
                    color = ColorProvider(Color(0xFF90CAF9)),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium
                )
            )
        }
    }
}
