/*
 * Checks the home-screen widgets under Robolectric: the classic EventWidget broadcast receiver and
 * the four Glance-based SmartDate widgets. Events are stored through the repository, widgets are
 * bound in the shadow AppWidgetManager, and system broadcasts are sent to the receivers. The
 * classic widget's output is read from the view the shadow manager holds, while Glance layouts are
 * composed straight to RemoteViews at chosen sizes and inflated. Glance updates show up as
 * WorkManager work tagged with its session worker, so each test first sets up a test WorkManager
 * and ends by waiting for Glance's session lock.
 */
package com.ixredex.app

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.glance.ExperimentalGlanceApi
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.compose
import androidx.glance.session.GlanceSessionManager
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import com.ixredex.app.ui.widget.EventWidget
import com.ixredex.app.ui.widget.SmartDateWidget
import com.ixredex.app.ui.widget.SmartDateWidget3x1
import com.ixredex.app.ui.widget.SmartDateWidget4x2
import com.ixredex.app.ui.widget.SmartDateWidget4x4
import com.ixredex.app.ui.widget.SmartDateWidgetReceiver
import com.ixredex.app.ui.widget.SmartDateWidgetReceiver3x1
import com.ixredex.app.ui.widget.SmartDateWidgetReceiver4x2
import com.ixredex.app.ui.widget.SmartDateWidgetReceiver4x4
import com.ixredex.app.ui.widget.WidgetUpdateWorker
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(AndroidJUnit4::class)
@OptIn(ExperimentalGlanceApi::class, DelicateCoroutinesApi::class)
class WidgetsTest {
    /**
     * Looked up on each use, from the application context of the running test.
     */
    private val widgetManager get() = AppWidgetManager.getInstance(appContext)
    /**
     * The four SmartDate receivers, bound in this order to ids 20 to 23 by the date-change test.
     */
    private val glanceReceivers = listOf(
        SmartDateWidgetReceiver::class.java, SmartDateWidgetReceiver3x1::class.java,
        SmartDateWidgetReceiver4x2::class.java, SmartDateWidgetReceiver4x4::class.java
    )

    @Before fun setUp() {
        // A fresh test WorkManager for each test; SynchronousExecutor runs the work it is handed
        // on the calling thread instead of a pool.
        WorkManagerTestInitHelper.initializeTestWorkManager(appContext, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // Without this the shadow manager refuses binding and bind's assertion fails.
        shadowOf(widgetManager).setAllowedToBindAppWidgets(true)
    }

    // Glance holds one lock for all its sessions for the whole process: a test that ends while an
    // update still holds it (its resume queued on the main looper, which the next test discards)
    // would leave every later update waiting, so each test waits until the lock is free again.
    @After fun glanceReleasesItsSessionLock() {
        var free = false
        // The flag is set only after runWithLock has obtained and released the lock; settle idles
        // the main looper meanwhile so that a queued resume holding the lock can run.
        GlobalScope.launch { GlanceSessionManager.runWithLock { }; free = true }
        settle { free }
    }

    /**
     * Binds the receiver class to a widget id and fails the test if the shadow manager refuses.
     */
    private fun bind(receiver: Class<*>, id: Int): ComponentName =
        ComponentName(appContext, receiver).also { assertTrue(widgetManager.bindAppWidgetIdIfAllowed(id, it)) }

    /**
     * Collects TextViews depth-first in child order, so the list follows the layout's order; the
     * exact-list and indexOf assertions rely on that.
     */
    private fun textViews(view: View): List<TextView> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
        is TextView -> listOf(view)
        else -> emptyList()
    }

    private fun texts(view: View): List<String> = textViews(view).map { it.text.toString() }

    /**
     * The view's own ColorDrawable alpha comes before its children's; other drawable types are
     * skipped, so only plain color fills are seen.
     */
    private fun backgroundAlphas(view: View): List<Int> =
        listOfNotNull((view.background as? ColorDrawable)?.alpha) +
            if (view is ViewGroup) (0 until view.childCount).flatMap { backgroundAlphas(view.getChildAt(it)) } else emptyList()

