/*
 * Shared base for home-screen widget providers: onReceive stores the context, runs the subclass's
 * inject once, records the intent's "src" extra and then lets AppWidgetProvider dispatch to the
 * callbacks below. onUpdate and onAppWidgetOptionsChanged both turn the host's size options into a
 * WidgetSizes and pass it to the subclass's drawWidget, skipping any widget whose four sizes are
 * not all positive. The other callbacks only log, and onDeleted also sends one analytics event per
 * removed widget.
 */
package ru.cynetra.textwidget.common

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import ru.cynetra.logger.Logger

abstract class AppWidgetBase : AppWidgetProvider() {

    @Inject
    lateinit var scope: CoroutineScope

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    @Inject
    lateinit var log: Logger

    abstract fun inject(context: Context)

    /**
     * Cleared after the first inject so later broadcasts on the same instance do not inject again.
     */
    var injectNeeded = true

    /**
     * Set in onReceive before dispatch; getDp reads it, so getDp must not run before a broadcast
     * arrives.
     */
    lateinit var context: Context
    /**
     * Falls back to "n/a" when the intent is null or has no "src" extra.
     */
    var src: String = "n/a"

    abstract fun drawWidget(appWidgetManager: AppWidgetManager, appWidgetId: Int, widgetSizes: WidgetSizes)

    val debugLifecycle = true

    /**
     * Multiplies by display density and truncates, so 100 at density 2.75 gives 275.
     */
    fun getDp(value: Int): Int {
        return (value * context.resources.displayMetrics.density).toInt()
    }

    /**
     * Arguments go in the order min height, max width, min width, max height; a missing option
     * reads as 0 from the Bundle and stays 0 after scaling.
     */
    fun getWidgetSizes(newOptions: Bundle) : WidgetSizes =
        WidgetSizes(
            getDp(newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)),
            getDp(newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)),
            getDp(newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)),
            getDp(newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT))
        )

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        if (debugLifecycle) log.v("Options changed: $appWidgetId", this::class.java.simpleName)

        //Get widget sizes (min and max, landscape / portrait)
        val widgetSizes = getWidgetSizes(newOptions)

        // A zero or negative value in any of the four sizes logs an error instead of drawing.
        if (widgetSizes.landHeight > 0 && widgetSizes.landWidth > 0 && widgetSizes.portHeight > 0 && widgetSizes.portWidth > 0) {
            drawWidget(appWidgetManager, appWidgetId, widgetSizes)
        } else {
            log.e("Invalid widget (${appWidgetId}) size: $widgetSizes", true)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        if (debugLifecycle) log.v("Widgets deleted: ${appWidgetIds.contentToString()}", this::class.java.simpleName)
        // Log a removal event for each deleted widget
        for (id in appWidgetIds) {
            // The event carries no parameters, so deleting three widgets at once logs three
            // identical events.
            firebaseAnalytics.logEvent("widget_removed", null)
        }
    }

    override fun onDisabled(context: Context) {
        if (debugLifecycle) log.v("Widget disabled", this::class.java.simpleName)
    }

    override fun onEnabled(context: Context) {
        if (debugLifecycle) log.v("Widget enabled", this::class.java.simpleName)
    }

    override fun onReceive(context: Context, intent: Intent?) {
        this.context = context
        // Injection uses the application context rather than the broadcast's context.
        if (injectNeeded) {
            inject(context.applicationContext)
            injectNeeded = false
        }
        src = intent?.getStringExtra("src") ?: "n/a"
        super.onReceive(context, intent)
    }

    override fun onRestored(context: Context, oldWidgetIds: IntArray, newWidgetIds: IntArray) {
        if (debugLifecycle) log.v(
            "Widgets restored. oldWidgetIds: ${oldWidgetIds.contentToString()} " +
                    "newWidgetIds: ${newWidgetIds.contentToString()}", this::class.java.simpleName
        )
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        if (debugLifecycle) log.v("Widgets updated: ${appWidgetIds.contentToString()}", this::class.java.simpleName)

        // Perform this loop procedure for each widget that belongs to this provider
        for (appWidgetId in appWidgetIds) {

            //Get widget sizes (min and max, landscape / portrait)
            val options = appWidgetManager.getAppWidgetOptions(appWidgetId)
            val widgetSizes = getWidgetSizes(options)

            if (widgetSizes.landHeight > 0 && widgetSizes.landWidth > 0 && widgetSizes.portHeight > 0 && widgetSizes.portWidth > 0) {
                drawWidget(appWidgetManager, appWidgetId, widgetSizes)
            } else {
                log.e("Invalid widget ($appWidgetId) size: $widgetSizes", true)
            }
        }
    }
}
