/*
 * Opens the background picker when the bound view is clicked, seeding it from the fragment's
 * current widget background. A gradient background starts the picker in gradient mode and any
 * other type starts it with the single stored color.
 */
package ru.cynetra.textwidget.widget.fragments

import android.view.View
import ru.cynetra.textwidget.R
import ru.cynetra.textwidget.common.colors.BackgroundSelector
import ru.cynetra.textwidget.common.colors.ColorSelectorParams
import ru.cynetra.textwidget.common.colors.ColorType
import ru.cynetra.textwidget.common.colors.GradientType
import ru.cynetra.textwidget.widget.db.BackgroundType

class BackgroundSelectorClickListener(private val fragment: BackgroundFragment) : View.OnClickListener {

    override fun onClick(v: View) = with(fragment) {
        val colorSelectorParams: ColorSelectorParams = if (textWidgetBase.backgroundType == BackgroundType.GRADIENT) {
            GradientType(textWidgetBase.backgroundGradient, backgroundSelectorData)
        } else {
            ColorType(
                false,
                textWidgetBase.backgroundColor,
                backgroundSelectorData
            )
        }

        // Inside with(fragment) a bare this is also the fragment, so the qualified form passes the
        // same object; the clicked view anchors the picker.
        BackgroundSelector(R.id.background, v, colorSelectorParams, this@BackgroundSelectorClickListener.fragment)
            .show()

    }

}
