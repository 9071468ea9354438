/*
 * Connects SmartDateWidget3x1 to the system through BaseSmartDateWidgetReceiver, inheriting its
 * behaviour unchanged.
 */
package com.ixredex.app.ui.widget

import androidx.glance.appwidget.GlanceAppWidget

class SmartDateWidgetReceiver3x1 : BaseSmartDateWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = SmartDateWidget3x1()
}
