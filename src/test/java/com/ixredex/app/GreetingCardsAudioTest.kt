/*
 * Checks the greeting dialog, the exported greeting cards and voice notes. Cards are written into
 * the cache directory and shared through a chooser whose inner ACTION_SEND intent carries a
 * content URI from the app's FileProvider. sharedIntent waits for that chooser, and
 * assertSharesPng checks its type, URI and the written file. The pixel tests use native graphics,
 * decode the written PNG and count pixels of a wanted colour in a horizontal band, so they check
 * what was drawn and not just that a file exists. Voice notes are played through Robolectric's
 * ShadowMediaPlayer, whose create listener lets the test see each player.
 */
package com.ixredex.app

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Base64
import android.net.Uri
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.core.content.FileProvider
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixredex.app.data.remote.ai.AiDesign
import com.ixredex.app.data.remote.ai.AiResponse
import com.ixredex.app.util.CardExporter
import com.ixredex.app.util.generateAndShareCard
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w600dp-h1400dp")
@OptIn(DelicateCoroutinesApi::class)
class GreetingCardsAudioTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()
    private val shadowApp get() = shadowOf(appContext as Application)

    /** FileProvider keeps its roots in a static cache, which would hold an earlier test's data dir. */
    @Before fun forgetFileProviderRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** The share sheet the app started: the chooser's inner ACTION_SEND intent. */
    private fun sharedIntent(): Intent {
        var started: Intent? = null
        // nextStartedActivity removes the intent it returns, so each share is consumed once and a
        // later call only sees newer ones.
        settle { started = shadowApp.nextStartedActivity; started != null }
        assertEquals(Intent.ACTION_CHOOSER, started!!.action)
        return started!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
    }

    /**
     * The URI is checked separately from the file, so the caller names the cache file the export
     * must have written.
     */
    private fun assertSharesPng(file: File) {
        val send = sharedIntent()
        assertEquals(Intent.ACTION_SEND to "image/png", send.action to send.type)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content" to "com.ixredex.app.fileprovider", uri.scheme to uri.authority)
        assertTrue(file.exists() && file.length() > 0)
    }

    @Test fun greetingNamesEachEventAndItsAge() {
        val ana = storeEvent("Ana", 4, year = 1990)
        storeEvent("Luis", 8, year = 2010)
        compose.waitForText("Luis")
        compose.onNodeWithContentDescription("Felicitar Ana").performClick()
        // Ana was born in 1990 and her birthday is 4 days away; the expected age is the year of
        // that coming date minus her birth year.
        compose.waitForText("Celebras ${LocalDate.parse(ana.dateStr).let { LocalDate.now().plusDays(4).year - it.year }} años")
        compose.onNodeWithText("¡Feliz Cumpleaños, Ana!", substring = true).assertExists()
        // The dialog is closed before Luis's greeting opens, so the second check sees only his
        // text.
        compose.onNodeWithText("Cerrar").performClick()
        compose.onNodeWithContentDescription("Felicitar Luis").performClick()
        compose.waitForText("¡Feliz Cumpleaños, Luis!")
        compose.onNodeWithText("Celebras ${LocalDate.now().plusDays(8).year - 2010} años", substring = true).assertExists()
    }

    @Test fun aiCardAndTheThreeTemplateCardsAreWrittenAndShared() {
        val ana = storeEvent("Ana", 4)
        compose.waitForText("Ana")
        compose.onNodeWithContentDescription("Felicitar Ana").performClick()
        compose.waitForText("Exportar tarjeta IA")
        compose.onNodeWithText("Exportar tarjeta IA").performClick()
        assertSharesPng(File(appContext.cacheDir, "smartdate_ai_card_${ana.id}.png"))
        for (template in listOf("Clásica", "Gradiente", "Premium")) {
            // The shared file is deleted before each template, so the existence check proves that
            // this template's export wrote it.
            val card = File(appContext.cacheDir, "smartdate_card_${ana.id}.png").apply { delete() }
            compose.onNodeWithText("Tarjeta con plantilla").performClick()
            compose.onNodeWithText("Plantilla $template").performClick()
            assertSharesPng(card)
        }
    }

    /** How many pixels of [file]'s card in the band [top]..[bottom] match [wanted]. */
    private fun pixelsIn(file: File, top: Int, bottom: Int, wanted: (Int) -> Boolean): Int {
        // The card must be at least 700 pixels wide and taller than bottom, or getPixel throws.
        val card = file.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        return (top until bottom).sumOf { y -> (100 until 700).count { x -> wanted(card.getPixel(x, y)) } }
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theAiCardDrawsTheMessageOverABlankOrAnImageBackground() {
        val ana = storeEvent("Ana", 4)
        val activity = compose.activity
        // Builds a 4×4 solid blue PNG and Base64-encodes it for use as the image background; the
        // first pass uses an empty string, meaning no image.
        val bluePng = ByteArrayOutputStream().also {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }.let { Base64.encodeToString(it.toByteArray(), Base64.DEFAULT) }
        for (background in listOf("", bluePng)) {
            val response = AiResponse("Feliz día Ana", AiDesign(textColor = "#FF0000"), backgroundImageBase64 = background)
            // exportAiCard is a suspend function; launching it lets sharedIntent idle the main
            // looper until the chooser starts, and the card file is read only after that.
            GlobalScope.launch { CardExporter.exportAiCard(activity, ana, response) }
            sharedIntent()
            // The design's text colour is pure red, so more than 50 strongly red pixels in rows
            // 290 to 359 show that the message was drawn over either background.
            val red = pixelsIn(File(appContext.cacheDir, "smartdate_ai_card_${ana.id}.png"), 290, 360) {
                Color.red(it) > 200 && Color.green(it) < 60 && Color.blue(it) < 60
            }
            // Only the first 8 characters of the background go into the failure message, which
            // keeps a long Base64 string out of it.
            assertTrue("background '${background.take(8)}'", red > 50)
        }
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aTemplateCardWhoseBackgroundCannotBeLoadedDrawsDarkText() {
        val ana = storeEvent("Ana", 4)
        val activity = compose.activity
        val notAnImage = File(appContext.filesDir, "fondo.txt").apply { writeText("no es una imagen") }
        // One URI points to a file that is not an image and the other to a file that does not
        // exist; both must end in a card with dark text.
        for (url in listOf(notAnImage.toURI().toString(), File(appContext.filesDir, "falta.png").toURI().toString())) {
            GlobalScope.launch { generateAndShareCard(activity, ana, url, 0, "Feliz día") }
            sharedIntent()
            val dark = pixelsIn(File(appContext.cacheDir, "smartdate_card_${ana.id}.png"), 350, 410) {
                // Only fully opaque, near-black pixels count, so a transparent band or light text
                // fails.
                Color.alpha(it) == 255 && Color.red(it) < 80 && Color.green(it) < 80 && Color.blue(it) < 80
            }
            assertTrue(url, dark > 50)
        }
    }

    @Test fun aVoiceNotePlaysAndIsSharedAndAMissingFileDoesNothing() {
        val note = File(appContext.filesDir, "voice_note_1.m4a").apply { writeBytes(ByteArray(16)) }
        // The media info registers a 1,000 ms duration with no preparation delay for this path, so
        // the shadow player can start the 16-byte file at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(note.absolutePath), ShadowMediaPlayer.MediaInfo(1_000, 0))
        var player: ShadowMediaPlayer? = null
        // Keeps the shadow of the most recently created player, which is how the test sees whether
        // a tap created one.
        ShadowMediaPlayer.setCreateListener { _, shadow -> player = shadow }
        storeEvent("Ana", 4, audioUri = note.absolutePath)
        storeEvent("Luis", 6, audioUri = File(appContext.filesDir, "missing.m4a").absolutePath)
        compose.waitForText("Luis")

        compose.onNodeWithContentDescription("Reproducir nota de Ana").performClick()
        assertEquals(ShadowMediaPlayer.State.STARTED, player!!.state)
        assertEquals(DataSource.toDataSource(note.absolutePath), player!!.dataSource)
        compose.onNodeWithContentDescription("Compartir nota de Ana").performClick()
        val send = sharedIntent()
        assertEquals(Intent.ACTION_SEND to "audio/*", send.action to send.type)

        // Cleared so that a player created for Luis would show up; it must stay null because his
        // file is missing.
        player = null
        compose.onNodeWithContentDescription("Reproducir nota de Luis").performClick()
        compose.onNodeWithContentDescription("Compartir nota de Luis").performClick()
        compose.waitForIdle()
        assertNull(player)
        // Ana's share was already taken by sharedIntent, so any started activity here would come
        // from Luis's missing note.
        assertNull(shadowApp.nextStartedActivity)
    }
}
