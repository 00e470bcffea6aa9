package ru.cynetra.textwidget.widget.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ItemTextWidgetBinding {
    public final LinearLayout rootView;
    public final ImageView delete;
    public final TextView widgetHeader;
    public final TextView widgetText;

    /**
     * widgetHeader and widgetText are both TextView and adjacent. Swapping them compiles and binds
     * each field to the other's view.
     */
    public ItemTextWidgetBinding(LinearLayout rootView, ImageView delete, TextView widgetHeader,
                                  TextView widgetText) {
        this.rootView = rootView;
        this.delete = delete;
        this.widgetHeader = widgetHeader;
        this.widgetText = widgetText;
    }

}
