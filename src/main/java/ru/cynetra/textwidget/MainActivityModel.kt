/*
 * Holds the DAO's widget stream, fetched once per view model instance.
 */
package ru.cynetra.textwidget

import androidx.lifecycle.ViewModel
import ru.cynetra.logger.Logger
import ru.cynetra.textwidget.widget.db.TextWidgetDao

class MainActivityModel(val log: Logger, dao: TextWidgetDao) : ViewModel() {
    val widgets = dao.getAll()
}
