package com.ixredex.app.ui.addevent

import java.util.Locale

/**
 * Groups are stored and compared by their raw Spanish key; only the label shown follows the
 * device's language.
 */
object GroupLocalizationUtil {
    /** The groups the add form offers, ending with Event's default "Otros". */
    val groups = listOf("Familia", "Amigos", "Trabajo", "Pareja", "Otros")

    private val english = mapOf(
        "Familia" to "Family",
        "Amigos" to "Friends",
        "Trabajo" to "Work",
        "Pareja" to "Partner",
        "Otros" to "Others"
    )

    fun getLocalizedGroupName(group: String): String =
        if (Locale.getDefault().language == "en") english[group] ?: group else group
}
