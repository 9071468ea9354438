/*
 * Sort choice stored as an int, where fromValue maps unknown values to BY_DATE, so 5 yields
 * BY_DATE.
 */
package com.ixredex.app.domain.model

import kotlinx.serialization.Serializable

@Serializable
enum class SortOrder(val value: Int) {
    BY_DATE(0),
    BY_NAME(1),
    BY_AGE(2);
    
    companion object {
        fun fromValue(value: Int): SortOrder {
            return entries.find { it.value == value } ?: BY_DATE
        }
    }
}
