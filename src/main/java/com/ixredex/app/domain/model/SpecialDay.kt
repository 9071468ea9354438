/*
 * Serializable titled day-and-month pair with no year; id defaults to zero.
 */
package com.ixredex.app.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class SpecialDay(
    val id: Long = 0L,
    val title: String,
    val day: Int,
    val month: Int,
)
