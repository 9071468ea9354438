/*
 * Maps a calendar date to its western and Chinese zodiac names and emoji, returned together as one
 * ZodiacInfo.
 */
package com.ixredex.app.domain.util

import com.ixredex.app.domain.model.ZodiacInfo
import java.time.LocalDate

object ZodiacUtils {
    fun getZodiacInfo(date: LocalDate): ZodiacInfo {
        val day = date.dayOfMonth
        val month = date.monthValue

        // Each month splits at one cutoff day: earlier days keep the previous sign, so March 20
        // gives Piscis and March 21 gives Aries.
        val western = when (month) {
            1  -> if (day < 20) "Capricornio" to "♑" else "Acuario" to "♒"
            2  -> if (day < 19) "Acuario" to "♒" else "Piscis" to "♓"
            3  -> if (day < 21) "Piscis" to "♓" else "Aries" to "♈"
            4  -> if (day < 20) "Aries" to "♈" else "Tauro" to "♉"
            5  -> if (day < 21) "Tauro" to "♉" else "Géminis" to "♊"
            6  -> if (day < 21) "Géminis" to "♊" else "Cáncer" to "♋"
            7  -> if (day < 23) "Cáncer" to "♋" else "Leo" to "♌"
            8  -> if (day < 23) "Leo" to "♌" else "Virgo" to "♍"
            9  -> if (day < 23) "Virgo" to "♍" else "Libra" to "♎"
            10 -> if (day < 23) "Libra" to "♎" else "Escorpio" to "♏"
            11 -> if (day < 22) "Escorpio" to "♏" else "Sagitario" to "♐"
            12 -> if (day < 22) "Sagitario" to "♐" else "Capricornio" to "♑"
            else -> "" to ""
        }

        val year = date.year
        // The lists start at Mono because year % 12 is 0 for years such as 2016, and both arrays
        // must keep the same order.
        val chineseZodiacs = arrayOf("Mono", "Gallo", "Perro", "Cerdo", "Rata", "Buey", "Tigre", "Conejo", "Dragón", "Serpiente", "Caballo", "Cabra")
        val chineseEmojis = arrayOf("🐒", "🐓", "🐕", "🐖", "🐀", "🐂", "🐅", "🐇", "🐉", "🐍", "🐎", "🐐")
        // Only the Gregorian year counts, not the lunar new year, so January 1990 still gives 1990
        // % 12 = 10, Caballo.
        val chineseIndex = year % 12

        return ZodiacInfo(
            westernZodiac = western.first,
            chineseZodiac = chineseZodiacs[chineseIndex],
            westernEmoji = western.second,
            chineseEmoji = chineseEmojis[chineseIndex]
        )
    }
}
