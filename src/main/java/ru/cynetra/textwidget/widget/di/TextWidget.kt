/*
 * Declares one inject overload per consuming type (config activity, update worker, widget
 * provider, text and background fragments, feedback dialog), so an implementation receives each
 * instance through a matching signature.
 */
package ru.cynetra.textwidget.widget.di

import ru.cynetra.textwidget.widget.AppTextWidget
import ru.cynetra.textwidget.widget.UpdateWorker
import ru.cynetra.textwidget.widget.WidgetConfigActivity
import ru.cynetra.textwidget.widget.dialogs.FeedbackDialog
import ru.cynetra.textwidget.widget.fragments.BackgroundFragment
import ru.cynetra.textwidget.widget.fragments.TextFragment

interface TextWidget {
    fun inject(target: WidgetConfigActivity)
    fun inject(target: UpdateWorker)
    fun inject(target: AppTextWidget)
    fun inject(target: TextFragment)
    fun inject(target: BackgroundFragment)
    fun inject(target: FeedbackDialog)
}
