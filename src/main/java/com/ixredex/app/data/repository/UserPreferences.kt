package com.ixredex.app.data.repository

/**
 * 用户偏好
 */
data class UserPreferences(
    val isDarkMode: Boolean?,
    val widgetTransparency: Float,
    val selectedBackground: String = "default",
    val customBackgroundUri: String? = null
)
