/*
 * Inflates frg_config_text and binds its LinearLayout root and eighteen child views to typed
 * fields. Among the children are a floating action button, a switch, edit fields, a RecyclerView
 * and a Lottie animation view. inflate always passes its root through bind, so every field of a
 * binding it returns is non-null. bind searches the ids in a fixed order and stops at the first
 * absent one, throwing a NullPointerException that names it.
 */
package ru.cynetra.textwidget.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.materialswitch.MaterialSwitch;

import ru.cynetra.textwidget.R;

public final class FrgConfigTextBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * Typed as FloatingActionButton; a view with this id of an unrelated class fails in bind with
     * ClassCastException.
     */
    public final FloatingActionButton addEntry;
    public final MaterialSwitch enableTimeout;
    public final ImageView menu;
    public final ConstraintLayout multiTextBlock;
    /**
     * The Lottie view is only stored; nothing here loads or starts an animation.
     */
    public final LottieAnimationView noDataAnim;
    public final TextView noDataSubTitle;
    public final TextView noDataTitle;
    public final Button openSettings;
    public final ImageView save;
    public final EditText singleText;
    public final LinearLayout singleTextBlock;
    public final EditText singleTitle;
    /**
     * The RecyclerView gets no adapter or layout manager here.
     */
    public final RecyclerView textData;
    /**
     * timeout is an EditText; nothing in the binding parses or validates its text.
     */
    public final EditText timeout;
    public final TextView timeoutDescr;
    /**
     * tips and multiTextBlock are the two ConstraintLayout children.
     */
    public final ConstraintLayout tips;
    public final LinearLayout toolbar;
    public final FrameLayout toolbarContainer;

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

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The parent is given to the inflater only for layout params. Attaching happens by addView
     * before bind, so if bind then throws, the root is already in the parent. attachToParent true
     * with a null parent throws on addView.
     */
    public static FrgConfigTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.frg_config_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the 18 ids in field order and builds the binding only if all are found.
     */
    public static FrgConfigTextBinding bind(View rootView) {
        int id;
        // A break from this block carries id, still set to the failed lookup, down to the error
        // message.
        missingId: {
            id = R.id.addEntry;
            FloatingActionButton addEntry = ViewBindings.findChildViewById(rootView, id);
            if (addEntry == null) {
                break missingId;
            }
            id = R.id.enableTimeout;
            MaterialSwitch enableTimeout = ViewBindings.findChildViewById(rootView, id);
            if (enableTimeout == null) {
                break missingId;
            }
            id = R.id.menu;
            ImageView menu = ViewBindings.findChildViewById(rootView, id);
            if (menu == null) {
                break missingId;
            }
            id = R.id.multiTextBlock;
            ConstraintLayout multiTextBlock = ViewBindings.findChildViewById(rootView, id);
            if (multiTextBlock == null) {
                break missingId;
            }
            id = R.id.noDataAnim;
            LottieAnimationView noDataAnim = ViewBindings.findChildViewById(rootView, id);
            if (noDataAnim == null) {
                break missingId;
            }
            id = R.id.noDataSubTitle;
            TextView noDataSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (noDataSubTitle == null) {
                break missingId;
            }
            id = R.id.noDataTitle;
            TextView noDataTitle = ViewBindings.findChildViewById(rootView, id);
            if (noDataTitle == null) {
                break missingId;
            }
            id = R.id.openSettings;
            Button openSettings = ViewBindings.findChildViewById(rootView, id);
            if (openSettings == null) {
                break missingId;
            }
            id = R.id.save;
            // R.id.save is the same id the add-text dialog binds as a Button, but here it must
            // resolve to an ImageView; each binding checks against its own layout, so the types do
            // not clash.
            ImageView save = ViewBindings.findChildViewById(rootView, id);
            if (save == null) {
                break missingId;
            }
            id = R.id.singleText;
            // Both the single-text fields and multiTextBlock are required, so the layout must
            // contain both blocks for bind to succeed.
            EditText singleText = ViewBindings.findChildViewById(rootView, id);
            if (singleText == null) {
                break missingId;
            }
            id = R.id.singleTextBlock;
            LinearLayout singleTextBlock = ViewBindings.findChildViewById(rootView, id);
            if (singleTextBlock == null) {
                break missingId;
            }
            id = R.id.singleTitle;
            EditText singleTitle = ViewBindings.findChildViewById(rootView, id);
            if (singleTitle == null) {
                break missingId;
            }
            id = R.id.textData;
            RecyclerView textData = ViewBindings.findChildViewById(rootView, id);
            if (textData == null) {
                break missingId;
            }
            id = R.id.timeout;
            EditText timeout = ViewBindings.findChildViewById(rootView, id);
            if (timeout == null) {
                break missingId;
            }
            id = R.id.timeoutDescr;
            TextView timeoutDescr = ViewBindings.findChildViewById(rootView, id);
            if (timeoutDescr == null) {
                break missingId;
            }
            id = R.id.tips;
            ConstraintLayout tips = ViewBindings.findChildViewById(rootView, id);
            if (tips == null) {
                break missingId;
            }
            id = R.id.toolbar;
            LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.toolbarContainer;
            FrameLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
            if (toolbarContainer == null) {
                break missingId;
            }
            // Argument order must match the constructor; swapping two arguments of the same type,
            // such as noDataSubTitle and noDataTitle, would compile but bind the wrong views.
            return new FrgConfigTextBinding((LinearLayout) rootView, addEntry, enableTimeout, menu, multiTextBlock, noDataAnim, noDataSubTitle, noDataTitle, openSettings, save, singleText, singleTextBlock, singleTitle, textData, timeout, timeoutDescr, tips, toolbar, toolbarContainer);
        }
        // Example: a layout without timeoutDescr passes the first fourteen lookups and reports
        // timeoutDescr here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
