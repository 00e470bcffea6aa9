/*
 * Dialog base whose openKeyboard requests focus and the soft keyboard from a coroutine in the
 * fragment's lifecycle scope.
 */
package ru.cynetra.textwidget.common

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class BaseDialogFragment : DialogFragment() {

    // Focuses the view and shows the soft keyboard after a short delay
    protected fun openKeyboard(view: View) {
        lifecycleScope.launch {
            // The wait is cancelled with lifecycleScope if the fragment is destroyed first, and
            // the keyboard is requested only when focus was granted.
            delay(300)
            if (view.requestFocus()) {
                val imm = ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java)
                imm?.showSoftInput(view, 0)
            }
        }
    }
}
