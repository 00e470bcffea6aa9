/*
 * Pairs a gradient list row's root layout with its CheckableView preview; with no inflate or bind
 * here, the caller must find both views and pass them in.
 */
package ru.cynetra.textwidget.common.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import ru.cynetra.textwidget.common.views.CheckableView;

public final class ItemGradientListBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final CheckableView gradientPreview;

    public ItemGradientListBinding(LinearLayout rootView, CheckableView gradientPreview) {
        this.rootView = rootView;
        this.gradientPreview = gradientPreview;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
