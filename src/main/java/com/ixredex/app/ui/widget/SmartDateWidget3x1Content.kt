package com.ixredex.app.ui.widget

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.action.actionStartActivity
import androidx.glance.action.clickable
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.ContentScale
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.ixredex.app.MainActivity
import com.ixredex.app.domain.model.Event

// Contenido del widget 3x1: foto o inicial, datos del evento y días que faltan
internal class SmartDateWidget3x1Content(
    private val transparency: Float,
    private val context: Context,
    private val nextEventData: Triple<Event, Int, Int?>?,
    private val photoBitmap: Bitmap?
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = GlanceModifier
                .fillMaxSize()
                .background(ColorProvider(Color.Black.copy(alpha = transparency)))
                .cornerRadius(12.dp)
                .padding(8.dp)
                .clickable(actionStartActivity<MainActivity>()),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (nextEventData == null) {
                Text("No hay eventos próximos", style = TextStyle(color = ColorProvider(Color.White), fontSize = 14.sp))
            } else {
                val (event, days, age) = nextEventData
                if (photoBitmap != null) {
                    Image(
                        provider = ImageProvider(photoBitmap),
                        contentDescription = null,
                        modifier = GlanceModifier.size(40.dp).cornerRadius(20.dp),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    Box(
                        modifier = GlanceModifier.size(40.dp).background(ColorProvider(Color(0xFFE3F2FD))).cornerRadius(20.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        SmartDateWidget3x1Initial(event)()
                    }
                }
                Spacer(GlanceModifier.width(8.dp))
                Column(modifier = GlanceModifier.defaultWeight()) {
                    SmartDateWidget3x1Details(event, age)(this)
                }
                Column(horizontalAlignment = Alignment.End) {
                    SmartDateWidget3x1DaysLeft(days)(this)
                }
            }
        }
    }
}
