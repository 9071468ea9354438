/*
 * Background job that redraws the 3x1, 4x2 and 4x4 widgets about once an hour through WorkManager.
 * schedulePeriodicUpdate registers the job, and doWork performs each refresh. The plain
 * SmartDateWidget is not refreshed here; in these files only the date and time broadcasts in
 * SmartDateWidgetReceiver refresh it.
 */
package com.ixredex.app.ui.widget

import android.content.Context
import androidx.glance.appwidget.updateAll
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit

class WidgetUpdateWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        // Intentar actualizar todos los widgets posibles
        SmartDateWidget3x1().updateAll(applicationContext)
        SmartDateWidget4x2().updateAll(applicationContext)
        SmartDateWidget4x4().updateAll(applicationContext)
        // Success is reported unconditionally once all three updates have returned.
        return Result.success()
    }

    companion object {
        private const val WORK_NAME = "WidgetUpdateWork"
        
        /**
         * Can be called on every start: under KEEP with the fixed name WORK_NAME, an already
         * scheduled job stays in place and this new request is discarded.
         */
        fun schedulePeriodicUpdate(context: Context) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .build()

            // Refrescar cada 1 hora
            val workRequest = PeriodicWorkRequestBuilder<WidgetUpdateWorker>(
                1, TimeUnit.HOURS
            )
                .setConstraints(constraints)
                .build()

            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(
                    WORK_NAME,
                    ExistingPeriodicWorkPolicy.KEEP,
                    workRequest
                )
        }
    }
}
