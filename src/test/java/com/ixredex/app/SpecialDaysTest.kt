/*
 * Exercises MainActivity's special-days features: adding and deleting days through the dialog, and
 * linking a day to one event from that event's own dialog. The UI is driven through Compose
 * semantics, while results are checked in the app's event repository via entryPoint. settle or
 * waitUntil polls those checks because a repository write finishes after the click returns.
 * Fixture events and days are written straight to the repository before the UI reads them.
 */
package com.ixredex.app

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixredex.app.domain.model.SpecialDay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w480dp-h1400dp")
class SpecialDaysTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()
    /**
     * A getter, so each use goes back to entryPoint for the app's repository.
     */
    private val repository get() = entryPoint.eventRepository()

    private fun addDay(title: String, day: Int, month: Int) {
        // the dialog's header holds two icon-only buttons: close, then add
        val iconOnly = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and
            SemanticsMatcher.keyNotDefined(SemanticsProperties.Text) and SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription)
        compose.onAllNodes(iconOnly)[1].performClick()
        // Each field is found by its label text together with the ability to take input, so the
        // matched node is the editable field.
        compose.onNode(hasSetTextAction() and hasText("Título")).performTextInput(title)
        compose.onNode(hasSetTextAction() and hasText("Día")).performTextInput("$day")
        compose.onNode(hasSetTextAction() and hasText("Mes")).performTextInput("$month")
        compose.onNodeWithText("Guardar").performClick()
        // Returns once the new title is on screen, so callers can assert on the list right away.
        compose.waitForText(title)
    }

    @Test fun specialDaysAreAddedListedKeptAndDeleted() {
        compose.onNodeWithContentDescription("Menú").performClick()
        compose.onNodeWithText("Días Especiales").performClick()
        compose.waitForText("No has creado días especiales aún")
        addDay("Día de la Madre", 10, 5)
        addDay("Navidad", 25, 12)
        // Day 25 and month 12 are expected to show as "25/12".
        compose.onNodeWithText("25/12").assertExists()
        settle { runBlocking { repository.getAllSpecialDays().first().size == 2 } }
        compose.onNodeWithContentDescription("Eliminar Navidad").performClick()
        // Waiting for absence works by substring here because "Navidad" does not occur in the
        // remaining "Día de la Madre".
        compose.waitForText("Navidad", present = false)
        settle { runBlocking { repository.getAllSpecialDays().first().map { it.title } == listOf("Día de la Madre") } }
    }

    @Test fun aDayLinkedToAnEventIsCheckedForThatEventOnly() {
        storeEvent("Ana", 5)
        storeEvent("Beto", 9)
        runBlocking { repository.insertSpecialDay(SpecialDay(title = "Aniversario club", day = 1, month = 6)) }
        val anaId = runBlocking { repository.getAllEvents().first().single { it.name == "Ana" }.id }
        // A toggleable node beside the day's title: the checkbox for "Aniversario club" in
        // whichever event dialog is open.
        val check = isToggleable() and hasAnySibling(hasText("Aniversario club"))
        // Both events must be listed before their dialogs are opened by description.
        compose.waitForText("Beto")

        compose.onNodeWithContentDescription("Días especiales Ana").performClick()
        compose.onNode(check).assertIsOff().performClick()
        // Assertions throw, so runCatching turns them into a polled condition; the check passes
        // only once the UI shows the new state.
        compose.waitUntil(5_000) { runCatching { compose.onNode(check).assertIsOn() }.isSuccess }
        compose.onNodeWithText("Cerrar").performClick()

        compose.onNodeWithContentDescription("Días especiales Beto").performClick()
        // Beto's dialog shows the same day unchecked, so the link made in Ana's dialog belongs to
        // Ana only.
        compose.onNode(check).assertIsOff()
        compose.onNodeWithText("Cerrar").performClick()

        compose.onNodeWithContentDescription("Días especiales Ana").performClick()
        // Reopening Ana's dialog must show the stored link; unchecking it must leave the
        // repository with no days for Ana's id.
        compose.waitUntil(5_000) { runCatching { compose.onNode(check).assertIsOn() }.isSuccess }
        compose.onNode(check).performClick()
        compose.waitUntil(5_000) { runCatching { compose.onNode(check).assertIsOff() }.isSuccess }
        assertEquals(emptyList<SpecialDay>(), runBlocking { repository.getSpecialDaysForEvent(anaId).first() })
    }
}