    /**
     * Composes the widget for one size into RemoteViews and inflates them under a throwaway
     * FrameLayout, giving plain Views without going through a Glance session.
     */
    private fun render(widget: GlanceAppWidget, size: DpSize): View =
        runBlocking { widget.compose(appContext, size = size) }.apply(appContext, FrameLayout(appContext))

    /**
     * Glance's update sessions run as WorkManager work with this tag, so a non-empty or growing
     * list shows that updates reached Glance.
     */
    private fun sessions() = WorkManager.getInstance(appContext).getWorkInfosByTag("androidx.glance.session.SessionWorker").get()

    @Test fun theClassicWidgetIsInjectedAndShowsTheNearestEvent() {
        storeEvent("Lejano", 50)
        // Cercano falls two days from today in 2000, so the expected age is that date's year minus
        // 2000; with today plus two days in 2025 it reads "Cumplirá 25 años". Lejano, fifty days
        // out, must not be chosen.
        storeEvent("Cercano", 2, year = 2000)
        bind(EventWidget::class.java, 7)
        appContext.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(appContext, EventWidget::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(7)))
        // getViewFor stays null until the receiver sets views, and the null case compares unequal
        // to true, so settle keeps polling.
        settle { shadowOf(widgetManager).getViewFor(7)?.let { "Cercano" in texts(it) } == true }
        val shown = texts(shadowOf(widgetManager).getViewFor(7))
        assertTrue(shown.toString(), "En 2 días" in shown && "Cumplirá ${java.time.LocalDate.now().plusDays(2).year - 2000} años" in shown)
    }

    @Test fun glanceWidgetsShowTheNearestEventsAndTheChosenTransparency() {
        storeEvent("Lejano", 50)
        storeEvent("Cercano", 2)
        // An opacity of 0.4 maps to an alpha of (0.4 × 255).toInt() = 102, which some color fill
        // in each checked Glance layout must carry.
        runBlocking { entryPoint.userPreferencesRepository().updateWidgetTransparency(0.4f) }
        // an APPWIDGET_UPDATE from the system reaches Glance's session for the bound widget
        bind(SmartDateWidgetReceiver3x1::class.java, 11)
        appContext.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(appContext, SmartDateWidgetReceiver3x1::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(11)))
        // Only proves the update reached Glance; the renders below compose each widget directly
        // and do not use this session.
        settle { sessions().isNotEmpty() }

        val alpha = (0.4f * 255).toInt()
        val threeByOne = render(SmartDateWidget3x1(), DpSize(250.dp, 60.dp))
        assertTrue(texts(threeByOne).containsAll(listOf("Cercano", "2d")))
        assertTrue(backgroundAlphas(threeByOne).toString(), alpha in backgroundAlphas(threeByOne))
        // The 4x2 layout shows only the nearest event.
        val fourByTwo = render(SmartDateWidget4x2(), DpSize(250.dp, 120.dp))
        assertTrue(texts(fourByTwo).containsAll(listOf("Cercano", "FALTAN 2 DÍAS")) && "Lejano" !in texts(fourByTwo))
        assertTrue(alpha in backgroundAlphas(fourByTwo))
        val fourByFour = texts(render(SmartDateWidget4x4(), DpSize(250.dp, 250.dp)))
        // indexOf gives -1 for a missing title, so this range check fails if Cercano is missing,
        // if Lejano is missing (empty range) or if they come in the other order.
        assertTrue(fourByFour.toString(), fourByFour.indexOf("Cercano") in 0 until fourByFour.indexOf("Lejano"))
        assertTrue(fourByFour.containsAll(listOf("2d", "50d")))
        // The same SmartDateWidget class rendered at three sizes must give three layouts: a
        // two-text compact one, a card with the day count, and a titled list.
        val compact = render(SmartDateWidget(), DpSize(150.dp, 70.dp))
        assertEquals(listOf("Cercano", "2 días"), texts(compact))
        assertTrue(alpha in backgroundAlphas(compact))
        val card = render(SmartDateWidget(), DpSize(250.dp, 150.dp))
        assertTrue(texts(card).containsAll(listOf("Cercano", "2", "Días restantes")))
        val large = render(SmartDateWidget(), DpSize(320.dp, 320.dp))
        assertEquals(listOf("Próximos Eventos", "Cercano", "2d", "Lejano", "50d"), texts(large))
        // the card and list sizes draw their texts light on the black fill
        for (view in listOf(card, large)) assertTrue(textViews(view).all { Color.luminance(it.currentTextColor) > 0.5f })
    }

    @Test fun theClassicWidgetHoldsItsBroadcastUntilTheViewIsSet() {
        storeEvent("Cercano", 2)
        bind(EventWidget::class.java, 9)
        val widget = EventWidget()
        // Registered as a dynamic receiver so the shadow of this very instance can report whether
        // onReceive called goAsync.
        appContext.registerReceiver(widget, IntentFilter(AppWidgetManager.ACTION_APPWIDGET_UPDATE), Context.RECEIVER_NOT_EXPORTED)
        appContext.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(9)))
        ShadowLooper.idleMainLooper()
        assertTrue(shadowOf(widget).wentAsync())
        // The broadcast's pending result completes when finish is called; once it has, the
        // widget's view must already hold the event.
        val finished = shadowOf(shadowOf(widget).originalPendingResult).future
        settle { finished.isDone }
        assertTrue("Cercano" in texts(shadowOf(widgetManager).getViewFor(9)))
    }

    @Test fun withNoEventsEveryWidgetShowsItsEmptyState() {
        // With no stored events each layout shows an empty message; the 4x4 may show other texts
        // besides it, so only containment is checked there.
        assertEquals(listOf("No hay eventos próximos"), texts(render(SmartDateWidget3x1(), DpSize(250.dp, 60.dp))))
        assertEquals(listOf("No hay eventos próximos"), texts(render(SmartDateWidget4x2(), DpSize(250.dp, 120.dp))))
        assertTrue("No hay eventos próximos" in texts(render(SmartDateWidget4x4(), DpSize(250.dp, 250.dp))))
        assertEquals(listOf("No hay eventos"), texts(render(SmartDateWidget(), DpSize(150.dp, 70.dp))))
        bind(EventWidget::class.java, 8)
        appContext.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(appContext, EventWidget::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(8)))
        settle { shadowOf(widgetManager).getViewFor(8)?.let { "Sin eventos" in texts(it) } == true }
    }

    @Test fun aDateChangeRedrawsAllFourGlanceWidgets() {
        glanceReceivers.forEachIndexed { i, receiver -> bind(receiver, 20 + i) }
        // No session exists before the broadcast, so those counted afterwards come from it.
        assertTrue(sessions().isEmpty())
        // Only SmartDateWidgetReceiver gets the date change, yet at least four sessions must
        // start, so this one broadcast must update the widgets of all four receivers.
        appContext.sendBroadcast(Intent(Intent.ACTION_DATE_CHANGED).setClass(appContext, SmartDateWidgetReceiver::class.java))
        settle { sessions().size >= 4 }
    }

    @Test fun enablingA3x1WidgetSchedulesTheHourlyRefreshWhichUpdatesTheWidgets() {
        bind(SmartDateWidgetReceiver3x1::class.java, 31)
        appContext.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setClass(appContext, SmartDateWidgetReceiver3x1::class.java))
        // Enabling the 3x1 must enqueue unique work named "WidgetUpdateWork"; its schedule is not
        // checked here.
        settle { WorkManager.getInstance(appContext).getWorkInfosForUniqueWork("WidgetUpdateWork").get().isNotEmpty() }
        // A widget of another size is bound before the worker runs, so the run must reach both,
        // giving at least two sessions.
        bind(SmartDateWidgetReceiver4x4::class.java, 32)
        // the worker runs off the main thread, which stays free for what Glance posts to it
        var result: ListenableWorker.Result? = null
        GlobalScope.launch { result = TestListenableWorkerBuilder<WidgetUpdateWorker>(appContext).build().doWork() }
        settle { result != null }
        assertTrue(result is ListenableWorker.Result.Success)
        settle { sessions().size >= 2 }
    }
}
