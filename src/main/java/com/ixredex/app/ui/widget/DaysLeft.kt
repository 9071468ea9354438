/*
 * Draws a two-line countdown into a Glance column from a single day count: a bold headline, then a
 * fixed grey subtitle.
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

class DaysLeft(private val days: Int) {
    @Composable
    fun ColumnScope.Content() {
        // Zero selects the red celebration text; any other value, negative included, gives the
        // blue countdown with the number as passed.
        Text(
            if (days==0) "¡FELIZ DÍA! 🎉" else "FALTAN $days DÍAS",
            style=TextStyle(color = ColorProvider(if (days==0) Color.Red else Color(0xFF64B5F6)), fontSize = 24.sp, fontWeight=FontWeight.Bold)
        )
        Text(
            "Prepárate para la celebración",
            style=TextStyle(color = ColorProvider(Color.LightGray), fontSize = 12.sp)
        )
    }
}
