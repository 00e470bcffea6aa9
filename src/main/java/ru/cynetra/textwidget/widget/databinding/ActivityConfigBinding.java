/*
 * Wraps the inflated activity_config layout, whose root must be a ConstraintLayout, and exposes
 * only that root; no child views are looked up.
 */
package ru.cynetra.textwidget.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.cynetra.textwidget.R;

public final class ActivityConfigBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public ActivityConfigBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the root gets no layout params from a container and stays
     * detached.
     */
    public static ActivityConfigBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent reaches the inflater only for layout params; attaching is done by addView, which
     * needs a non-null parent whenever attachToParent is true.
     */
    public static ActivityConfigBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_config, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A root of any other type fails the cast with a ClassCastException.
     */
    public static ActivityConfigBinding bind(View rootView) {
        return new ActivityConfigBinding((ConstraintLayout) rootView);
    }
}
