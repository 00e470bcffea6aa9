/*
 * Builds the feedback form dialog: it checks the email and message fields when Send is pressed and
 * passes valid input to FeedbackViewModel.sendFeedback. The view model's state LiveData drives the
 * form. RUNNING shows the progress bar and disables both buttons and both fields, IDLE and ERROR
 * enable them again, and DONE closes the dialog and shows a success toast. Dependencies are
 * injected before the view model is requested, because the factory it needs arrives through that
 * injection.
 */
package ru.cynetra.textwidget.widget.dialogs

import android.os.Bundle
import android.annotation.SuppressLint
import android.app.Dialog
import android.util.Patterns
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import es.dmoral.toasty.Toasty
import ru.cynetra.logger.Logger
import ru.cynetra.textwidget.R
import ru.cynetra.textwidget.common.BaseDialogFragment
import ru.cynetra.textwidget.widget.databinding.DlgFeedbackBinding
import ru.cynetra.textwidget.widget.di.TextWidgetDependencyProvider
import ru.cynetra.textwidget.widget.di.ViewModelFactory

class FeedbackDialog : BaseDialogFragment() {
    /**
     * Set by textWidgetComponent.inject in onCreateDialog, and it must be set before
     * ViewModelProvider reads it.
     */
    lateinit var vmFactory: ViewModelFactory
    lateinit var model: FeedbackViewModel
    lateinit var log: Logger

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // инжектим зависимости
        val application = requireContext().applicationContext as TextWidgetDependencyProvider
        // This has to run first. vmFactory and log are lateinit, and reading either one before
        // injection throws UninitializedPropertyAccessException.
        application.textWidgetComponent.inject(this)
        // заводим вьюмодель
        model = ViewModelProvider(viewModelStore, vmFactory).get(FeedbackViewModel::class.java)
        // The layout is inflated without a parent because the builder attaches it through setView.
        // This is why the InflateParams lint check is suppressed.
        val v = layoutInflater.inflate(R.layout.dlg_feedback, null, false)
        val b = DlgFeedbackBinding.bind(v)
        // элементы, которые блокируются на время отправки
        val views = listOf(b.cancel, b.send, b.email, b.text)
        // обработчик кнопки отмена
        b.cancel.setOnClickListener { dismiss() }
        // обработчик кнопки отправки
        b.send.setOnClickListener {
            log.d("\"Send feedback\" is clicked", true, "ui")
            val email = b.email.text.toString()
            // The email is optional. An empty field passes, and only a non-empty value that fails
            // the pattern blocks sending: "user@" sets the error, while "" goes on to the text
            // check.
            if (email.isNotEmpty() && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                b.email.error = getString(R.string.invalid_email)
            } else {
                val text = b.text.text.toString()
                // The email is checked before the text, so when both are invalid only the email
                // error shows on this click.
                if (text.isEmpty()) {
                    b.text.error = getString(R.string.no_text_message)
                } else {
                    // запрашиваем отправку у модели
                    model.sendFeedback(email, text)
                }
            }
        }
        // подписываемся на события в модели
        model.state.observe(this) {
            // The observer is tied to the fragment's lifecycle. It gets the current value when it
            // starts observing, so the initial IDLE enables the controls straight away.
            when (it) {
                FeedbackViewModel.State.IDLE -> {
                    b.progressBar.visibility = View.GONE
                    views.forEach { view -> view.isEnabled = true }
                }
                FeedbackViewModel.State.RUNNING -> {
                    b.progressBar.visibility = View.VISIBLE
                    views.forEach { view -> view.isEnabled = false }
                }
                // The toast is built from the activity rather than the dialog, so it stays on
                // screen after dismiss closes the dialog.
                FeedbackViewModel.State.DONE -> {
                    dismiss()
                    Toasty.custom(
                        requireActivity(),
                        getString(R.string.thanks_for_feedback),
                        AppCompatResources.getDrawable(requireActivity(), R.drawable.ic_check_white_24dp),
                        ContextCompat.getColor(requireActivity(), R.color.successColor),
                        ContextCompat.getColor(requireActivity(), R.color.defaultTextColor)
                    ).show()
                }
                // ERROR restores the controls the same way IDLE does. The view model accepts a new
                // send from ERROR, so the user can simply press Send again.
                FeedbackViewModel.State.ERROR -> {
                    Toasty.error(requireActivity(), requireActivity().getString(R.string.wtf_error)).show()
                    b.progressBar.visibility = View.GONE
                    views.forEach { view -> view.isEnabled = true }
                }
            }
        }
        // фокус сразу в поле ввода
        openKeyboard(b.text)

        // No dialog buttons are set. Cancel and Send live inside the layout, so pressing Send does
        // not close the dialog; only a DONE state or Cancel does.
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.feedback)
            .setView(b.root)
            .create()
    }

}
