/*
 * Turns an alarm broadcast into a notification built from the intent's extras, with default texts
 * when they are absent.
 */
package com.ixredex.app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ixredex.app.util.NotificationHelper

class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val title = intent.getStringExtra("title") ?: "Recordatorio SmartDate"
        val message = intent.getStringExtra("message") ?: "¡Un evento especial se acerca!"
        // A missing eventId becomes -1, and the Long is narrowed to Int for NotificationHelper.
        val eventId = intent.getLongExtra("eventId", -1).toInt()
        
        NotificationHelper.showNotification(context, eventId, title, message)
    }
}
