/*
 * Runs one background widget refresh. doWork takes the widget id from its input data and
 * broadcasts an APPWIDGET_UPDATE for it to AppTextWidget, tagged src=worker. It then asks
 * WidgetUpdater to schedule the next run.
 */
package ru.cynetra.textwidget.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import androidx.work.Worker
import androidx.work.WorkerParameters
import javax.inject.Inject
import ru.cynetra.logger.Logger
import ru.cynetra.textwidget.widget.di.TextWidgetDependencyProvider

class UpdateWorker(private val context: Context, params: WorkerParameters)
    : Worker(context, params) {
    @Inject
    lateinit var log: Logger
    @Inject
    lateinit var widgetUpdater: WidgetUpdater

    /**
     * Injection runs at construction, so log and widgetUpdater are ready before doWork.
     */
    init {
        (context.applicationContext as TextWidgetDependencyProvider).textWidgetComponent.inject(this)
    }

    override fun doWork(): Result {
        // A missing id yields -1, which is still broadcast and rescheduled; a missing interval
        // yields 15.
        val widgetId = inputData.getInt("appWidgetId", -1)
        val timeoutMin = inputData.getInt("interval", 15)
        log.d("Worker started. widgetId=$widgetId")
        val update = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, context, AppTextWidget::class.java)
        update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(widgetId))
        update.putExtra("src", "worker")
        context.sendBroadcast(update)
        widgetUpdater.scheduleWidgetUpdates(widgetId, timeoutMin)
        return Result.success()
    }
}
