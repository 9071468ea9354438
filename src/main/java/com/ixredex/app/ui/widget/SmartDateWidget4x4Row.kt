/*
 * Draws one event row of the 4x4 widget: a 32dp thumbnail, the event's name and type, and a
 * right-aligned countdown with an optional age. The class only holds the row's data, and invoke
 * emits the composables in order inside the RowScope it receives, so it must be called from a
 * Row's content.
 */
package com.ixredex.app.ui.widget

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.background
import androidx.glance.appwidget.cornerRadius
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.ContentScale
import androidx.glance.layout.RowScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.ixredex.app.domain.model.Event

internal class SmartDateWidget4x4Row(
    private val itemBitmap: Bitmap?,
    private val event: Event,
    private val days: Int,
    private val age: Int?
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // apply brings RowScope into scope, and defaultWeight below needs it.
        rowScope.apply {
        // Foto / Icono
        if (itemBitmap != null) {
            // Crop fills the whole 32dp square, trimming the bitmap instead of letterboxing it.
            Image(
                provider = ImageProvider(itemBitmap),
                contentDescription = null,
                modifier = GlanceModifier.size(32.dp).cornerRadius(4.dp),
                contentScale = ContentScale.Crop
            )
        } else {
            Box(
                modifier = GlanceModifier
                    .size(32.dp)
                    .background(ColorProvider(Color(0xFFE3F2FD)))
                    .cornerRadius(4.dp),
                contentAlignment = Alignment.Center
            ) {
                // take(1) on an empty name yields an empty string, so the tile shows no letter.
                Text(text = event.name.take(1).uppercase(), style = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Bold))
            }
        }
        
        Spacer(modifier = GlanceModifier.width(8.dp))
        
        // The weight makes this column take the width left between thumbnail and countdown, so the
        // countdown sits at the right edge.
        Column(modifier = GlanceModifier.defaultWeight()) {
            Text(text = event.displayName, style = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.Bold, color = ColorProvider(Color.White)), maxLines = 1)
            Text(text = event.eventTypeName, style = TextStyle(fontSize = 10.sp, color = ColorProvider(Color.LightGray)))
        }
        
        Column(horizontalAlignment = Alignment.End) {
            // For example, 3 becomes "3d", while 0 shows the red "today" label.
            val daysText = if (days == 0) "¡HOY!" else "${days}d"
            Text(text = daysText, style = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.Bold, color = ColorProvider(if (days == 0) Color.Red else Color(0xFF64B5F6))))
            // A null age leaves only the countdown line.
            if (age != null) {
                Text(text = "$age años", style = TextStyle(fontSize = 9.sp, color = ColorProvider(Color.LightGray)))
            }
        }
        }
    }
}
