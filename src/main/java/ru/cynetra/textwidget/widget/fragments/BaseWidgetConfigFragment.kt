/*
 * Base for widget configuration screens: it reads the target widget id from the fragment arguments
 * and offers saveWidget, which debounces saves, runs the caller's block on globalScope, then
 * broadcasts an update so the widget redraws. globalScope must be assigned before saveWidget is
 * first called.
 */
package ru.cynetra.textwidget.widget.fragments

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.cynetra.textwidget.common.BaseFragment
import ru.cynetra.textwidget.widget.AppTextWidget
import ru.cynetra.textwidget.widget.WidgetConfigActivity

open class BaseWidgetConfigFragment : BaseFragment() {

    var widgetId = 0
    lateinit var globalScope: CoroutineScope
    var saveJob: Job? = null

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        widgetId = arguments?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID) ?: 0
    }

    fun saveWidget(block: suspend CoroutineScope.() -> Unit) {
        // Cancelling the pending job, together with the 500 ms delay below, means a burst of calls
        // within half a second runs only the last block.
        saveJob?.cancel()

        (activity as WidgetConfigActivity?)?.apply {
            // show interstitial ad
            interstitialAd?.takeIf { it.isLoaded }?.run {
                show()
                interstitialAd = null
            }
        }

        // Captured now because the coroutine may outlive the fragment's attachment, when
        // requireContext would throw.
        val appContext = requireContext()
        saveJob = globalScope.launch {
            delay(500)
            block()

            // update widget
            val resultValue = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, appContext, AppTextWidget::class.java)
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(widgetId))
            appContext.sendBroadcast(resultValue)
            log.d("Widget $widgetId has been saved", true, "saveWidget")
            saveJob = null
        }
    }

}
