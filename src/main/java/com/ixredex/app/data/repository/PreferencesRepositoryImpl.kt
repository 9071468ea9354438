/*
 * Stores the sort order and zodiac-display preferences in a constructor-injected Preferences
 * DataStore. Each getter wraps the shared dataStore.data stream, so its collectors can see later
 * writes. Each setter hands a transform to edit, which suspends the caller until the write
 * completes.
 */
package com.ixredex.app.data.repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import com.ixredex.app.domain.model.SortOrder
import com.ixredex.app.domain.repository.PreferencesRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class PreferencesRepositoryImpl @Inject constructor(
    private val dataStore: DataStore<Preferences>
) : PreferencesRepository {

    /**
     * These key names are what DataStore persists, so renaming one leaves values saved under the
     * old name unread.
     */
    internal object Keys {
        /**
         * The sort order is stored as an int, so it depends on how SortOrder values map to
         * numbers.
         */
        val SORT_ORDER = intPreferencesKey("sort_order")
        val SHOW_ZODIAC = booleanPreferencesKey("show_zodiac")
    }

    /**
     * A missing key or a stored value matching no SortOrder reads as BY_DATE, so a stale stored
     * int never throws.
     */
    override fun getSortOrder(): Flow<SortOrder> = SortOrderFlow(dataStore.data)

    override suspend fun setSortOrder(sortOrder: SortOrder) {
        // edit runs the transform atomically and rethrows write failures, such as IOException, to
        // the caller.
        dataStore.edit(sortOrderEdit(sortOrder))
    }

    override fun getShowZodiac(): Flow<Boolean> = ShowZodiacFlow(dataStore.data)

    override suspend fun setShowZodiac(show: Boolean) {
        dataStore.edit(showZodiacEdit(show))
    }

    override fun getNotificationTime(): Flow<String> = dataStore.data.map { "" }
    override suspend fun setNotificationTime(time: String) {}
    override fun getNotificationOffsets(): Flow<List<Int>> = dataStore.data.map { emptyList() }
    override suspend fun setNotificationOffsets(offsets: List<Int>) {}
    override fun getMutePastEvents(): Flow<Boolean> = dataStore.data.map { false }
    override suspend fun setMutePastEvents(mute: Boolean) {}
    override fun getLanguage(): Flow<String> = dataStore.data.map { "es" }
    override suspend fun setLanguage(language: String) {}
    override suspend fun saveTheme(theme: String) {}
    override suspend fun getTheme(): String? { return null }
    override suspend fun saveNotificationSettings(enabled: Boolean) {}
    override suspend fun getNotificationSettings(): Boolean { return true }
}
