package ru.cynetra.textwidget.widget.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds only the root ConstraintLayout. The field is final and set once.
 */
public final class ActivityConfigBinding {
    public final ConstraintLayout rootView;

    public ActivityConfigBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

}
