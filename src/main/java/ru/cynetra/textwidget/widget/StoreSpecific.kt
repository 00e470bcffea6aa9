/*
 * Bundles an injected logger and settings that the review listeners read.
 */
package ru.cynetra.textwidget.widget

import javax.inject.Inject
import ru.cynetra.logger.Logger
import ru.cynetra.textwidget.common.Settings

class StoreSpecific @Inject constructor(
    val log: Logger,
    val settings: Settings,
) {

}
