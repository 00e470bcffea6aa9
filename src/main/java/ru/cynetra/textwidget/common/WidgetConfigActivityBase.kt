/*
 * Base activity for widget configuration screens that swaps a BackgroundFragment into
 * frg_container. Subclasses must assign log before it is read.
 */
package ru.cynetra.textwidget.common

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commit
import ru.cynetra.logger.Logger
import ru.cynetra.textwidget.R
import ru.cynetra.textwidget.widget.fragments.BackgroundFragment

open class WidgetConfigActivityBase : AppCompatActivity() {

    lateinit var log: Logger

    fun switchScreen(scr: BackgroundFragment){
        supportFragmentManager.commit {
            // replace drops whatever fragment the container holds and tags the new one.
            replace(R.id.frg_container, scr, "BackgroundFragment")
        }
    }
}
