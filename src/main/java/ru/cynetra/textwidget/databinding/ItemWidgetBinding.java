/*
 * Exposes a row layout's title and content text views as typed fields, found once when the row is
 * bound.
 */
package ru.cynetra.textwidget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.cynetra.textwidget.R;

public final class ItemWidgetBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView content;
    public final TextView title;

    public ItemWidgetBinding(LinearLayout rootView, TextView content, TextView title) {
        this.rootView = rootView;
        this.content = content;
        this.title = title;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemWidgetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but not attaching lets the root take its layout params from parent
        // while still returning the row itself.
        View root = inflater.inflate(R.layout.item_widget, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemWidgetBinding bind(View rootView) {
        int id;
        // content is checked before title, so if both are missing the exception names content.
        missingId: {
            id = R.id.content;
            TextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            // Throws ClassCastException if the layout's root is not a LinearLayout.
            return new ItemWidgetBinding((LinearLayout) rootView, content, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
