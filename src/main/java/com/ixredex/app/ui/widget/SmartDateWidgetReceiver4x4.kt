/*
 * Connects SmartDateWidget4x4 to the system through BaseSmartDateWidgetReceiver, inheriting its
 * behaviour unchanged.
 */
package com.ixredex.app.ui.widget

import androidx.glance.appwidget.GlanceAppWidget

class SmartDateWidgetReceiver4x4 : BaseSmartDateWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = SmartDateWidget4x4()
}
