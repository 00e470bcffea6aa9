/*
 * Applies a font picked for the title: stores its id on the widget record, previews it in the
 * title view, shows its name, then schedules a debounced save and widget refresh.
 */
package ru.cynetra.textwidget.widget.fragments

import android.graphics.Typeface
import ru.cynetra.textwidget.common.fontpicker.WidgetFont

class TitleFontListener(private val fragment: BackgroundFragment) : Function1<WidgetFont, Unit> {
    override fun invoke(widgetFont: WidgetFont) = with(fragment) {
        textWidgetBase.titleFont = widgetFont.fontId
        binding.title.typeface = Typeface.create(widgetFont.familyName, Typeface.NORMAL)
        binding.titleFontName.setText(widgetFont.displayName)
        log.d("Title font changed to ${widgetFont.fontId}", true)
        saveWidget { model.save() }
        Unit
    }
}
