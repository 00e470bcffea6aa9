/*
 * Opens a colors-only BackgroundSelector for the widget title, seeded with the current titleColor
 * and the fragment's shared selector data.
 */
package ru.cynetra.textwidget.widget.fragments

import android.view.View
import ru.cynetra.textwidget.R
import ru.cynetra.textwidget.common.colors.BackgroundSelector
import ru.cynetra.textwidget.common.colors.ColorType

class TitleColorClickListener(private val fragment: BackgroundFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val ct = ColorType(
            onlyColors = true, initialColor = fragment.textWidgetBase.titleColor,
            data = fragment.backgroundSelectorData
        )
        // Differs from TextColorClickListener only in the initial color and the R.id.title target
        // id.
        BackgroundSelector(R.id.title, v, ct, fragment).show()
    }
}
