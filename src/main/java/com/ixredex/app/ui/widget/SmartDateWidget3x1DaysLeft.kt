/*
 * Renders the countdown column: the day count in blue with a "d" suffix, or "¡HOY!" in red when it
 * is zero, above a small grey "Faltan" label.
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

// Contenido de la columna con los días que faltan
internal class SmartDateWidget3x1DaysLeft(
    val days: Int
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // The widget computes days from today to the next occurrence, so the value is never
        // negative and 0 is the only same-day case.
        Text(
            text = if (days == 0) "¡HOY!" else "${days}d",
            style = TextStyle(
                color = ColorProvider(if (days == 0) Color.Red else Color(0xFF64B5F6)),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        )
        Text(
            text = "Faltan",
            style = TextStyle(
                color = ColorProvider(Color.LightGray),
                fontSize = 10.sp
            )
        )
    }
}
