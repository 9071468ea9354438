/*
 * Receiver for the base widget that, besides Glance's normal handling, redraws all four widget
 * sizes when the date, clock or time zone changes.
 */
package com.ixredex.app.ui.widget

import android.content.Context
import android.content.Intent
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import androidx.glance.appwidget.updateAll
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class SmartDateWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = SmartDateWidget()

    override fun onReceive(context: Context, intent: Intent) {
        // The super call runs first so Glance still handles its own broadcasts for this widget.
        super.onReceive(context, intent)

        val action = intent.action
        if (action == Intent.ACTION_DATE_CHANGED ||
            action == Intent.ACTION_TIME_CHANGED ||
            action == Intent.ACTION_TIMEZONE_CHANGED) {
            
            // updateAll suspends, so the four refreshes run one after another in a new main-thread
            // scope that nothing cancels after onReceive returns.
            MainScope().launch {
                SmartDateWidget().updateAll(context)
                SmartDateWidget3x1().updateAll(context)
                SmartDateWidget4x2().updateAll(context)
                SmartDateWidget4x4().updateAll(context)
            }
        }
    }
}
