/*
 * Builds the contents of the app's navigation drawer: a title header, five action items, and a
 * dark-mode switch pinned to the bottom. The caller supplies the context, coroutine scope, drawer
 * state, view model, two result launchers, a settings callback and a dialog flag, and then calls
 * the invoke extension inside a drawer sheet column. Each item's click handler is held in
 * remember, so recompositions reuse the same lambda while its keys stay equal. Every handler
 * closes the drawer in a coroutine on the given scope and hands work to the view model, a
 * launcher, the shared dialog flag or the navigation callback.
 */
package com.ixredex.app.ui.eventlist

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Divider
import androidx.compose.material3.DrawerState
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.NavigationDrawerItemDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class EventListDrawerSheet(
    private val context: Context,
    private val scope: CoroutineScope,
    private val drawerState: DrawerState,
    private val viewModel: EventListViewModel,
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val googleSignInLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val onNavigateToSettings: () -> Unit,
    private val showSpecialDaysDialog: MutableState<Boolean>
) {
    /**
     * The ColumnScope receiver lets the body use Modifier.weight, which pushes the theme row to
     * the bottom of the sheet.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // Cabecera del Drawer
        Spacer(modifier = Modifier.height(48.dp))

        Column(
            modifier = Modifier.padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                "SmartDate",
                style = MaterialTheme.typography.headlineSmall.copy(
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Black
                )
            )
            Text(
                "Versión 1.1 Premium",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelMedium
            )
        }

        Spacer(modifier = Modifier.height(32.dp))

        // The permission is checked on each click, not when the lambda is built, so a grant made
        // later takes effect on the next tap. Without the grant, only the request is launched, and
        // handling its result is up to whoever created permissionLauncher.
        val onSync = remember(context, scope, drawerState, viewModel, permissionLauncher) {
            {
                Toast.makeText(context, "Sincronizando contactos...", Toast.LENGTH_SHORT).show()
                // The drawer closes in its own coroutine, so the permission check and sync start
                // without waiting for the close animation.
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

        // The explicit () -> Unit type fixes the lambda type for onClick. The sign-in intent is
        // built by the view model at click time and launched before the drawer starts closing.
        val onGoogleSignIn = remember<() -> Unit>(context, googleSignInLauncher, viewModel, scope, drawerState) {
            {
                Toast.makeText(context, "Iniciando Google...", Toast.LENGTH_SHORT).show()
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

        val onSpecialDays = remember<() -> Unit>(scope, drawerState) {
            {
                // Setting the shared flag is the only effect here; whoever owns the MutableState
                // decides when to show the dialog.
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

        val onMeta = remember<() -> Unit>(context, viewModel, scope, drawerState) {
            {
                Toast.makeText(context, "Iniciando Meta...", Toast.LENGTH_SHORT).show()
                // This cast requires the context passed to the class to be an Activity; any other
                // Context throws ClassCastException on tap.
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

        Divider(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 16.dp)
        )

        val onSettings = remember(scope, drawerState, onNavigateToSettings) {
            {
                // The close runs asynchronously, so onNavigateToSettings is called right away
                // without waiting for the drawer to finish closing.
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

        // Weight 1 takes up all remaining height, so the Row below stays at the bottom whatever
        // the number of items above it.
        Spacer(modifier = Modifier.weight(1f))
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val darkThemeOverride = viewModel.isDarkMode.collectAsState()
            // A null override means follow the system. For example, with a null override and the
            // system in dark mode, isDark is true: the label reads "Modo Claro" and the switch is
            // on. An override of false forces light even when the system is dark.
            val isDark = darkThemeOverride.value ?: isSystemInDarkTheme()
            Text(
                text = if (isDark) "Modo Claro" else "Modo Oscuro",
                style = MaterialTheme.typography.bodyMedium
            )
            // The switch passes its new checked state, the opposite of isDark. Turning it off
            // while dark sends false, which becomes the stored override.
            val onToggle = remember(viewModel) {
                { enabled: Boolean -> viewModel.toggleDarkMode(enabled) }
            }
            Switch(
                checked = isDark,
                onCheckedChange = onToggle
            )
        }
    }
}
