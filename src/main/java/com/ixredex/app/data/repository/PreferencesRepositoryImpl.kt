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

/**
 * Stores the sort order and zodiac preference in the injected DataStore. Each getter is a Flow
 * that re-emits on every DataStore change.
 */
class PreferencesRepositoryImpl @Inject constructor(
    private val dataStore: DataStore<Preferences>
) : PreferencesRepository {

    private object Keys {
        /**
         * These key strings are the names on disk. Renaming one orphans the saved value, and reads
         * fall back to the defaults.
         */
        val SORT_ORDER = intPreferencesKey("sort_order")
        val SHOW_ZODIAC = booleanPreferencesKey("show_zodiac")
    }

    /**
     * A missing key or an ordinal matching no listed constant maps to CLOSEST, so a stale stored
     * int never throws.
     */
    override fun getSortOrder(): Flow<SortOrder> = dataStore.data.map { preferences ->
        when (preferences[Keys.SORT_ORDER] ?: SortOrder.CLOSEST.ordinal) {
            SortOrder.FARTHEST.ordinal -> SortOrder.FARTHEST
            SortOrder.CREATION_ASC.ordinal -> SortOrder.CREATION_ASC
            SortOrder.CREATION_DESC.ordinal -> SortOrder.CREATION_DESC
            SortOrder.MANUAL.ordinal -> SortOrder.MANUAL
            SortOrder.RECURRENCE.ordinal -> SortOrder.RECURRENCE
            else -> SortOrder.CLOSEST
        }
    }

    override suspend fun setSortOrder(sortOrder: SortOrder) {
        // Stores the ordinal, not the name. Reordering or inserting SortOrder constants silently
        // changes what saved values mean.
        dataStore.edit { it[Keys.SORT_ORDER] = sortOrder.ordinal }
    }

    /**
     * Defaults to true when the user never set it.
     */
    override fun getShowZodiac(): Flow<Boolean> = dataStore.data.map { preferences ->
        preferences[Keys.SHOW_ZODIAC] ?: true
    }

    override suspend fun setShowZodiac(show: Boolean) {
        dataStore.edit { it[Keys.SHOW_ZODIAC] = show }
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
