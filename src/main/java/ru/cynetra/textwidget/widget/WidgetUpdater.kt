/*
 * Schedules one-shot WorkManager jobs that run UpdateWorker for a widget after a delay of the
 * given minutes. Each request carries the widget id and interval as input data and is tagged
 * widget_id_ plus the id, and that tag is how earlier work is found and removed.
 */
package ru.cynetra.textwidget.widget

import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import java.util.concurrent.TimeUnit
import ru.cynetra.logger.Logger

class WidgetUpdater(
    val log: Logger,
    val workManager: WorkManager,
) {
    val tag = "WidgetUpdater"
    val tag_prefix = "widget_id_"

    fun scheduleWidgetUpdates(appWidgetId: Int, interval: Int) {
        val tag = tag_prefix + appWidgetId
        val data = workDataOf(
            "appWidgetId" to appWidgetId,
            "interval" to interval,
        )
        val request = OneTimeWorkRequestBuilder<UpdateWorker>()
            .setInitialDelay(interval.toLong(), TimeUnit.MINUTES)
            .setInputData(data)
            .addTag(tag)
            .build()
        workManager.apply {
            // Cancelling by tag first means rescheduling replaces any earlier request for that
            // widget. For example, widget 7 rescheduled at 30 minutes drops its previous
            // widget_id_7 job.
            cancelAllWorkByTag(tag)
            enqueue(request)
            log.d("Update for widget $appWidgetId scheduled. Interval: $interval minutes", true, tag)
        }
    }

    fun cancelWidgetUpdates(appWidgetId: Int) {
        // Here tag is still the class field, because the per-widget local is declared on the next
        // line.
        log.d("Update canceled for widget $appWidgetId", true, tag)
        val tag = tag_prefix + appWidgetId
        workManager.cancelAllWorkByTag(tag)
    }
}
