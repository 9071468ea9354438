/*
 * Converts between the stored EventEntity row and the domain Event by copying each EventEntity
 * field by name, in both directions. Without this annotation the generated Java class would be
 * named EventEntityKtKt.
 */
@file:JvmName("EventEntityKt")

package com.ixredex.app.data.local.db

import com.ixredex.app.domain.model.Event

/**
 * Named arguments keep this mapping correct even if Event's parameter order differs. A new
 * EventEntity field that has a default is left at that default unless it is added here.
 */
fun EventEntity.toDomain() = Event(
    id = id, eventType = eventType, name = name, dateStr = dateStr,
    yearUnknown = yearUnknown, customNote = customNote, customLabel = customLabel,
    imageFileName = imageFileName, isMuted = isMuted, contactLookupKey = contactLookupKey,
    contactId = contactId, photoUri = photoUri, audioUri = audioUri,
    facebookId = facebookId, group = group,

    // Avisos: del Database al Modelo de Dominio
    notifyOneMonth = notifyOneMonth, notifyOneWeek = notifyOneWeek,
    notifyOneDay = notifyOneDay, notifySameDay = notifySameDay
)

/**
 * The id passes straight through. An Event with id 0 becomes a row that Room inserts with a new
 * key, and a nonzero id targets the existing row.
 */
fun Event.toEntity() = EventEntity(
    id = id, eventType = eventType, name = name, dateStr = dateStr,
    yearUnknown = yearUnknown, customNote = customNote, customLabel = customLabel,
    imageFileName = imageFileName, isMuted = isMuted, contactLookupKey = contactLookupKey,
    contactId = contactId, photoUri = photoUri, audioUri = audioUri,
    facebookId = facebookId, group = group,

    // Avisos: del Modelo de Dominio al Database
    notifyOneMonth = notifyOneMonth, notifyOneWeek = notifyOneWeek,
    notifyOneDay = notifyOneDay, notifySameDay = notifySameDay
)
