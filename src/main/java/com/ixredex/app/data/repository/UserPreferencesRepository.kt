package com.ixredex.app.data.repository

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.ixredex.app.di.dataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The app's theme, widget and background settings, kept in the one "settings" DataStore.
 */
@Singleton
class UserPreferencesRepository @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private object Keys {
        val IS_DARK_MODE = booleanPreferencesKey("is_dark_mode")
        val WIDGET_TRANSPARENCY = floatPreferencesKey("widget_transparency")
        val SELECTED_BACKGROUND = stringPreferencesKey("selected_background")
        val CUSTOM_BACKGROUND_URI = stringPreferencesKey("custom_background_uri")
    }

    @get:JvmName("userPreferencesFlow")
    val userPreferencesFlow: Flow<UserPreferences> = context.dataStore.data.map { preferences ->
        UserPreferences(
            isDarkMode = preferences[Keys.IS_DARK_MODE],
            widgetTransparency = preferences[Keys.WIDGET_TRANSPARENCY] ?: 0.8f,
            selectedBackground = preferences[Keys.SELECTED_BACKGROUND] ?: "default",
            customBackgroundUri = preferences[Keys.CUSTOM_BACKGROUND_URI]
        )
    }

    fun getUserPreferencesFlow(): Flow<UserPreferences> = userPreferencesFlow

    /** Null clears the choice, so the app follows the system theme again. */
    suspend fun updateDarkMode(isDarkMode: Boolean?) {
        context.dataStore.edit {
            if (isDarkMode == null) it.remove(Keys.IS_DARK_MODE) else it[Keys.IS_DARK_MODE] = isDarkMode
        }
    }

    suspend fun updateWidgetTransparency(transparency: Float) {
        context.dataStore.edit { it[Keys.WIDGET_TRANSPARENCY] = transparency }
    }

    suspend fun updateBackground(type: String, uri: String?) {
        context.dataStore.edit {
            it[Keys.SELECTED_BACKGROUND] = type
            if (uri == null) it.remove(Keys.CUSTOM_BACKGROUND_URI) else it[Keys.CUSTOM_BACKGROUND_URI] = uri
        }
    }
}
