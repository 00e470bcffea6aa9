/*
 * Applies a font picked for the body text: stores its id on the widget record, previews it in the
 * content view, shows its name, then schedules a debounced save and widget refresh.
 */
package ru.cynetra.textwidget.widget.fragments

import android.graphics.Typeface
import ru.cynetra.textwidget.common.fontpicker.WidgetFont

class TextFontListener(private val fragment: BackgroundFragment) : Function1<WidgetFont, Unit> {
    override fun invoke(widgetFont: WidgetFont) = with(fragment) {
        textWidgetBase.textFont = widgetFont.fontId
        binding.content.typeface = Typeface.create(widgetFont.familyName, Typeface.NORMAL)
        binding.textFontName.setText(widgetFont.displayName)
        log.d("Text font changed to ${widgetFont.fontId}", true)
        saveWidget { model.save() }
        Unit
    }

}
