/*
 * Binds a layout whose root is a ScrollView to fields for a cancel and a send button, email and
 * text fields and a progress bar. Callers inflate the layout themselves and pass its root to bind.
 * bind looks up the five children by id in field order and throws a NullPointerException naming
 * the first one it does not find.
 */
package ru.cynetra.textwidget.widget.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.cynetra.textwidget.R;

/**
 * Fields are final and set once by the constructor, which checks nothing; only bind guarantees
 * that all five children are non-null.
 */
public final class DlgFeedbackBinding implements ViewBinding {
    public final ScrollView rootView;
    public final Button cancel;
    public final EditText email;
    public final ProgressBar progressBar;
    public final Button send;
    public final EditText text;

    public DlgFeedbackBinding(ScrollView rootView, Button cancel, EditText email, ProgressBar progressBar,
                               Button send, EditText text) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.email = email;
        this.progressBar = progressBar;
        this.send = send;
        this.text = text;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    public static DlgFeedbackBinding bind(View rootView) {
        int id;
        missingId: {
            // Lookups run in this order, so when several views are absent only the first one, here
            // cancel, is reported.
            id = R.id.cancel;
            Button cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }
            id = R.id.email;
            EditText email = ViewBindings.findChildViewById(rootView, id);
            if (email == null) {
                break missingId;
            }
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.send;
            Button send = ViewBindings.findChildViewById(rootView, id);
            if (send == null) {
                break missingId;
            }
            id = R.id.text;
            EditText text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }
            // The root is cast to ScrollView only after every child is found; another root type
            // then throws ClassCastException.
            return new DlgFeedbackBinding((ScrollView) rootView, cancel, email, progressBar, send, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
