/*
 * Fragment base offering an injected logger, an overridable uiTag, density scaling through getDp
 * and the same delayed keyboard opening as BaseDialogFragment.
 */
package ru.cynetra.textwidget.common

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.cynetra.logger.Logger

open class BaseFragment : Fragment() {

    /**
     * Nothing in this class injects it, so a subclass must do so before reading log.
     */
    @Inject
    lateinit var log: Logger

    open val uiTag = "ui"

    /**
     * Scales by resource density and truncates, so 16 at density 1.5 gives 24; needs the fragment
     * attached to reach resources.
     */
    fun getDp(value: Int): Int {
        return (value * resources.displayMetrics.density).toInt()
    }

    // Focuses the view and shows the soft keyboard after a short delay
    protected fun openKeyboard(view: View) {
        lifecycleScope.launch {
            delay(300)
            if (view.requestFocus()) {
                val imm = ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java)
                imm?.showSoftInput(view, 0)
            }
        }
    }
}
