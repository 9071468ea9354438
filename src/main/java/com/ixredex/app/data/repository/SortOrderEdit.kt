package com.ixredex.app.data.repository

import androidx.datastore.preferences.core.MutablePreferences

import com.ixredex.app.domain.model.SortOrder

/**
 * 排序规则设置 edit
 */
internal fun sortOrderEdit(sortOrder: SortOrder): suspend (MutablePreferences) -> Unit = { it[PreferencesRepositoryImpl.Keys.SORT_ORDER] = sortOrder.value }
