/*
 * Defines top-level, read-only Compose Color constants in two parallel sets, prefixed light and
 * dark, that name the same roles in the same order. Every value is a 32-bit ARGB literal whose
 * leading FF byte makes it fully opaque.
 */
package com.ixredex.app.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Color(Long) reads the literal as 0xAARRGGBB, so 0xFFC5A059 splits into alpha FF, red C5, green
 * A0 and blue 59.
 */
val md_theme_light_primary = Color(0xFFC5A059)
val md_theme_light_onPrimary = Color(0xFFFFFFFF)
val md_theme_light_primaryContainer = Color(0xFFF9E7C2)
val md_theme_light_onPrimaryContainer = Color(0xFF3E2C00)
val md_theme_light_secondary = Color(0xFFE91E63)
val md_theme_light_onSecondary = Color(0xFFFFFFFF)
val md_theme_light_secondaryContainer = Color(0xFFFCE4EC)
val md_theme_light_onSecondaryContainer = Color(0xFF3F001D)
val md_theme_light_tertiary = Color(0xFF673AB7)
val md_theme_light_onTertiary = Color(0xFFFFFFFF)
val md_theme_light_tertiaryContainer = Color(0xFFEDE7F6)
val md_theme_light_onTertiaryContainer = Color(0xFF21005D)
val md_theme_light_error = Color(0xFFB3261E)
val md_theme_light_onError = Color(0xFFFFFFFF)
val md_theme_light_errorContainer = Color(0xFFFFDAD6)
val md_theme_light_onErrorContainer = Color(0xFF410E0B)
/**
 * In the light set, outline and outlineVariant hold the same value, while the dark set gives them
 * different values.
 */
val md_theme_light_outline = Color(0xFF797979)
val md_theme_light_outlineVariant = Color(0xFF797979)
val md_theme_light_surface = Color(0xFFFFFBFE)
val md_theme_light_onSurface = Color(0xFF1C1C1C)
val md_theme_light_surfaceVariant = Color(0xFFF5F5F5)
val md_theme_light_onSurfaceVariant = Color(0xFF494949)
/**
 * The inverse entries reuse other light values: inverseSurface matches onSurface, inverseOnSurface
 * matches surfaceVariant, and inversePrimary matches primaryContainer.
 */
val md_theme_light_inverseSurface = Color(0xFF1C1C1C)
val md_theme_light_inverseOnSurface = Color(0xFFF5F5F5)
val md_theme_light_inversePrimary = Color(0xFFF9E7C2)

/**
 * The dark set keeps the light set's role names and order, so each light constant has a dark
 * counterpart with the same suffix.
 */
val md_theme_dark_primary = Color(0xFFD4AF37)
val md_theme_dark_onPrimary = Color(0xFF3E2C00)
val md_theme_dark_primaryContainer = Color(0xFF5D4A1E)
val md_theme_dark_onPrimaryContainer = Color(0xFFF9E7C2)
val md_theme_dark_secondary = Color(0xFFFF80AB)
val md_theme_dark_onSecondary = Color(0xFF4B0025)
val md_theme_dark_secondaryContainer = Color(0xFF70003E)
val md_theme_dark_onSecondaryContainer = Color(0xFFFFD8E4)
val md_theme_dark_tertiary = Color(0xFFD1C4E9)
val md_theme_dark_onTertiary = Color(0xFF320099)
val md_theme_dark_tertiaryContainer = Color(0xFF4D00B8)
val md_theme_dark_onTertiaryContainer = Color(0xFFEDE7F6)
val md_theme_dark_error = Color(0xFFFFB4AB)
val md_theme_dark_onError = Color(0xFF690005)
val md_theme_dark_errorContainer = Color(0xFF93000A)
val md_theme_dark_onErrorContainer = Color(0xFFFFDAD6)
val md_theme_dark_outline = Color(0xFF9E9E9E)
val md_theme_dark_outlineVariant = Color(0xFF424242)
val md_theme_dark_surface = Color(0xFF2D1B17)
val md_theme_dark_onSurface = Color(0xFFE0E0E0)
val md_theme_dark_surfaceVariant = Color(0xFF3E2723)
val md_theme_dark_onSurfaceVariant = Color(0xFFD7CCC8)
/**
 * Here too the inverse entries repeat existing values: inverseSurface equals onSurface,
 * inverseOnSurface equals surface, and inversePrimary equals primaryContainer.
 */
val md_theme_dark_inverseSurface = Color(0xFFE0E0E0)
val md_theme_dark_inverseOnSurface = Color(0xFF2D1B17)
val md_theme_dark_inversePrimary = Color(0xFF5D4A1E)
