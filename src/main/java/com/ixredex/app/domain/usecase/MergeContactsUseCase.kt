package com.ixredex.app.domain.usecase

import com.ixredex.app.domain.model.Contact
import com.ixredex.app.domain.model.Event
import com.ixredex.app.domain.model.EventType
import com.ixredex.app.domain.repository.ContactsRepository
import com.ixredex.app.domain.repository.EventRepository
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Caso de Uso: Se encarga de leer todos los contactos
 * e insertarlos como Eventos en la base de datos local.
 */
class MergeContactsUseCase(
    private val contactsRepository: ContactsRepository,
    private val eventRepository: EventRepository
) {
    /**
     * @return El número de eventos de contacto añadidos a la base.
     */
    suspend operator fun invoke(): Int = withContext(Dispatchers.IO) {
        // 1. Obtener los contactos leídos actualmente (Dominio)
        val contacts = contactsRepository.getAllContacts()
        
        // 2. Obtener todos los eventos existentes para evitar duplicados exactos
        val existingEvents = eventRepository.getAllEvents().first()
        
        // The duplicate check runs only against events read before the loop, so two contacts with
        // the same name and birthday in one run both get inserted.
        var addedCount = 0
        
        contacts.forEach { contact: Contact ->
            // Solo procesamos los contactos que reportaron tener un cumpleaños (birthday != null)
            if (contact.birthday != null) {
                
                // Normalizar la fecha: si viene sin año ("--MM-DD") se le pone el año actual
                val normalizedDate = normalizeDate(contact.birthday)
                // The yearless flag is taken from the raw birthday, because after
                // normalization it always carries a year.
                val isYearless = contact.birthday.startsWith("--")

                // 3. Verificar si ya existe un evento con el mismo nombre y la misma fecha
                // A yearless birthday matches on month and day, since it was stored with the year
                // of the sync that added it.
                val alreadyExists = existingEvents.any { event ->
                    event.name.equals(contact.name, ignoreCase = true) && (event.dateStr == normalizedDate ||
                        isYearless && event.dateStr.endsWith(contact.birthday.substring(1)))
                }
                
                if (!alreadyExists) {
                    // 4. Construir el evento de contacto
                    val newEvent = Event(
                        eventType = EventType.BIRTHDAY.value,
                        name = contact.name,
                        dateStr = normalizedDate,
                        yearUnknown = isYearless,
                        photoUri = contact.photoUri
                    )
                    
                    eventRepository.insertEvent(newEvent)
                    addedCount++
                }
            }
        }
        
        // Counts only new inserts; contacts without a birthday and skipped matches add nothing, so
        // an empty contact list returns 0.
        return@withContext addedCount
    }
    
    /**
     * Normaliza un string de cumpleaños en el formato estándar YYYY-MM-DD.
     * Si viene "--02-14" (sin año), inyecta el año ACTUAL para que el evento sea accionable.
     * Si viene "1990-02-14" (fecha completa), lo devuelve tal cual.
     */
    private fun normalizeDate(bday: String): String {
        // For "--02-14" in 2025 the result is "2025-02-14"; any other text, even malformed, is
        // returned unchanged.
        return if (bday.startsWith("--")) {
            // Cumpleaños sin año — usamos el año actual para que sea accionable
            val currentYear = LocalDate.now().year
            "$currentYear-${bday.substring(2)}"
        } else {
            bday
        }
    }
}
