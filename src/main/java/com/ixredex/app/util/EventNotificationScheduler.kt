/*
 * Schedules and cancels reminder alarms for an event, treating its date as a yearly occurrence.
 * scheduleNotifications finds the next occurrence on or after today. For each enabled flag it asks
 * scheduleAlarm for a 9:00 local alarm on that day, or one day, one week or one month earlier.
 * Each alarm is a broadcast PendingIntent to AlarmReceiver whose request code is event.id × 100
 * plus an offset of 0, 1, 7 or 30. cancelNotifications rebuilds those same codes to find and
 * cancel the alarms.
 */
package com.ixredex.app.util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.ixredex.app.domain.model.Event
import com.ixredex.app.receiver.AlarmReceiver
import java.time.LocalDate
import java.time.ZoneId
import java.util.Calendar

object EventNotificationScheduler {

    /**
     * LocalDate.parse needs ISO yyyy-MM-dd text and throws DateTimeParseException on anything
     * else, which nothing here catches.
     */
    fun scheduleNotifications(context: Context, event: Event) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        
        // Obtenemos la fecha. El evento puede ser recurrente (ej: cumpleaños todos los años)
        // Apuntamos a la fecha más cercana de este evento.
        val eventDate = LocalDate.parse(event.dateStr)
        val today = LocalDate.now()
        
        // Calcular el próximo año del evento (para repetir anual)
        var targetDate = eventDate.withYear(today.year)
        // Today does not count as before, so an occurrence today stays in this year. withYear
        // moves 29 February to 28 February in non-leap years.
        if (targetDate.isBefore(today)) {
            targetDate = targetDate.plusYears(1)
        }

        if (event.notifySameDay) {
            scheduleAlarm(context, alarmManager, event, targetDate, "¡Hoy es el día!", 0)
        }
        if (event.notifyOneDay) {
            // Reminder dates come from the target date, and scheduleAlarm drops any that have
            // already passed. For an occurrence three days away, the week and month reminders are
            // skipped, not moved to next year.
            val targetDate1Day = targetDate.minusDays(1)
            scheduleAlarm(context, alarmManager, event, targetDate1Day, "Es mañana", 1)
        }
        if (event.notifyOneWeek) {
            val targetDate1Week = targetDate.minusWeeks(1)
            scheduleAlarm(context, alarmManager, event, targetDate1Week, "Falta una semana", 7)
        }
        if (event.notifyOneMonth) {
            val targetDate1Month = targetDate.minusMonths(1)
            // Here 30 only picks a request-code slot, while the date itself is one calendar month
            // earlier.
            scheduleAlarm(context, alarmManager, event, targetDate1Month, "Falta un mes", 30)
        }
    }

    private fun scheduleAlarm(
        context: Context,
        alarmManager: AlarmManager,
        event: Event,
        targetDate: LocalDate,
        prefix: String,
        daysBefore: Int
    ) {
        // No programar si ya pasó
        if (targetDate.isBefore(LocalDate.now())) return
        
        val intent = Intent(context, AlarmReceiver::class.java).apply {
            putExtra("title", "$prefix: ${event.displayName}")
            putExtra("message", "No olvides celebrar este ${event.eventTypeName}")
            putExtra("eventId", event.id)
        }

        // For example, event id 12 with offset 7 gives request code 1207. FLAG_UPDATE_CURRENT
        // updates the extras of a matching PendingIntent, so scheduling the same event again
        // reuses its existing slots.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            (event.id * 100 + daysBefore).toInt(), // Request Code Único
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Convertir LocalDate a Millis (a las 9:00 AM)
        val calendar = Calendar.getInstance().apply {
            // The time is first set to start of day in the system zone and then to 9:00, so
            // seconds and milliseconds stay zero.
            timeInMillis = targetDate.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
            set(Calendar.HOUR_OF_DAY, 9)
            set(Calendar.MINUTE, 0)
        }

        // Alarma exacta; sin permiso se usa una inexacta
        try {
            // This exact alarm also fires in Doze. If exact-alarm permission has not been granted,
            // SecurityException leads to the inexact set call.
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                calendar.timeInMillis,
                pendingIntent
            )
        } catch (e: SecurityException) {
            // Fallback inexacto si no hay permisos exactos conferidos
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
        }
    }

    fun cancelNotifications(context: Context, eventId: Long) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // No extras are needed here, because PendingIntent matching ignores extras and compares
        // the component, action and similar fields.
        val intent = Intent(context, AlarmReceiver::class.java)
        
        val offsets = listOf(0, 1, 7, 30)
        for (daysBefore in offsets) {
             // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so only slots
             // that were actually scheduled get cancelled.
             val pendingIntent = PendingIntent.getBroadcast(
                context,
                (eventId * 100 + daysBefore).toInt(),
                intent,
                PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
            )
            if (pendingIntent != null) {
                alarmManager.cancel(pendingIntent)
            }
        }
    }
}
