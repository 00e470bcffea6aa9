/*
 * Does what the text-font listener does, but for the title. A click builds a FontPicker over the
 * fragment's font list, starting at the current title font's position, and passes each choice to a
 * TitleFontListener for the same fragment.
 */
package ru.cynetra.textwidget.widget.fragments

import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import ru.cynetra.textwidget.common.fontpicker.FontPicker

class TitleFontClickListener(private val fragment: BackgroundFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // Falls back to the first font when the current one is not in the list
        var idx = 0

        // Matching is by fontId against the title font, so the picker opens on the current title
        // font.
        for ((i, font) in fragment.fonts.fonts.withIndex()) {
            if (font.fontId == fragment.textWidgetBase.titleFont) {
                idx = i
                break
            }
        }
        val picker = FontPicker(
            idx,
            v,
            fragment.fonts,
            TitleFontListener(fragment = fragment)
        )
        // The picker observes the view tree's lifecycle; if the view has no lifecycle owner, it is
        // never registered.
        picker.view.findViewTreeLifecycleOwner()?.lifecycle?.addObserver(picker)
        // The dropdown is anchored under the picker's own view, and it opens whether or not the
        // lifecycle registration above took place.
        picker.popupWindow.showAsDropDown(picker.view)
    }
}
