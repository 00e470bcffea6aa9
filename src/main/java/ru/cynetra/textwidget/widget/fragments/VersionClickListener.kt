/*
 * Logs the version tap with onlyInDebug set and takes no other action.
 */
package ru.cynetra.textwidget.widget.fragments

import android.view.View

class VersionClickListener(private val fragment: BackgroundFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.log.d(
            message = "\"Version\" button clicked",
            onlyInDebug = true,
            tag = fragment.uiTag
        )
    }
}
