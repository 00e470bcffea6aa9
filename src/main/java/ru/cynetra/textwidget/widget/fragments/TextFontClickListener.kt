/*
 * Opens the font picker for the body text when a view is clicked. The picker starts at the
 * position of the widget's current text font in the fragment's list, or at 0 when that font is
 * absent. It is shown as a dropdown under the picker's view and hands each choice to a
 * TextFontListener.
 */
package ru.cynetra.textwidget.widget.fragments

import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import ru.cynetra.textwidget.common.fontpicker.FontPicker

class TextFontClickListener(private val fragment: BackgroundFragment) : View.OnClickListener {
    override fun onClick(v: View) = with(fragment) {
        var index = 0

        val currentFontId = textWidgetBase.textFont

        for ((i, font) in fonts.fonts.withIndex()) {
            if (font.fontId == currentFontId) {
                index = i
                break
            }
        }

        FontPicker(index, v, fonts, TextFontListener(fragment)).run {
            // Registration happens only when the view tree has a lifecycle owner; the popup is
            // shown either way.
            view.findViewTreeLifecycleOwner()?.lifecycle?.addObserver(this)
            popupWindow.showAsDropDown(view)
        }
    }
}
