/*
 * Shows a short notice about the widget's click mode, made of a title, the hint text and one
 * acknowledgement button.
 */
package ru.cynetra.textwidget.widget.dialogs

import android.os.Bundle
import android.app.Dialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import ru.cynetra.textwidget.R
import ru.cynetra.textwidget.common.BaseDialogFragment

/**
 * Диалог с подсказкой о режиме работы виджета
 */
class WidgetModeHint : BaseDialogFragment() {
    /**
     * The button has a null listener, so pressing it only dismisses the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return MaterialAlertDialogBuilder(requireActivity())
            .setTitle(getString(R.string.pleaseNote))
            .setMessage(R.string.clickModeHint)
            .setPositiveButton(R.string.gotIt, null)
            .create()
    }
}
