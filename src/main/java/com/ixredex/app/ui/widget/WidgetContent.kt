package com.ixredex.app.ui.widget

import android.content.Context
import android.graphics.Bitmap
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
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.ixredex.app.MainActivity
import com.ixredex.app.domain.model.Event

/** The 4x2 widget: the nearest event drawn with EventRow and DaysLeft, or a message when there is none. */
@Composable
fun WidgetContent(transparency: Float, context: Context, upcoming: Triple<Event, Int, Int?>?, bitmap: Bitmap?) {
    Column(
        modifier = GlanceModifier
            .fillMaxSize()
            .background(ColorProvider(Color.Black.copy(alpha = transparency)))
            .cornerRadius(16.dp)
            .padding(12.dp)
            .clickable(actionStartActivity<MainActivity>()),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (upcoming == null) {
            Text("No hay eventos próximos", style = TextStyle(color = ColorProvider(Color.White), fontSize = 16.sp))
        } else {
            val (event, days, age) = upcoming
            Row(modifier = GlanceModifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                with(EventRow(bitmap, event, age)) { Content() }
            }
            Spacer(GlanceModifier.height(8.dp))
            with(DaysLeft(days)) { Content() }
        }
    }
}
