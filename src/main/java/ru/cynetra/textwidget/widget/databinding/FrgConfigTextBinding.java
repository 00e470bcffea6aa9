package ru.cynetra.textwidget.widget.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.materialswitch.MaterialSwitch;

/**
 * Holds final references to the configuration views, assigned once in the constructor. Nothing
 * checks them for null.
 */
public final class FrgConfigTextBinding {
    public final LinearLayout rootView;
    public final FloatingActionButton addEntry;
    public final MaterialSwitch enableTimeout;
    public final ImageView menu;
    public final ConstraintLayout multiTextBlock;
    public final LottieAnimationView noDataAnim;
    public final TextView noDataSubTitle;
    public final TextView noDataTitle;
    public final Button openSettings;
    public final ImageView save;
    public final EditText singleText;
    public final LinearLayout singleTextBlock;
    public final EditText singleTitle;
    public final RecyclerView textData;
    public final EditText timeout;
    public final TextView timeoutDescr;
    public final ConstraintLayout tips;
    public final LinearLayout toolbar;
    public final FrameLayout toolbarContainer;

    /**
     * After rootView, the parameters are ordered alphabetically by name. singleText, singleTitle
     * and timeout are all EditText, and multiTextBlock and tips are both ConstraintLayout. An
     * argument in the wrong slot still compiles and binds the wrong field.
     */
    public FrgConfigTextBinding(LinearLayout rootView, FloatingActionButton addEntry,
                                 MaterialSwitch enableTimeout, ImageView menu, ConstraintLayout multiTextBlock,
                                 LottieAnimationView noDataAnim, TextView noDataSubTitle,
                                 TextView noDataTitle, Button openSettings,
                                 ImageView save, EditText singleText, LinearLayout singleTextBlock, EditText singleTitle,
                                 RecyclerView textData, EditText timeout, TextView timeoutDescr,
                                 ConstraintLayout tips, LinearLayout toolbar,
                                 FrameLayout toolbarContainer) {
        this.rootView = rootView;
        this.addEntry = addEntry;
        this.enableTimeout = enableTimeout;
        this.menu = menu;
        this.multiTextBlock = multiTextBlock;
        this.noDataAnim = noDataAnim;
        this.noDataSubTitle = noDataSubTitle;
        this.noDataTitle = noDataTitle;
        this.openSettings = openSettings;
        this.save = save;
        this.singleText = singleText;
        this.singleTextBlock = singleTextBlock;
        this.singleTitle = singleTitle;
        this.textData = textData;
        this.timeout = timeout;
        this.timeoutDescr = timeoutDescr;
        this.tips = tips;
        this.toolbar = toolbar;
        this.toolbarContainer = toolbarContainer;
    }

}
