/*
 * Fills a home-screen widget with the next event that the repository returns, or an empty-state
 * message when there is none. Each widget id gets its own coroutine on one shared main-thread
 * scope. That coroutine reads events, works out the days until the event's next yearly date and
 * the age then, and pushes the finished RemoteViews. onUpdate holds the broadcast open until every
 * one of these coroutines has ended, and onDisabled cancels the shared job.
 */
package com.ixredex.app.ui.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.ixredex.app.MainActivity
import com.ixredex.app.R
import com.ixredex.app.domain.repository.EventRepository
import dagger.hilt.android.AndroidEntryPoint
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

@AndroidEntryPoint(AppWidgetProvider::class)
class EventWidget : Hilt_EventWidget() {

    @Inject
    lateinit var repository: EventRepository

    /**
     * A SupervisorJob keeps one failed widget update from cancelling the updates for the other
     * widgets.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // The broadcast is kept open until every update is done, so the process is not ended
        // while the events are still being read.
        val pendingResult = goAsync()
        val updates = mutableListOf<Job>()
        for (appWidgetId in appWidgetIds) {
            updates += updateAppWidget(context, appWidgetManager, appWidgetId)
        }
        scope.launch {
            // The finally block releases the broadcast even when the wait is cancelled or throws.
            try { updates.joinAll() } finally { pendingResult.finish() }
        }
    }

    private fun updateAppWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ): Job {
        return scope.launch {
            val events = repository.getUpcomingEvents(1)
            val event = events.firstOrNull()

            val views = RemoteViews(context.packageName, R.layout.widget_layout)

            if (event != null) {
                val today = LocalDate.now()
                val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
                // If the date cannot be parsed, today is used, so the widget shows "HOY" and, when
                // the year is known, an age of 0.
                val birthDate = try { 
                    LocalDate.parse(event.dateStr, dateFormatter) 
                } catch (e: Exception) { 
                    today 
                }
                
                // For example, with a date of 1990-03-10 and today 2024-05-01, this gives
                // 2024-03-10, which is already past, so it becomes 2025-03-10: 313 days away,
                // turning 35. A 29 February date becomes 28 February in years without one.
                var nextInstance = birthDate.withYear(today.year)
                if (nextInstance.isBefore(today)) nextInstance = nextInstance.plusYears(1)
                val days = ChronoUnit.DAYS.between(today, nextInstance)
                
                val age = if (event.yearUnknown) "" else "Cumplirá ${ChronoUnit.YEARS.between(birthDate, nextInstance)} años"

                views.setTextViewText(R.id.widget_name, event.displayName)
                views.setTextViewText(R.id.widget_info, age)
                views.setTextViewText(R.id.widget_date, if (days == 0L) "HOY 🎉" else "En $days días")
            } else {
                views.setTextViewText(R.id.widget_name, "Sin eventos")
                views.setTextViewText(R.id.widget_info, "Añade uno nuevo")
                views.setTextViewText(R.id.widget_date, "")
            }

            // Intent to open App
            val intent = Intent(context, MainActivity::class.java)
            // Request code 0 and an identical intent mean all widgets share one PendingIntent.
            val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
            views.setOnClickPendingIntent(R.id.widget_name, pendingIntent)

            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        // This cancels any widget updates still running in the shared scope.
        job.cancel()
    }
}
