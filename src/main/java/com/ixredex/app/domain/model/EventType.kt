package com.ixredex.app.domain.model

import kotlinx.serialization.Serializable

@Serializable
enum class EventType(val value: Int) {
    /**
     * Values are persisted; changing a number remaps existing rows.
     */
    BIRTHDAY(1),
    ANNIVERSARY(2),
    CUSTOM(3),
    WEDDING_ANNIVERSARY(4),
    GRADUATION(5),
    UNIVERSITY_GRADUATION(6),
    OTHER(7);
    
    companion object {
        /**
         * Unknown or unmapped stored values fall back to OTHER rather than throwing, e.g. 8 yields
         * OTHER.
         */
        fun fromValue(value: Int): EventType {
            return entries.find { it.value == value } ?: OTHER
        }
    }
}
