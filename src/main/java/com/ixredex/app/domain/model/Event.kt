/*
 * Models one dated occasion with contact references, optional media, a group and four reminder
 * flags. Two getters derive display text from the stored fields.
 */
package com.ixredex.app.domain.model

import kotlinx.serialization.Serializable

/**
 * Every field but eventType, name and dateStr has a default, so decoding can omit it; the getters
 * have no backing field and are not serialized.
 */
@Serializable
data class Event(
    val id: Long = 0,
    val eventType: Int,
    val name: String,
    val dateStr: String,
    val yearUnknown: Boolean = false,
    val customNote: String = "",
    val customLabel: String = "",
    val imageFileName: String = "",
    val isMuted: Boolean = false,
    val contactLookupKey: String = "",
    val contactId: String = "",
    val photoUri: String? = null,
    val audioUri: String? = null,
    val facebookId: String = "",
    val group: String = "Otros",
    val notifyOneMonth: Boolean = false,
    val notifyOneWeek: Boolean = false,
    val notifyOneDay: Boolean = false,
    val notifySameDay: Boolean = true
) {
    /**
     * Only an empty label falls back, so customLabel "" with name "Ana" shows "Ana", while a label
     * of spaces is shown as is.
     */
    val displayName: String get() = customLabel.ifEmpty { name }
    /**
     * Each EventType code maps to a fixed label; any other value, including the default-less 0,
     * yields "Desconocido", so new types need a branch here.
     */
    val eventTypeName: String get() = when(eventType) {
        EventType.BIRTHDAY.value -> "Cumpleaños"
        EventType.ANNIVERSARY.value -> "Aniversario"
        EventType.CUSTOM.value -> "Personalizado"
        EventType.WEDDING_ANNIVERSARY.value -> "Aniversario de Bodas"
        EventType.GRADUATION.value -> "Graduación (Colegio)"
        EventType.UNIVERSITY_GRADUATION.value -> "Graduación (Universidad)"
        EventType.OTHER.value -> "Otro"
        else -> "Desconocido"
    }
}
