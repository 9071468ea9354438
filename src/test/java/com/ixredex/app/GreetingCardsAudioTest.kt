package com.ixredex.app

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.core.content.FileProvider
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w600dp-h1400dp")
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
        settle { started = shadowApp.nextStartedActivity; started != null }
        assertEquals(Intent.ACTION_CHOOSER, started!!.action)
        return started!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
    }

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
        compose.waitForText("Celebras ${LocalDate.parse(ana.dateStr).let { LocalDate.now().plusDays(4).year - it.year }} años")
        compose.onNodeWithText("¡Feliz Cumpleaños, Ana!", substring = true).assertExists()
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
            val card = File(appContext.cacheDir, "smartdate_card_${ana.id}.png").apply { delete() }
            compose.onNodeWithText("Tarjeta con plantilla").performClick()
            compose.onNodeWithText("Plantilla $template").performClick()
            assertSharesPng(card)
        }
    }

    @Test fun aVoiceNotePlaysAndIsSharedAndAMissingFileDoesNothing() {
        val note = File(appContext.filesDir, "voice_note_1.m4a").apply { writeBytes(ByteArray(16)) }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(note.absolutePath), ShadowMediaPlayer.MediaInfo(1_000, 0))
        var player: ShadowMediaPlayer? = null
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

        player = null
        compose.onNodeWithContentDescription("Reproducir nota de Luis").performClick()
        compose.onNodeWithContentDescription("Compartir nota de Luis").performClick()
        compose.waitForIdle()
        assertNull(player)
        assertNull(shadowApp.nextStartedActivity)
    }
}
