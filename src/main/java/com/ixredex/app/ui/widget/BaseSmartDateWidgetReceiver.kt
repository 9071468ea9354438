package com.ixredex.app.ui.widget

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidgetReceiver

/**
 * Receivers of the 3x1, 4x2 and 4x4 widgets: the first one placed starts their hourly refresh.
 */
abstract class BaseSmartDateWidgetReceiver : GlanceAppWidgetReceiver() {
    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        WidgetUpdateWorker.schedulePeriodicUpdate(context)
    }
}
