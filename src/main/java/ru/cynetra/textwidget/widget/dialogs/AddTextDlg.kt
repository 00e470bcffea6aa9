/*
 * Shows a dialog for entering a title and text, then reports the result to a fragment that
 * implements AddTextDlgListener. Arguments fill the fields and choose between adding and editing.
 * Saving is refused while the text is blank.
 */
package ru.cynetra.textwidget.widget.dialogs

import android.os.Bundle
import android.app.Dialog
import android.view.WindowManager

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import ru.cynetra.textwidget.common.BaseDialogFragment
import ru.cynetra.textwidget.widget.databinding.DlgAddTextBinding

class AddTextDlg : BaseDialogFragment() {

    lateinit var binding: DlgAddTextBinding

    // -1 means a new text is being added, otherwise the index of the edited one
    var index = -1

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Bundle.getInt returns 0 for a missing key, so -1 applies only when the dialog has no
        // arguments at all.
        index = arguments?.getInt("index") ?: -1
        binding = DlgAddTextBinding.inflate(layoutInflater)
        binding.widgetTitle.setText(arguments?.getString("title") ?: "")
        binding.widgetText.setText(arguments?.getString("text") ?: "")
        binding.close.setOnClickListener {
            dismiss()
        }
        // The listener is the first fragment in the parent fragment manager that implements the
        // interface. If there is none, the input is dropped but the dialog still closes.
        val save = {
            val listener = parentFragmentManager.fragments
                .filterIsInstance<AddTextDlgListener>()
                .firstOrNull()
            val widgetTitle = binding.widgetTitle.text.toString()
            val widgetText = binding.widgetText.text.toString()
            if (widgetText.isBlank()) {
                // Only the text is required and the title may be blank. The dialog stays open and
                // shows the error.
                binding.widgetText.error = "Write something here"
            } else {
                if (index == -1) {
                    listener?.onTextAdded(widgetTitle, widgetText)
                } else {
                    listener?.onTextEdited(index, widgetTitle, widgetText)
                }
                dismiss()
            }
        }
        binding.save.setOnClickListener {
            save()
        }
        val dlg = MaterialAlertDialogBuilder(requireActivity())
            .setView(binding.rootView)
            .create()
        // ADJUST_PAN shifts the window so the focused field stays visible above the keyboard.
        dlg.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        openKeyboard(binding.widgetText)
        return dlg
    }
}
