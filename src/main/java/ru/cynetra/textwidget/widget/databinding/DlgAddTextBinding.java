package ru.cynetra.textwidget.widget.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public final class DlgAddTextBinding {
    public final LinearLayout rootView;
    public final EditText widgetText;
    public final EditText widgetTitle;

    /**
     * widgetText and widgetTitle are both EditText. Passing them in swapped positions compiles and
     * binds each field to the other's view.
     */
    public DlgAddTextBinding(LinearLayout rootView, Button btnCancel, Button btnOk, EditText widgetText, EditText widgetTitle) {
        this.rootView = rootView;
        this.widgetText = widgetText;
        this.widgetTitle = widgetTitle;
    }

}
