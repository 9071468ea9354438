/*
 * Connects SmartDateWidget4x2 to the system through BaseSmartDateWidgetReceiver, inheriting its
 * behaviour unchanged.
 */
package com.ixredex.app.ui.widget

import androidx.glance.appwidget.GlanceAppWidget

class SmartDateWidgetReceiver4x2 : BaseSmartDateWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = SmartDateWidget4x2()
}
