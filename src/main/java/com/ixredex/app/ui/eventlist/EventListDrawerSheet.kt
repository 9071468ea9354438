package com.ixredex.app.ui.eventlist

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.NavigationDrawerItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import kotlinx.coroutines.launch

/**
 * Builds the navigation drawer contents. Every item closes the drawer through the shared scope
 * when clicked.
 */
internal class EventListDrawerSheet(
    private val context: Context,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val drawerState: androidx.compose.material3.DrawerState,
    private val viewModel: EventListViewModel,
    private val permissionLauncher: androidx.activity.compose.ManagedActivityResultLauncher<String, @JvmSuppressWildcards Boolean>,
    private val googleSignInLauncher: androidx.activity.compose.ManagedActivityResultLauncher<android.content.Intent, @JvmSuppressWildcards androidx.activity.result.ActivityResult>,
    private val onNavigateToSettings: () -> Unit,
    private val showSpecialDaysDialog: androidx.compose.runtime.MutableState<Boolean>
) {
    /**
     * This is declared on ColumnScope so that Modifier.weight is available for the bottom spacer.
     */
    @androidx.compose.runtime.Composable
    operator fun ColumnScope.invoke() {
        // Cabecera del Drawer
        androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.height(48.dp))

        androidx.compose.foundation.layout.Column(
            modifier = androidx.compose.ui.Modifier.padding(horizontal = 24.dp),
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
            horizontalAlignment = androidx.compose.ui.Alignment.Start
        ) {
            androidx.compose.material3.Text(
                "SmartDate",
                style = androidx.compose.material3.MaterialTheme.typography.headlineSmall.copy(
                    color = androidx.compose.material3.MaterialTheme.colorScheme.primary,
                    fontWeight = androidx.compose.ui.text.font.FontWeight.Black
                )
            )
            androidx.compose.material3.Text(
                "Versión 1.1 Premium",
                color = androidx.compose.material3.MaterialTheme.colorScheme.onSurfaceVariant,
                style = androidx.compose.material3.MaterialTheme.typography.labelMedium
            )
        }

        androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.height(32.dp))

        // READ_CONTACTS is checked on every click. If it is already granted, syncing starts at
        // once. Otherwise only the permission request is launched, and this lambda does not sync
        // afterwards.
        val onSync = androidx.compose.runtime.remember(context, scope, drawerState, viewModel, permissionLauncher) {
            {
                android.widget.Toast.makeText(context, "Sincronizando contactos...", android.widget.Toast.LENGTH_SHORT).show()
                // The close runs in a coroutine and is not awaited, so the permission check and
                // any dialog below start while the drawer is still animating shut.
                scope.launch { drawerState.close() }
                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.READ_CONTACTS
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    viewModel.syncContacts()
                } else {
                    permissionLauncher.launch(Manifest.permission.READ_CONTACTS)
                }
            }
        }
        NavigationDrawerItem(
            label = { Text("Sincronizar Contactos") },
            selected = false,
            onClick = onSync,
            modifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding),
            icon = { Icon(Icons.Default.Refresh, contentDescription = null) }
        )

        val onGoogleSignIn = androidx.compose.runtime.remember<() -> Unit>(context, googleSignInLauncher, viewModel, scope, drawerState) {
            {
                android.widget.Toast.makeText(context, "Iniciando Google...", android.widget.Toast.LENGTH_SHORT).show()
                // The sign-in intent is built from the view model at click time, not when the
                // lambda is remembered.
                googleSignInLauncher.launch(viewModel.getGoogleSignInIntent())
                scope.launch { drawerState.close() }
            }
        }
        NavigationDrawerItem(
            label = { Text("Google Sign-In") },
            selected = false,
            onClick = onGoogleSignIn,
            modifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding),
            icon = { Icon(Icons.Default.AccountCircle, contentDescription = null) }
        )

        // The keys cover only scope and drawerState; showSpecialDaysDialog is read from this
        // instance when the lambda runs.
        val onSpecialDays = androidx.compose.runtime.remember<() -> Unit>(scope, drawerState) {
            {
                showSpecialDaysDialog.value = true
                scope.launch { drawerState.close() }
            }
        }
        NavigationDrawerItem(
            label = { Text("Días Especiales") },
            selected = false,
            onClick = onSpecialDays,
            modifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding),
            icon = { Icon(Icons.Default.Star, contentDescription = null) }
        )

        val onMeta = androidx.compose.runtime.remember<() -> Unit>(context, viewModel, scope, drawerState) {
            {
                android.widget.Toast.makeText(context, "Iniciando Meta...", android.widget.Toast.LENGTH_SHORT).show()
                // The cast throws ClassCastException unless the context passed to this class is an
                // Activity, so it must never be an application context.
                viewModel.loginWithFacebook(context as Activity)
                scope.launch { drawerState.close() }
            }
        }
        NavigationDrawerItem(
            label = { Text("Iniciar Sesión con Meta") },
            selected = false,
            onClick = onMeta,
            modifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding),
            icon = { Icon(Icons.Default.Person, contentDescription = null) }
        )

        androidx.compose.material3.Divider(
            modifier = androidx.compose.ui.Modifier.padding(horizontal = 12.dp, vertical = 16.dp)
        )

        val onSettings = androidx.compose.runtime.remember(scope, drawerState, onNavigateToSettings) {
            {
                // Navigation does not wait for the drawer to finish closing; both happen together.
                scope.launch { drawerState.close() }
                onNavigateToSettings()
            }
        }
        NavigationDrawerItem(
            label = { Text("Ajustes") },
            selected = false,
            onClick = onSettings,
            modifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding),
            icon = { Icon(Icons.Default.Settings, contentDescription = null) }
        )

        // This weighted spacer takes all the leftover height, pinning the theme row to the bottom
        // of the sheet.
        androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.weight(1f))
        androidx.compose.foundation.layout.Row(
            modifier = androidx.compose.ui.Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.SpaceBetween,
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
        ) {
            // A null override means the app follows the system theme; a non-null value wins over
            // it.
            val darkThemeOverride = viewModel.isDarkMode.collectAsState()
            val isDark = darkThemeOverride.value ?: androidx.compose.foundation.isSystemInDarkTheme()
            // The label names the mode the switch would move to, so it reads the opposite of the
            // current state.
            androidx.compose.material3.Text(
                text = if (isDark) "Modo Claro" else "Modo Oscuro",
                style = androidx.compose.material3.MaterialTheme.typography.bodyMedium
            )
            val onToggle = androidx.compose.runtime.remember(viewModel) {
                { enabled: Boolean -> viewModel.toggleDarkMode(enabled) }
            }
            // Checked means dark, so the new checked value is passed straight to toggleDarkMode as
            // the dark flag.
            androidx.compose.material3.Switch(
                checked = isDark,
                onCheckedChange = onToggle
            )
        }
    }
}
