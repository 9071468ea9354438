/*
 * Renders MainActivity's event list and checks its ordering, day counts, age and type text, the
 * empty message, deletion, the group and month filters, and the dark-mode switch. Events are
 * stored through the repository with storeEvent, and the screen is polled with waitForText until
 * the list reflects them. The tall screen qualifier gives room for every stored row, and native
 * graphics make the window draw real pixels, which the dark-mode test samples through screenPixel.
 */
package com.ixredex.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixredex.app.domain.model.EventType
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w480dp-h1400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EventListTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Bruno is 3 days away and Carla 30, so Bruno must come first. The age uses the year of the
     * coming birthday, so a birthday 3 days ahead that falls in the next year counts that year
     * minus 1990.
     */
    @Test fun eventsShowInDateOrderWithTheirDayCounts() {
        storeEvent("Carla", 30, year = 2000)
        storeEvent("Bruno", 3, year = 1990)
        val other = storeEvent("Dora", 60, type = EventType.OTHER.value)
        compose.waitForText("Carla")
        // An empty substring matches every node that has text; flattening their Text values gives
        // the on-screen strings in tree order, which the indexOf comparison uses as display order.
        val texts = compose.onAllNodesWithText("", substring = true).fetchSemanticsNodes()
            .flatMap { it.config.getOrElse(SemanticsProperties.Text) { emptyList() } }.map { it.text }
        assertTrue(texts.indexOf("Bruno") < texts.indexOf("Carla"))
        compose.onNodeWithText("Faltan 3 días").assertExists()
        compose.onNodeWithText("Faltan 30 días").assertExists()
        compose.onNodeWithText("Cumplirá ${LocalDate.now().plusDays(3).year - 1990} años").assertExists()
        // An event of type OTHER shows its type label and stored date in place of an age.
        compose.onNodeWithText("Otro · ${other.dateStr}").assertExists()
    }

    @Test fun emptyListShowsItsMessageAndDeleteRemovesAnEvent() {
        // Checked before anything is stored, so the list starts empty.
        compose.onNodeWithText("No hay eventos").assertExists()
        storeEvent("Ana", 5)
        storeEvent("Beto", 6)
        compose.waitForText("Ana")
        // Each row's delete button carries the event name in its content description, so only
        // Ana's row is removed.
        compose.onNodeWithContentDescription("Eliminar Ana").performClick()
        compose.waitForText("Ana", present = false)
        compose.onNodeWithText("Beto").assertExists()
    }

    @Test fun groupAndMonthFiltersNarrowTheListAndAllRestoresIt() {
        // Both events are stored in year 1990: Familiar on 10 March and Colega 31 days later, on
        // 10 April. So the April filter keeps only Colega, and the Familia group chip keeps only
        // Familiar.
        val inMarch = LocalDate.now().withMonth(3).withDayOfMonth(10)
        val days = ChronoUnit.DAYS.between(LocalDate.now(), inMarch)
        storeEvent("Familiar", days, group = "Familia")
        storeEvent("Colega", days + 31, group = "Trabajo")
        compose.waitForText("Colega")
        // The chip for the stored group "Familia" is labelled "Family".
        compose.onNodeWithText("Family").performClick()
        compose.waitForText("Colega", present = false)
        compose.onNodeWithText("Familiar").assertExists()
        compose.onNodeWithText("Todos").performClick()
        compose.waitForText("Colega")
        compose.onNodeWithText("Mes: Todos").performClick()
        compose.onNodeWithText("Abril").performClick()
        compose.waitForText("Familiar", present = false)
        compose.onNodeWithText("Colega").assertExists()
        compose.onNodeWithText("Mes: Abril").performClick()
        compose.onNodeWithText("Todos los meses").performClick()
        compose.waitForText("Familiar")
    }

    /**
     * The background starts light (luminance above 0.5). After the switch is flipped and the
     * activity recreated, it must be near black and the switch still on, so the setting is stored
     * and not kept only in memory.
     */
    @Test fun darkModeSwitchPersistsAcrossRestartAndTurnsTheThemeDark() {
        assertTrue(Color(screenPixel()).luminance() > 0.5f)
        compose.onNodeWithContentDescription("Menú").performClick()
        compose.onNodeWithText("Modo Oscuro").assertExists()
        // onNode needs exactly one match, so the drawer's dark-mode switch must be the only
        // toggleable node on screen.
        compose.onNode(isToggleable()).performClick()
        compose.waitForText("Modo Claro")
        compose.activityRule.scenario.recreate()
        compose.waitForIdle()
        assertTrue(Color(screenPixel()).luminance() < 0.1f)
        compose.onNodeWithContentDescription("Menú").performClick()
        compose.waitForText("Modo Claro")
        compose.onNode(isToggleable()).assertIsOn()
    }

    /** A pixel at the right edge of the window, where the list's background shows. */
    private fun screenPixel(): Int {
        // The decor view must already be laid out; a zero width or height would make createBitmap
        // throw.
        val root = compose.activity.window.decorView
        val image = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(image))
        return image.getPixel(image.width - 5, image.height / 2)
    }
}
