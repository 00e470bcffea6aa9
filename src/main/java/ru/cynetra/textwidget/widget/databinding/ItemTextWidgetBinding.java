/*
 * Binds one item_text_widget row: a LinearLayout root with a delete image and header and text
 * views. inflate builds the row, optionally adds it to a parent, then passes the root to bind.
 * bind requires all three children and throws a NullPointerException naming the first id it could
 * not find.
 */
package ru.cynetra.textwidget.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.cynetra.textwidget.R;

public final class ItemTextWidgetBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView delete;
    public final TextView widgetHeader;
    public final TextView widgetText;

    public ItemTextWidgetBinding(LinearLayout rootView, ImageView delete, TextView widgetHeader,
                                  TextView widgetText) {
        this.rootView = rootView;
        this.delete = delete;
        this.widgetHeader = widgetHeader;
        this.widgetText = widgetText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passing the parent lets the root take layout params from it, while attachToParent false
     * leaves adding the row to the caller.
     */
    public static ItemTextWidgetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_text_widget, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemTextWidgetBinding bind(View rootView) {
        int id;
        missingId: {
            // delete is checked first, so a row layout lacking all three children reports delete.
            id = R.id.delete;
            ImageView delete = ViewBindings.findChildViewById(rootView, id);
            if (delete == null) {
                break missingId;
            }
            id = R.id.widgetHeader;
            TextView widgetHeader = ViewBindings.findChildViewById(rootView, id);
            if (widgetHeader == null) {
                break missingId;
            }
            id = R.id.widgetText;
            TextView widgetText = ViewBindings.findChildViewById(rootView, id);
            if (widgetText == null) {
                break missingId;
            }
            // The root is cast to LinearLayout, and the three children found above are passed in
            // constructor order.
            return new ItemTextWidgetBinding((LinearLayout) rootView, delete, widgetHeader, widgetText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
