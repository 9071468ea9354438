/*
 * Builds a 4x2 home-screen widget that shows the soonest upcoming event. It reads all events and
 * the user preferences once through a Hilt entry point, and computes each event's next anniversary
 * and age. It keeps the event with the fewest days left, loads its photo, then hands these with
 * the transparency to WidgetContent.
 */
package com.ixredex.app.ui.widget

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent
import dagger.hilt.android.EntryPointAccessors
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.flow.first

class SmartDateWidget4x2 : GlanceAppWidget() {
    
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        val entryPoint = EntryPointAccessors.fromApplication(
            context,
            WidgetEntryPoint::class.java
        )
        val repository = entryPoint.eventRepository()
        val today = LocalDate.now()

        // Calculate the next occurrence of each event
        val events = try {
            repository.getAllEvents().first()
        } catch (e: Exception) {
            emptyList()
        }
        val upcoming = events.map { event ->
            // Fall back to today if parse fails
            val date = try { LocalDate.parse(event.dateStr) } catch (_: Exception) { today }
            
            // Logic: Find next occurrence (same day/month as dateStr)
            var nextDate = date.withYear(today.year)
            // A day and month already passed this year move to next year, while one equal to today
            // stays put and gives zero days left.
            if (nextDate.isBefore(today)) {
                nextDate = nextDate.plusYears(1)
            }
            
            val daysLeft = ChronoUnit.DAYS.between(today, nextDate).toInt()
            // Years are counted from the stored date to the next occurrence, so this is the age
            // about to be reached, not the current one.
            val age = if (event.yearUnknown) null else ChronoUnit.YEARS.between(date, nextDate).toInt()
            
            Triple(event, daysLeft, age)
        }.sortedBy { it.second }.firstOrNull()

        val userPrefsRepository = entryPoint.userPreferencesRepository()
        val userPrefs = try {
            userPrefsRepository.getUserPreferencesFlow().first()
        } catch (e: Exception) {
            null
        }
        // Missing or unreadable preferences fall back to 0.8 transparency.
        val widgetTransparency = userPrefs?.widgetTransparency ?: 0.8f

        val event = upcoming?.first

        // Load the photo of the nearest event
        val bitmap = event?.let { 
            WidgetUtils.loadBitmapFromUri(context, it.photoUri)
        }

        provideContent {
            WidgetContent(widgetTransparency, context, upcoming, bitmap)
        }
    }
}
