/*
 * Builds a 3x1 home-screen widget that shows the event whose next anniversary comes soonest. It
 * reads every event and the transparency preference through the Hilt entry point, falling back to
 * an empty list or 0.8 if a read throws. For each event it works out the days until its next
 * occurrence and the age then, sorts by days ascending, loads the first event's photo and passes
 * everything to SmartDateWidget3x1Content.
 */
package com.ixredex.app.ui.widget

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent
import com.ixredex.app.domain.model.Event
import dagger.hilt.android.EntryPointAccessors
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.flow.first

class SmartDateWidget3x1 : GlanceAppWidget() {
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        val entryPoint = EntryPointAccessors.fromApplication(context, WidgetEntryPoint::class.java)
        val repository = entryPoint.eventRepository()
        val today = LocalDate.now()

        val allEvents = try { repository.getAllEvents().first() } catch (e: Exception) { emptyList<Event>() }

        // Lee la preferencia de transparencia del usuario
        val userPrefsRepository = entryPoint.userPreferencesRepository()
        val transparency = try { 
            userPrefsRepository.getUserPreferencesFlow().first().widgetTransparency 
        } catch (e: Exception) { 0.8f } // Valor por defecto

        val sortedEvents = allEvents.map { event ->
            val parsedDate = try { LocalDate.parse(event.dateStr) } catch (e: Exception) { today }
            val thisYearDate = parsedDate.withYear(today.year)
            // Example: today 2024-05-10, date 1990-03-01; 2024-03-01 has passed, so next is
            // 2025-03-01, giving daysUntil 295 and age 35.
            val nextDate = if (thisYearDate.isBefore(today)) thisYearDate.plusYears(1) else thisYearDate
            val daysUntil = ChronoUnit.DAYS.between(today, nextDate).toInt()
            val age = if (event.yearUnknown) null else ChronoUnit.YEARS.between(parsedDate, nextDate).toInt()
            Triple(event, daysUntil, age)
        }.sortedBy { it.second }

        // Null when there are no events, which also leaves photoBitmap null.
        val nextEventData = sortedEvents.firstOrNull()
        
        val photoBitmap = nextEventData?.let {
            WidgetUtils.loadBitmapFromUri(context, it.first.photoUri)
        }

        provideContent {
            SmartDateWidget3x1Content(transparency, context, nextEventData, photoBitmap)()
        }
    }
}
