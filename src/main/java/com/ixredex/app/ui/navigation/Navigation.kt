/*
 * Registers three destinations on a navigation graph (the event list, an add/edit event screen and
 * settings) and passes each the caller's callbacks.
 */
package com.ixredex.app.ui.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.ixredex.app.ui.addevent.AddEventScreen
import com.ixredex.app.ui.eventlist.EventListScreen
import com.ixredex.app.ui.settings.SettingsScreen

fun NavGraphBuilder.eventListNavigation(
    onAddEvent: () -> Unit,
    onEditEvent: (Long) -> Unit,
    onNavigateBack: () -> Unit,
    onNavigateToSettings: () -> Unit
) {
    composable("event_list") {
        EventListScreen(
            onAddEvent = onAddEvent,
            onEditEvent = onEditEvent,
            onNavigateToSettings = onNavigateToSettings
        )
    }
    // eventId is an optional query argument: "add_event" yields -1, while "add_event?eventId=5"
    // yields 5.
    composable(
        "add_event?eventId={eventId}",
        arguments = listOf(navArgument("eventId") { type = NavType.LongType; defaultValue = -1L })
    ) { backStackEntry ->
        val id = backStackEntry.arguments?.getLong("eventId") ?: -1L
        AddEventScreen(id, onNavigateBack = onNavigateBack)
    }
    composable("settings") {
        SettingsScreen(onNavigateBack = onNavigateBack)
    }
}
