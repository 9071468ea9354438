/*
 * Serializable western and Chinese zodiac names plus emojis, each defaulting to an empty string.
 */
package com.ixredex.app.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class ZodiacInfo(
    val westernZodiac: String = "",
    val chineseZodiac: String = "",
    val westernEmoji: String = "",
    val chineseEmoji: String = "",
) {
    /**
     * Checks only the names, so emojis alone return false.
     */
    fun hasZodiacInfo(): Boolean = westernZodiac.isNotEmpty() || chineseZodiac.isNotEmpty()
}
