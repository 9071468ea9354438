/*
 * A Glance home-screen widget that counts the days until each stored event's next yearly date.
 * provideGlance reaches the event and user-preference repositories through a Hilt entry point and
 * reads one snapshot of each. It turns every event into an (event, days) pair sorted soonest
 * first, then hands the list and the background opacity to SmartDateWidgetContent. The content
 * class receives this widget so it can call the compact, card and list composables below; the card
 * and list layouts delegate their drawing to their own content classes.
 */
package com.ixredex.app.ui.widget

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.action.actionStartActivity
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.cornerRadius
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.padding
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.ixredex.app.MainActivity
import com.ixredex.app.R
import com.ixredex.app.domain.model.Event
import dagger.hilt.android.EntryPointAccessors
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.flow.first

class SmartDateWidget : GlanceAppWidget() {

    /**
     * Glance renders the content once for each listed size and shows the one that best fits the
     * space the launcher gives the widget.
     */
    override val sizeMode = SizeMode.Responsive(
        setOf(
            DpSize(150.dp, 70.dp),
            DpSize(250.dp, 120.dp),
            DpSize(250.dp, 250.dp)
        )
    )

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        val appContext = context.applicationContext
        // The widget is not built by Hilt, so the repositories are fetched from the
        // application-level component through this entry point.
        val entryPoint = EntryPointAccessors.fromApplication(
            appContext,
            WidgetEntryPoint::class.java
        )
        val eventRepository = entryPoint.eventRepository()
        
        val today = LocalDate.now()
        val allEvents = try {
            // first() takes only the current emission, so the widget shows a snapshot; any failure
            // leaves an empty list and the placeholder text.
            eventRepository.getAllEvents().first()
        } catch (e: Exception) {
            emptyList()
        }

        // Load user preferences to get transparency
        val userPrefsRepository = entryPoint.userPreferencesRepository()
        val userPrefs = try {
            userPrefsRepository.getUserPreferencesFlow().first()
        } catch (e: Exception) {
            null
        }
        // Falls back to 0.8 alpha when the preferences cannot be read.
        val opacity = userPrefs?.widgetTransparency ?: 0.8f

        // Map events to calculate days remaining
        val eventsWithDays = allEvents.map { event ->
            val date = try {
                LocalDate.parse(event.dateStr)
            } catch (e: Exception) {
                // An unparseable date counts as today, so that event shows 0 days and sorts first.
                today
            }
            // Moves the date into this year and rolls it forward if already past: with today
            // 2024-03-10, an event on 1990-03-05 becomes 2025-03-05, which is 360 days away. A
            // date equal to today stays at 0.
            var nextDate = date.withYear(today.year)
            if (nextDate.isBefore(today)) {
                nextDate = nextDate.plusYears(1)
            }
            val days = ChronoUnit.DAYS.between(today, nextDate).toInt()
            event to days
        }.sortedBy { it.second }

        provideContent {
            SmartDateWidgetContent(this@SmartDateWidget, eventsWithDays, opacity).Content()
        }
    }

    @Composable
    internal fun CompactWidget(event: Event?, daysRemaining: Int, transparency: Float) {
        GlanceTheme {
            Column(
                modifier = GlanceModifier
                    .fillMaxSize()
                    .background(ColorProvider(Color.Black.copy(alpha = transparency)))
                    .cornerRadius(12.dp)
                    .padding(8.dp)
                    .clickable(actionStartActivity<MainActivity>()),
                verticalAlignment = Alignment.CenterVertically,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A null event means there is nothing to show, so only the placeholder line is
                // drawn.
                if (event == null) {
                    Text(
                        text = "No hay eventos",
                        style = TextStyle(color = ColorProvider(R.color.white), fontSize = 12.sp)
                    )
                } else {
                    Text(
                        text = event.name,
                        style = TextStyle(
                            color = ColorProvider(R.color.white),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                    Text(
                        text = "$daysRemaining días",
                        style = TextStyle(color = ColorProvider(R.color.teal_200), fontSize = 12.sp)
                    )
                }
            }
        }
    }

    @Composable
    internal fun PremiumCardWidget(event: Event?, daysRemaining: Int, transparency: Float) {
        GlanceTheme {
            PremiumCardWidgetContent(transparency, event, daysRemaining).invoke()
        }
    }

    @Composable
    internal fun NextEventsWidget(events: List<Pair<Event, Int>>, transparency: Float) {
        GlanceTheme {
            NextEventsWidgetContent(transparency, events).invoke()
        }
    }
}
