/*
 * Builds a DataStore edit lambda that stores the given flag under SHOW_ZODIAC.
 */
package com.ixredex.app.data.repository

import androidx.datastore.preferences.core.MutablePreferences

internal fun showZodiacEdit(show: Boolean): suspend (MutablePreferences) -> Unit = { it[PreferencesRepositoryImpl.Keys.SHOW_ZODIAC] = show }
