package com.ixredex.app

import android.Manifest
import android.app.AlarmManager
import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.MediaRecorder
import android.net.Uri
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixredex.app.domain.model.Event
import com.ixredex.app.ui.eventlist.EventListViewModel
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaRecorder

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w480dp-h2000dp")
class AddEventTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()
    private val alarms get() = shadowOf(appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms

    /** The record button: the only button with neither text nor description. */
    private val mic = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and
        SemanticsMatcher.keyNotDefined(SemanticsProperties.Text) and SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription)

    private fun storedEvents(): List<Event> = runBlocking { entryPoint.eventRepository().getAllEvents().first() }

    private fun nineAm(date: LocalDate) = LocalDateTime.of(date, LocalTime.of(9, 0))
        .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    private fun pickDate(date: LocalDate) {
        compose.onNodeWithText("Fecha").performClick()
        compose.onNodeWithContentDescription("Switch to text input mode").performClick()
        compose.onNode(hasSetTextAction() and hasText("Date", substring = true)).performTextReplacement(
            date.format(DateTimeFormatter.ofPattern("MMddyyyy"))
        )
        compose.onNodeWithText("Aceptar").performClick()
    }

    private fun fillForm(name: String, date: LocalDate) {
        compose.onNodeWithContentDescription("Añadir evento").performClick()
        compose.onNode(hasSetTextAction() and hasText("Nombre del Evento")).performTextInput(name)
        pickDate(date)
    }

    @Test fun savingAnEventStoresItAndSchedulesTheRemindersStillAhead() {
        val date = LocalDate.now().plusDays(3).withYear(1995)
        fillForm("Marta", date)
        compose.onNodeWithText("Work").performClick()
        compose.onNodeWithText("Aniversario").performClick()
        compose.onNode(hasSetTextAction() and hasText("Nota o descripción")).performTextInput("Llevar flores")
        compose.onNodeWithText("1 Mes antes").performScrollTo().performClick()
        compose.onNodeWithText("1 Día antes").performScrollTo().performClick()
        compose.onNodeWithText("Guardar Evento").performScrollTo().performClick()
        compose.waitForText("Marta")
        settle { alarms.size == 2 }
        val saved = storedEvents().single()
        assertEquals(listOf(date.toString(), "Trabajo", 2, "Llevar flores"), listOf(saved.dateStr, saved.group, saved.eventType, saved.customNote))
        assertEquals(listOf(true, false, true, true), listOf(saved.notifyOneMonth, saved.notifyOneWeek, saved.notifyOneDay, saved.notifySameDay))
        // the month reminder is already past: only the day-before and same-day alarms, at 09:00
        val next = LocalDate.now().plusDays(3)
        assertEquals(setOf(nineAm(next.minusDays(1)), nineAm(next)), alarms.map { it.triggerAtTime }.toSet())
    }

    @Test fun saveStaysDisabledWithoutNameOrDate() {
        compose.onNodeWithContentDescription("Añadir evento").performClick()
        compose.onNodeWithText("Guardar Evento").assertIsNotEnabled()
        compose.onNode(hasSetTextAction() and hasText("Nombre del Evento")).performTextInput("Sin fecha")
        compose.onNodeWithText("Guardar Evento").assertIsNotEnabled()
        pickDate(LocalDate.now().plusDays(20))
        compose.onNodeWithText("Guardar Evento").assertIsEnabled()
    }

    @Test fun editingShowsTheValuesAndUpdateReplacesTheAlarms() {
        val event = storeEvent("Pedro", 40, group = "Amigos")
        compose.waitForText("Pedro")
        compose.onNodeWithContentDescription("Editar Pedro").performClick()
        compose.waitForText("Actualizar Evento")
        compose.onNode(hasSetTextAction() and hasText("Pedro")).assertExists()
        compose.onNodeWithText(event.dateStr).assertExists()
        compose.onNodeWithText("1 Semana antes").performScrollTo().performClick()
        compose.onNodeWithText("Actualizar Evento").performScrollTo().performClick()
        compose.waitForDescription("Editar Pedro")
        val next = LocalDate.now().plusDays(40)
        settle { alarms.size == 2 }
        assertEquals(setOf(nineAm(next.minusWeeks(1)), nineAm(next)), alarms.map { it.triggerAtTime }.toSet())
        assertEquals(listOf("Amigos" to true), storedEvents().map { it.group to it.notifyOneWeek })
        // a second update replaces the alarms rather than adding to them
        compose.onNodeWithContentDescription("Editar Pedro").performClick()
        compose.waitForText("Actualizar Evento")
        compose.onNodeWithText("1 Semana antes").performScrollTo().performClick()
        compose.onNodeWithText("Actualizar Evento").performScrollTo().performClick()
        settle { alarms.size == 1 }
        assertEquals(nineAm(next), alarms.single().triggerAtTime)
    }

    @Test fun aDueAlarmPostsTheNotification() {
        fillForm("Lucía", LocalDate.now().plusDays(10))
        compose.onNodeWithText("Guardar Evento").performScrollTo().performClick()
        settle { alarms.isNotEmpty() }
        alarms.single().operation!!.send()
        ShadowLooper.idleMainLooper()
        val notification = shadowOf(appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        assertEquals("¡Hoy es el día!: Lucía", shadowOf(notification).contentTitle)
        assertEquals("No olvides celebrar este Cumpleaños", shadowOf(notification).contentText)
    }

    @Test fun theMicRecordsAVoiceNoteAndAPickedPhotoIsSaved() {
        shadowOf(appContext as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        fillForm("Sofía", LocalDate.now().plusDays(12))
        compose.onNode(mic).performScrollTo().performClick()
        compose.onNodeWithText("¡Audio grabado con éxito! ✅").assertExists()
        compose.onNode(mic).performClick()

        compose.onNodeWithText("Foto").performScrollTo().performClick()
        val shadowActivity = shadowOf(compose.activity)
        val request = shadowActivity.nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        val photo = Uri.parse("content://media/external/images/media/7")
        shadowActivity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(photo))
        compose.waitForText("Foto", present = false)

        compose.onNodeWithText("Guardar Evento").performScrollTo().performClick()
        settle { storedEvents().isNotEmpty() }
        val saved = storedEvents().single()
        assertEquals(photo.toString(), saved.photoUri)
        assertNotNull(saved.audioUri)
        assertTrue(saved.audioUri!!.startsWith(appContext.filesDir.absolutePath))
    }

    /** The recorder the app's AudioManager holds, or null when none is running. */
    private fun activeRecorder(): MediaRecorder? {
        val viewModel = ViewModelProvider(compose.activity)[EventListViewModel::class.java]
        val audio = EventListViewModel::class.java.getDeclaredField("audioManager").apply { isAccessible = true }.get(viewModel)
        return audio.javaClass.getDeclaredField("recorder").apply { isAccessible = true }.get(audio) as MediaRecorder?
    }

    @Test fun savingWhileRecordingStopsTheRecorderFirst() {
        shadowOf(appContext as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        fillForm("Irene", LocalDate.now().plusDays(15))
        compose.onNode(mic).performScrollTo().performClick()
        val recorder = activeRecorder()!!
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).state)
        compose.onNodeWithText("Guardar Evento").performScrollTo().performClick()
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).state)
        assertNull(activeRecorder())
        settle { storedEvents().isNotEmpty() }
        assertEquals(shadowOf(recorder).outputPath, storedEvents().single().audioUri)
    }
}
