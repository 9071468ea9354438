/*
 * Drives MainActivity's settings screen through Compose semantics and checks each choice against
 * the app's own preferences repository, reached through entryPoint. A click writes its value
 * asynchronously, so every check of a stored value goes through settle, which polls while idling
 * the main looper. The last test skips the UI and uses PreferencesRepositoryImpl on the shared
 * DataStore directly, including a raw write of a sort code that no SortOrder matches.
 */
package com.ixredex.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixredex.app.data.repository.PreferencesRepositoryImpl
import com.ixredex.app.di.dataStore
import com.ixredex.app.domain.model.SortOrder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w480dp-h1200dp")
class SettingsTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()
    /**
     * Blocks for the first value the app's preferences flow emits; callers wrap it in settle
     * because a write started by a click may not have landed yet.
     */
    private fun preferences() = runBlocking { entryPoint.userPreferencesRepository().userPreferencesFlow.first() }

    /**
     * Returns only once the opacity label is on screen, so callers start from a composed settings
     * screen.
     */
    private fun openSettings() {
        compose.onNodeWithContentDescription("Menú").performClick()
        compose.onNodeWithText("Ajustes").performClick()
        compose.waitForText("Opacidad de los widgets")
    }

    @Test fun theSliderStoresTheWidgetOpacityKeptAcrossARestart() {
        openSettings()
        // The unset opacity shows as 80%; SetProgress then moves the slider to 0.4, which must be
        // stored as 0.4 and later shown as 40%.
        compose.onNodeWithText("Opacidad de los widgets: 80%").assertExists()
        compose.onNodeWithContentDescription("Opacidad de los widgets").performSemanticsAction(SemanticsActions.SetProgress) { it(0.4f) }
        settle { preferences().widgetTransparency == 0.4f }
        // Recreating the activity discards its composition, so the 40% label can only come from
        // the stored preference.
        compose.activityRule.scenario.recreate()
        compose.waitForText("Opacidad de los widgets: 40%")
    }

    @Test fun theChosenBackgroundIsStoredAndShownBehindTheList() {
        openSettings()
        // Choosing the Fiesta tile must store the key "fiesta", and the list screen must then
        // carry the matching "Fondo fiesta" description.
        compose.onNodeWithText("Fiesta").performClick()
        settle { preferences().selectedBackground == "fiesta" }
        compose.onNodeWithContentDescription("Volver").performClick()
        compose.waitForDescription("Fondo fiesta")
        openSettings()
        compose.onNodeWithText("Elegir una imagen").performClick()
        // Robolectric records the picker launch instead of showing it; the test checks it is a
        // document-open request and answers with RESULT_OK and a content Uri, which must be stored
        // as the "custom" background with that Uri as text.
        val shadowActivity = shadowOf(compose.activity)
        val request = shadowActivity.nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        val image = Uri.parse("content://media/external/images/media/42")
        shadowActivity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(image))
        settle { preferences().let { it.selectedBackground == "custom" && it.customBackgroundUri == image.toString() } }
        compose.onNodeWithContentDescription("Volver").performClick()
        compose.waitForDescription("Fondo custom")
        // Confirms the main screen is in front again after going back.
        compose.onNodeWithContentDescription("Menú").assertExists()
    }

    @Test fun sortOrderAndZodiacFlagAreReadBack() = runBlocking {
        val repository = PreferencesRepositoryImpl(appContext.dataStore)
        // With nothing stored, the repository reports BY_DATE and a shown zodiac.
        assertEquals(SortOrder.BY_DATE, repository.getSortOrder().first())
        assertTrue(repository.getShowZodiac().first())
        repository.setSortOrder(SortOrder.BY_AGE)
        repository.setShowZodiac(false)
        assertEquals(SortOrder.BY_AGE, repository.getSortOrder().first())
        assertEquals(false, repository.getShowZodiac().first())
        // Writes code 9 straight into the sort key; the repository is expected to read it back as
        // BY_DATE rather than fail.
        appContext.dataStore.edit { it[intPreferencesKey("sort_order")] = 9 }
        assertEquals(SortOrder.BY_DATE, repository.getSortOrder().first())
    }
}
