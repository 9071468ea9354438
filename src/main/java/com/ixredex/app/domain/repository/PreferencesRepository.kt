/*
 * Declares reading and writing of user settings. Most of them are exposed as a Flow for observing,
 * each paired with a suspend setter.
 */
package com.ixredex.app.domain.repository

import com.ixredex.app.domain.model.SortOrder
import kotlinx.coroutines.flow.Flow

interface PreferencesRepository {
    fun getSortOrder(): Flow<SortOrder>
    suspend fun setSortOrder(sortOrder: SortOrder)

    fun getShowZodiac(): Flow<Boolean>
    suspend fun setShowZodiac(show: Boolean)

    fun getNotificationOffsets(): Flow<List<Int>>
    suspend fun setNotificationOffsets(offsets: List<Int>)

    fun getNotificationTime(): Flow<String>
    suspend fun setNotificationTime(time: String)

    fun getMutePastEvents(): Flow<Boolean>
    suspend fun setMutePastEvents(mute: Boolean)

    fun getLanguage(): Flow<String>
    suspend fun setLanguage(language: String)

    /**
     * Theme and the notification switch are read once through suspend calls rather than observed.
     * A theme that is absent comes back as null.
     */
    suspend fun getTheme(): String?
    suspend fun saveTheme(theme: String)

    suspend fun getNotificationSettings(): Boolean
    suspend fun saveNotificationSettings(enabled: Boolean)
}
