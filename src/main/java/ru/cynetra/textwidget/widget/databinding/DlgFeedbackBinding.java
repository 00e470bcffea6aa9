package ru.cynetra.textwidget.widget.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;

public final class DlgFeedbackBinding {
    public final EditText email;
    public final ProgressBar progressBar;
    public final EditText text;

    /**
     * email and text are both EditText. Passing them in swapped positions compiles and binds each
     * field to the other's view.
     */
    public DlgFeedbackBinding(ScrollView rootView, Button btnCancel, EditText email, ProgressBar progressBar,
                               Button btnSend, EditText text) {
        this.email = email;
        this.progressBar = progressBar;
        this.text = text;
    }

}
