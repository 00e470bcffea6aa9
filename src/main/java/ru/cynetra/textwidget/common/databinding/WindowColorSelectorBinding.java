/*
 * Plain holder for the color selector window's views. Unlike the other bindings, it does not
 * implement ViewBinding and has no inflate or bind, so the caller finds every view itself and
 * passes it in.
 */
package ru.cynetra.textwidget.common.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButtonToggleGroup;

import ru.cynetra.textwidget.common.colors.ColorView;

public final class WindowColorSelectorBinding {
    public final LinearLayout rootView;
    public final LinearLayout colorFrame;
    public final View colorPreviewNew;
    public final View colorPreviewOld;
    public final ColorView colorView;
    public final RecyclerView gradientList;
    public final MaterialButtonToggleGroup type;

    /**
     * Arguments are stored as given with no null check, so a missing view surfaces only when its
     * field is used.
     */
    public WindowColorSelectorBinding(LinearLayout rootView, LinearLayout colorFrame, View colorPreviewNew,
                                      View colorPreviewOld, ColorView colorView, RecyclerView gradientList,
                                      MaterialButtonToggleGroup type) {
        this.rootView = rootView;
        this.colorFrame = colorFrame;
        this.colorPreviewNew = colorPreviewNew;
        this.colorPreviewOld = colorPreviewOld;
        this.colorView = colorView;
        this.gradientList = gradientList;
        this.type = type;
    }

}
