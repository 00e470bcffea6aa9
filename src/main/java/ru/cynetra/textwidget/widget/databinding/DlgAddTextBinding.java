/*
 * Holds typed references to the views of the dlg_add_text layout: a LinearLayout root, close and
 * save buttons, and text and title edit fields. inflate creates the layout and hands its root to
 * bind. bind finds each child by id in a fixed order and either builds the binding with all four
 * children or throws a NullPointerException naming the first id it could not find.
 */
package ru.cynetra.textwidget.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.cynetra.textwidget.R;

public final class DlgAddTextBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final Button close;
    public final Button save;
    public final EditText widgetText;
    public final EditText widgetTitle;

    public DlgAddTextBinding(LinearLayout rootView, Button close, Button save, EditText widgetText, EditText widgetTitle) {
        this.rootView = rootView;
        this.close = close;
        this.save = save;
        this.widgetText = widgetText;
        this.widgetTitle = widgetTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Uses a null parent and false, so the root takes no container layout params and is not
     * attached anywhere.
     */
    public static DlgAddTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is added to the parent before bind runs, so if bind throws, the view is already in
     * the parent; attachToParent true with a null parent fails on addView.
     */
    public static DlgAddTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dlg_add_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DlgAddTextBinding bind(View rootView) {
        // id always holds the id currently being looked up, so after a break it names the view
        // that was not found.
        int id;
        // Breaking out of this labeled block skips the return and falls through to the exception
        // below.
        missingId: {
            id = R.id.close;
            // The lookup is generic, so a view with this id but of another class fails with
            // ClassCastException at this assignment rather than with the NullPointerException
            // below.
            Button close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }
            id = R.id.save;
            Button save = ViewBindings.findChildViewById(rootView, id);
            if (save == null) {
                break missingId;
            }
            id = R.id.widgetText;
            EditText widgetText = ViewBindings.findChildViewById(rootView, id);
            if (widgetText == null) {
                break missingId;
            }
            id = R.id.widgetTitle;
            EditText widgetTitle = ViewBindings.findChildViewById(rootView, id);
            if (widgetTitle == null) {
                break missingId;
            }
            return new DlgAddTextBinding((LinearLayout) rootView, close, save, widgetText, widgetTitle);
        }
        // Example: if save is absent, id is R.id.save here and the message ends with that id's
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
