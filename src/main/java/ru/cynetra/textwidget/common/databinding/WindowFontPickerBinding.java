/*
 * Binds the font picker window's root and its font list, which is looked up by id after inflation.
 */
package ru.cynetra.textwidget.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.cynetra.textwidget.R;

public final class WindowFontPickerBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final RecyclerView fontList;

    public WindowFontPickerBinding(FrameLayout rootView, RecyclerView fontList) {
        this.rootView = rootView;
        this.fontList = fontList;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static WindowFontPickerBinding inflate(LayoutInflater inflater) {
        // With a null parent and no attaching, the root gets no layout params from a parent;
        // whoever places the view must supply them.
        return inflate(inflater, null, false);
    }

    public static WindowFontPickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates against parent without attaching, so the returned view is the root that bind
        // expects rather than parent.
        View root = inflater.inflate(R.layout.window_font_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WindowFontPickerBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.fontList;
            RecyclerView fontList = ViewBindings.findChildViewById(rootView, id);
            if (fontList == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the layout's root is not a FrameLayout.
            return new WindowFontPickerBinding((FrameLayout) rootView, fontList);
        }
        // Reached only through break, when fontList is absent; getResourceName turns the id into a
        // readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
