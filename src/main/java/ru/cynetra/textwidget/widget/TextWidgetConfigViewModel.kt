/*
 * Keeps one widget config in memory. The first loadWidget call reads it from the DAO and caches
 * it, later calls return that copy whatever id they pass, and save writes it back.
 */
package ru.cynetra.textwidget.widget

import androidx.lifecycle.ViewModel
import ru.cynetra.logger.Logger
import ru.cynetra.textwidget.widget.db.TextWidgetConfig
import ru.cynetra.textwidget.widget.db.TextWidgetDao

class TextWidgetConfigViewModel(
    private val log: Logger,
    private val dao: TextWidgetDao,
) : ViewModel() {

    var loaded = false

    /**
     * Only loadWidget sets this, so calling save before a successful load throws.
     */
    lateinit var appTextWidgetConfig: TextWidgetConfig
    var modeHintShown = false

    suspend fun loadWidget(widgetId: Int): TextWidgetConfig {
        if (!loaded) {
            log.i("Loading widget $widgetId from db")
            appTextWidgetConfig = dao.get(widgetId) ?: throw Exception("Widget $widgetId not found")
            appTextWidgetConfig.textData.forEach {
                it.order = 0
            }
            loaded = true
        }
        return appTextWidgetConfig
    }

    suspend fun save() {
        dao.save(appTextWidgetConfig)
    }
}
