/*
 * Logs the feedback tap, then shows FeedbackDialog through the fragment's parent fragment manager.
 */
package ru.cynetra.textwidget.widget.fragments

import android.view.View
import ru.cynetra.textwidget.widget.dialogs.FeedbackDialog

class FeedbackClickListener(private val fragment: BackgroundFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.log.d("\"Feedback\" button clicked", true, tag = fragment.uiTag)
        // A detached fragment has no activity, so the dialog is skipped after the log line.
        if (fragment.activity == null)
            return
        FeedbackDialog().show(
            fragment.parentFragmentManager,
            null
        )
    }
}
