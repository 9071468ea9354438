package com.ixredex.app.data.repository

import com.ixredex.app.data.local.db.EventEntity
import com.ixredex.app.domain.model.Event

/**
 * Copies every field one to one with no conversion, so dateStr keeps the stored string form and
 * yearUnknown is kept as given.
 */
fun EventEntity.toDomain() = Event(
    id              = id,
    eventType       = eventType,
    name            = name,
    dateStr         = dateStr,
    yearUnknown     = yearUnknown,
    customNote      = customNote,
    customLabel     = customLabel,
    imageFileName   = imageFileName,
    isMuted         = isMuted,
    contactLookupKey = contactLookupKey,
    contactId        = contactId,
    photoUri         = photoUri,
    audioUri         = audioUri,
    facebookId       = facebookId,
    group            = group,
)

fun Event.toEntity() = EventEntity(
    id               = id,
    eventType        = eventType,
    name             = name,
    dateStr          = dateStr,
    yearUnknown      = yearUnknown,
    customNote       = customNote,
    customLabel      = customLabel,
    imageFileName    = imageFileName,
    isMuted          = isMuted,
    contactLookupKey = contactLookupKey,
    contactId        = contactId,
    photoUri         = photoUri,
    audioUri         = audioUri,
    facebookId       = facebookId,
    group            = group,
)
