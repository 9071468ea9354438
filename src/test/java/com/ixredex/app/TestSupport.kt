package com.ixredex.app

import android.content.Context
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.test.core.app.ApplicationProvider
import com.ixredex.app.domain.model.Event
import com.ixredex.app.ui.widget.WidgetEntryPoint
import dagger.hilt.android.EntryPointAccessors
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowLooper

val appContext: Context get() = ApplicationProvider.getApplicationContext()

/** The app's own singletons, reached the way its widgets reach them. */
val entryPoint: WidgetEntryPoint get() = EntryPointAccessors.fromApplication(appContext, WidgetEntryPoint::class.java)

/** Stores an event through the app's repository; its date is today moved by [daysFromToday], in [year]. */
fun storeEvent(name: String, daysFromToday: Long, year: Int = 1990, group: String = "Otros", type: Int = 1, audioUri: String? = null): Event {
    val date = LocalDate.now().plusDays(daysFromToday).withYear(year)
    val event = Event(eventType = type, name = name, dateStr = date.toString(), group = group, audioUri = audioUri)
    return event.copy(id = runBlocking { entryPoint.eventRepository().insertEvent(event) })
}

fun AndroidComposeTestRule<*, *>.waitFor(matcher: SemanticsMatcher, present: Boolean = true, timeoutMs: Long = 5_000) =
    waitUntil(timeoutMs) { onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() == present }

fun AndroidComposeTestRule<*, *>.waitForText(text: String, present: Boolean = true) = waitFor(hasText(text, substring = true), present)

fun AndroidComposeTestRule<*, *>.waitForDescription(description: String, present: Boolean = true) =
    waitFor(hasContentDescription(description), present)

/** Lets the main looper and background work run until [condition] holds (at most 5 s). */
fun settle(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 5_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met within 5 s" }
        ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }
}
