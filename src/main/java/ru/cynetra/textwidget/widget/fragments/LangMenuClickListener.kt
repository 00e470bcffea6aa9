/*
 * Shows a popup of languages anchored to the tapped view, and LangItemClickListener applies
 * whichever item is chosen.
 */
package ru.cynetra.textwidget.widget.fragments

import android.view.View
import androidx.appcompat.widget.PopupMenu
import ru.cynetra.textwidget.R

class LangMenuClickListener(private val fragment: BackgroundFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        PopupMenu(fragment.requireActivity(), v).apply {
            inflate(R.menu.lang_menu)
            setOnMenuItemClickListener(LangItemClickListener(fragment))
        }.show()
    }
}
