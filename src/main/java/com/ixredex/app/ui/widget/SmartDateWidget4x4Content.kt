package com.ixredex.app.ui.widget

import android.content.Context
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

// Contenido del widget 4x4: un título y una fila por evento
internal fun SmartDateWidget4x4Content(
    transparency: Float,
    context: Context,
    processedEvents: List<Triple<Event, Int, Int?>>
): @Composable () -> Unit = {
    Column(
        modifier = GlanceModifier
            .fillMaxSize()
            .background(ColorProvider(Color.Black.copy(alpha = transparency)))
            .cornerRadius(16.dp)
            .padding(12.dp)
            .clickable(actionStartActivity<MainActivity>())
    ) {
        Text(
            "Próximos Eventos",
            style = TextStyle(color = ColorProvider(Color.White), fontSize = 18.sp, fontWeight = FontWeight.Bold)
        )
        Spacer(GlanceModifier.height(8.dp))
        if (processedEvents.isEmpty()) {
            Text("No hay eventos próximos", style = TextStyle(color = ColorProvider(Color.LightGray), fontSize = 14.sp))
        } else {
            processedEvents.forEach { (event, days, age) ->
                Row(
                    modifier = GlanceModifier.fillMaxWidth().padding(vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    SmartDateWidget4x4Row(
                        WidgetUtils.loadBitmapFromUri(context, event.photoUri), event, days, age
                    )(this)
                }
            }
        }
    }
}
