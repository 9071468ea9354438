/*
 * Checks that the drawer's "Sincronizar Contactos" entry turns contacts that have a birthday into
 * one birthday event each, does not duplicate them on later syncs, and asks for READ_CONTACTS
 * before reading anything. It also checks that the Google and Meta sign-in entries start their SDK
 * activities and report a cancelled result. Contacts are written through the content resolver into
 * FakeContactsProvider, and events are read back through the app's repository via entryPoint. Sync
 * finishes in the background, so the tests poll with settle before asserting.
 */
package com.ixredex.app

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContentValues
import android.content.pm.PackageManager
import android.provider.ContactsContract
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixredex.app.data.remote.meta.FacebookAuthManager
import com.ixredex.app.domain.model.Event
import com.ixredex.app.stubs.FakeContactsProvider
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class ContactsAuthTest {
    /**
     * An init block runs while the test object is built, before JUnit applies the compose rule
     * that launches MainActivity, so the contacts authority already resolves when the app first
     * asks for it.
     */
    init {
        Robolectric.setupContentProvider(FakeContactsProvider::class.java, FakeContactsProvider.AUTHORITY)
    }

    @get:Rule val compose = createAndroidComposeRule<MainActivity>()
    private val resolver get() = appContext.contentResolver

    /**
     * Blocks for the first emission of the repository flow, so each call returns a fresh snapshot
     * of the stored events rather than a live view.
     */
    private fun events(): List<Event> = runBlocking { entryPoint.eventRepository().getAllEvents().first() }

    /**
     * Adds a contact row, then, if a birthday is given, a birthday Event data row linked to it;
     * with a null birthday the contact has no data row at all, so sync must skip it.
     */
    private fun putContact(name: String, birthday: String?) {
        val id = resolver.insert(ContactsContract.Contacts.CONTENT_URI, ContentValues().apply {
            put(ContactsContract.Contacts.DISPLAY_NAME_PRIMARY, name)
            put(ContactsContract.Contacts.LOOKUP_KEY, "lookup-$name")
        })!!.lastPathSegment!!.toLong()
        if (birthday != null) resolver.insert(ContactsContract.Data.CONTENT_URI, ContentValues().apply {
            put(ContactsContract.Data.CONTACT_ID, id)
            put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)
            put(ContactsContract.CommonDataKinds.Event.TYPE, ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY)
            // Birthdays take the two forms the tests use: a full "yyyy-MM-dd" date, or "--MM-dd"
            // when the year is unknown.
            put(ContactsContract.CommonDataKinds.Event.START_DATE, birthday)
        })
    }

    /**
     * Only taps the menu button and then the entry; it does not wait, so callers must settle
     * before reading events.
     */
    private fun syncFromDrawer() {
        compose.onNodeWithContentDescription("Menú").performClick()
        compose.onNodeWithText("Sincronizar Contactos").performClick()
    }

    /**
     * Three contacts, one without a birthday, must give exactly two events of type 1; a yearless
     * "--11-30" is stored in the current year with yearUnknown set, while a full date keeps its
     * own year.
     */
    @Test fun syncAddsOneBirthdayEventPerContactWithABirthdayOnce() {
        shadowOf(appContext as Application).grantPermissions(Manifest.permission.READ_CONTACTS)
        putContact("Elena", "1988-04-12")
        putContact("Mario", "--11-30")
        putContact("Nadie", null)
        syncFromDrawer()
        settle { events().size == 2 }
        val byName = events().associateBy { it.name }
        assertEquals(setOf("Elena", "Mario"), byName.keys)
        assertEquals(listOf(1, 1), byName.values.map { it.eventType })
        assertEquals("1988-04-12" to false, byName.getValue("Elena").let { it.dateStr to it.yearUnknown })
        assertEquals("${LocalDate.now().year}-11-30" to true, byName.getValue("Mario").let { it.dateStr to it.yearUnknown })
        // A second sync adds nothing, so there is no state to wait for; the count is read after a
        // fixed pause and must still be two.
        syncFromDrawer()
        repeat(20) { settle { true }; Thread.sleep(10) }
        assertEquals(2, events().size)
    }

    /**
     * Mario's yearless birthday is already stored under last year; sync must treat it as the same
     * event and leave that single row as it is.
     */
    @Test fun aYearlessBirthdayStoredInAnEarlierYearIsNotAddedAgain() {
        shadowOf(appContext as Application).grantPermissions(Manifest.permission.READ_CONTACTS)
        val lastYear = LocalDate.now().year - 1
        runBlocking { entryPoint.eventRepository().insertEvent(Event(eventType = 1, name = "Mario", dateStr = "$lastYear-11-30", yearUnknown = true)) }
        putContact("Mario", "--11-30")
        putContact("Elena", "1988-04-12")
        syncFromDrawer()
        // Elena appearing marks the sync as finished, because Mario's expected outcome, no change,
        // gives nothing to wait on.
        settle { events().any { it.name == "Elena" } }
        assertEquals(listOf("$lastYear-11-30"), events().filter { it.name == "Mario" }.map { it.dateStr })
    }

    /**
     * Without the permission, the tap must only request READ_CONTACTS and store nothing; once the
     * permission is granted and the result is delivered, the sync runs.
     */
    @Test fun withoutPermissionTheTapAsksAndAGrantSyncs() {
        putContact("Elena", "1988-04-12")
        syncFromDrawer()
        val request = shadowOf(compose.activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), request.requestedPermissions.toList())
        assertTrue(events().isEmpty())
        shadowOf(appContext as Application).grantPermissions(Manifest.permission.READ_CONTACTS)
        // The request result is handed to the activity directly, reusing the request code it asked
        // with, so the activity can match the answer to its own request.
        compose.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        settle { events().map { it.name } == listOf("Elena") }
    }

    @Test fun googleSignInLaunchesThePlayServicesIntentAndTakesItsResult() {
        compose.onNodeWithContentDescription("Menú").performClick()
        compose.onNodeWithText("Google Sign-In").performClick()
        val shadowActivity = shadowOf(compose.activity)
        val started = shadowActivity.nextStartedActivityForResult
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", started.intent.component?.className)
        shadowActivity.receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        compose.waitForIdle()
        // The toast text doubles as the failure message, so a mismatch shows the whole toast and
        // not just false.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("No se pudo iniciar sesión con Google"))
    }

    /**
     * A cancelled Meta login must show the failure toast. The same login, run again with a
     * callback owned by the test, must hand that callback false.
     */
    @Test fun metaLoginStartsTheSdkActivityAndACancelReachesTheCallbackAsFalse() {
        compose.onNodeWithContentDescription("Menú").performClick()
        compose.onNodeWithText("Iniciar Sesión con Meta").performClick()
        val shadowActivity = shadowOf(compose.activity)
        val started = shadowActivity.nextStartedActivityForResult
        assertEquals("com.facebook.FacebookActivity", started.intent.component?.className)
        shadowActivity.receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        compose.waitForIdle()
        assertEquals("No se pudo iniciar sesión con Meta", ShadowToast.getTextOfLatestToast())

        // the same path with a callback of the test's own: the cancelled result arrives as false
        val manager = FacebookAuthManager(appContext)
        var result: Boolean? = null
        manager.login(compose.activity) { result = it }
        val second = shadowActivity.nextStartedActivityForResult
        // The cancel is fed to this manager's own callback manager with the second launch's
        // request code; result stays null, and the assertion throws, if the callback is never
        // called.
        manager.getCallbackManager().onActivityResult(second.requestCode, Activity.RESULT_CANCELED, null)
        assertFalse(result!!)
    }
}
