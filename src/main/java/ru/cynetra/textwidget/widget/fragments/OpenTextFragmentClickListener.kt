/*
 * Opens a TextFragment for the current widget on top of the background screen, within one fragment
 * transaction.
 */
package ru.cynetra.textwidget.widget.fragments

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import ru.cynetra.textwidget.R

class OpenTextFragmentClickListener(private val fragment: BackgroundFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.log.d("Open TextFragment", true, tag = fragment.uiTag)
        fragment.parentFragmentManager.commit {
            val textFragment = TextFragment().apply {
                arguments = bundleOf("appWidgetId" to fragment.widgetId)
            }
            // add keeps the background fragment underneath instead of replacing it, and the
            // back-stack entry lets Back return to it.
            add(R.id.frg_container, textFragment, TextFragment::class.simpleName)
            addToBackStack(TextFragment::class.simpleName)
        }
    }
}
