/*
 * Opens a colors-only BackgroundSelector for the widget's text, seeded with the current textColor
 * and the fragment's shared selector data.
 */
package ru.cynetra.textwidget.widget.fragments

import android.view.View
import ru.cynetra.textwidget.R
import ru.cynetra.textwidget.common.colors.BackgroundSelector
import ru.cynetra.textwidget.common.colors.ColorType

class TextColorClickListener(private val fragment: BackgroundFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val ct = ColorType(
            onlyColors = true, initialColor = fragment.textWidgetBase.textColor,
            data = fragment.backgroundSelectorData
        )
        // R.id.content is the target id here; TitleColorClickListener passes R.id.title instead.
        BackgroundSelector(R.id.content, v, ct, fragment).show()
    }
}
