package com.ixredex.app.ui.widget

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent
import dagger.hilt.android.EntryPointAccessors
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.flow.first

class SmartDateWidget4x4 : GlanceAppWidget() {
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        val entryPoint = EntryPointAccessors.fromApplication(context, WidgetEntryPoint::class.java)
        val repository = entryPoint.eventRepository()
        val today = LocalDate.now()
        
        // 1. Obtener y Procesar TODOS los eventos (lista vacía si falla la carga)
        // Any failure while loading shows an empty widget instead of aborting the update.
        val allEvents = try { repository.getAllEvents().first() } catch (e: Exception) { emptyList() }
        
        // Mapear a una tripleta para ordenar fácil: (Evento, DíasRestantes, Edad)
        val processedEvents = allEvents.map { event ->
            val eventDate = try { LocalDate.parse(event.dateStr) } catch (e: Exception) { today }
            // Feb 29 moved to a non-leap year becomes Feb 28, since withYear clamps to the last
            // valid day.
            var nextOccurrence = eventDate.withYear(today.year)
            // A date equal to today is kept, so today's events give 0 days and sort first.
            if (nextOccurrence.isBefore(today)) {
                nextOccurrence = nextOccurrence.plusYears(1)
            }
            
            val daysUntil = ChronoUnit.DAYS.between(today, nextOccurrence).toInt()
            
            // Calcular edad si yearUnknown no es true
            val age = if (event.yearUnknown) null else {
                // Counts whole years up to the next occurrence, so it is the age being reached.
                // Example: born 1990-05-10, today 2024-03-01, gives 34.
                ChronoUnit.YEARS.between(eventDate, nextOccurrence).toInt()
            }

            Triple(event, daysUntil, age)
        }
        .sortedBy { it.second } // Ordenar por días restantes (el más próximo primero)
        .take(6) // Mostrar solo los 6 próximos
        
        val userPreferencesRepository = entryPoint.userPreferencesRepository()
        // If preferences fail to load, the default transparency below is used.
        val userPrefs = try { userPreferencesRepository.userPreferencesFlow.first() } catch (e: Exception) { null }
        val transparency = userPrefs?.widgetTransparency ?: 0.8f

        provideContent(SmartDateWidget4x4Content(transparency, context, processedEvents))
    }
}
