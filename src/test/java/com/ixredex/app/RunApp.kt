package com.ixredex.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixredex.app.stubs.FakeContactsProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/**
 * Starts the app under Robolectric (UpcomingApplication + MainActivity, with the stand-ins of stubs/
 * that a phone would provide) and prints what the screen shows: mvn test -Dtest=RunApp
 */
@RunWith(AndroidJUnit4::class)
class RunApp {
    init {
        Robolectric.setupContentProvider(FakeContactsProvider::class.java, FakeContactsProvider.AUTHORITY)
    }

    @get:Rule val app = createAndroidComposeRule<MainActivity>()

    @Test fun run() {
        app.waitForIdle()
        println(app.onRoot().printToString())
    }
}
