/*
 * Hides the tips block and turns off the showSettingsTips setting.
 */
package ru.cynetra.textwidget.widget.fragments

import android.view.View

class TipsCloseClickListener(private val fragment: BackgroundFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.binding.tipsBlock.visibility = View.GONE
        fragment.settings.showSettingsTips = false
    }
}
