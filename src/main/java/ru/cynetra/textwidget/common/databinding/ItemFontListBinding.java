/*
 * Gives typed access to a font list row's root and its two child views, looking them up once at
 * bind time.
 */
package ru.cynetra.textwidget.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.cynetra.textwidget.R;

public final class ItemFontListBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final FrameLayout fontContainer;
    public final ImageView selected;

    public ItemFontListBinding(LinearLayout rootView, FrameLayout fontContainer, ImageView selected) {
        this.rootView = rootView;
        this.fontContainer = fontContainer;
        this.selected = selected;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemFontListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToRoot is false builds the XML root's layout params for
        // parent, yet inflate still returns the row itself, which bind needs; attaching is done by
        // hand afterwards.
        View root = inflater.inflate(R.layout.item_font_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemFontListBinding bind(View rootView) {
        int id;
        // id always holds the last id looked up, so breaking out of the block names the first
        // missing view in the exception.
        missingId: {
            id = R.id.fontContainer;
            FrameLayout fontContainer = ViewBindings.findChildViewById(rootView, id);
            if (fontContainer == null) {
                break missingId;
            }
            id = R.id.selected;
            ImageView selected = ViewBindings.findChildViewById(rootView, id);
            if (selected == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the layout's root is not a LinearLayout.
            return new ItemFontListBinding((LinearLayout) rootView, fontContainer, selected);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
