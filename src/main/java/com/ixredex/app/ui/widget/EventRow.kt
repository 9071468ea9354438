/*
 * Lays out one event inside a Glance row: an 80 dp square thumbnail, then a weighted column with
 * the display name, the type name and an age line when an age is given. The thumbnail is the
 * cropped bitmap when present, otherwise a light-blue placeholder showing the first letter of the
 * name.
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

/**
 * All three values are fixed at construction; the caller decides whether a photo exists and
 * whether an age is shown, so this class does no date or image work.
 */
class EventRow(private val bitmap: Bitmap?, private val event: Event, private val age: Int?) {
    @Composable
    fun RowScope.Content() {
        if (bitmap != null) {
            Image(
                provider = ImageProvider(bitmap),
                contentDescription = null,
                modifier = GlanceModifier.size(80.dp).cornerRadius(4.dp),
                contentScale = ContentScale.Crop
            )
        } else {
             Box(
                modifier = GlanceModifier.size(80.dp).background(ColorProvider(Color(0xFFE3F2FD))).cornerRadius(4.dp),
                contentAlignment = Alignment.Center
            ) {
                // take(1) cannot fail on an empty name, which just gives a blank placeholder; for
                // example "ana" shows as "A".
                Text(event.name.take(1).uppercase(), style=TextStyle(color = ColorProvider(Color(0xFF1976D2)), fontSize = 32.sp, fontWeight = FontWeight.Bold))
            }
        }
        Spacer(GlanceModifier.width(20.dp))
        
        // Details
        Column(modifier = GlanceModifier.defaultWeight()) {
            Text(event.displayName, style=TextStyle(color = ColorProvider(Color.White), fontSize = 22.sp, fontWeight = FontWeight.Bold))
            
            // Subtitle
            Text(event.eventTypeName, style=TextStyle(color = ColorProvider(Color.LightGray), fontSize = 16.sp))
            
            // If yearUnknown is true, age is null and no age is shown.
            if (age != null) Text("Celebrará $age años", style=TextStyle(color = ColorProvider(Color(0xFF90CAF9)), fontSize = 15.sp, fontWeight = FontWeight.Bold))
        }
    }
}
