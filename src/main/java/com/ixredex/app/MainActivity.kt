package com.ixredex.app

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.ixredex.app.ui.eventlist.EventListViewModel
import com.ixredex.app.ui.navigation.eventListNavigation
import com.ixredex.app.ui.theme.UpcomingTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    private val eventListViewModel: EventListViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val isDarkMode by eventListViewModel.isDarkMode.collectAsState()
            UpcomingTheme(darkTheme = isDarkMode ?: isSystemInDarkTheme()) {
                Surface {
                    val navController = rememberNavController()
                    NavHost(navController, startDestination = "event_list") {
                        eventListNavigation(
                            onAddEvent = { navController.navigate("add_event") },
                            onEditEvent = { id -> navController.navigate("add_event?eventId=$id") },
                            onNavigateBack = { navController.popBackStack() },
                            onNavigateToSettings = { navController.navigate("settings") }
                        )
                    }
                }
            }
        }
    }

    /** The Facebook SDK delivers its login result through the activity result. */
    @Deprecated("Facebook login still answers through onActivityResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        eventListViewModel.handleFacebookResult(requestCode, resultCode, data)
    }
}
