/*
 * Keeps typed references to a LinearLayout root and 43 child views: sliders, Material switches,
 * alignment toggle groups, color and font buttons with their name labels, preview frames and the
 * blocks that hold them. Callers inflate the layout themselves and hand its root to bind. bind
 * finds every child by id in field order and either builds the binding or throws a
 * NullPointerException naming the first id it could not find. When built by bind, every field is
 * non-null, and the binding itself reads and changes no view state.
 */
package ru.cynetra.textwidget.widget.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.slider.Slider;

import ru.cynetra.textwidget.R;

public final class FrgBackgroundBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * LinearLayout block fields like this one are bound alongside the controls they contain; the
     * binding stores both but sets no visibility or content on either.
     */
    public final LinearLayout aboutBlock;
    /**
     * alpha and the other Slider fields are Material sliders; the binding stores them without
     * reading or setting their values or ranges.
     */
    public final Slider alpha;
    /**
     * The only ShapeableImageView among the fields; a plain ImageView under this id would fail the
     * typed lookup in bind.
     */
    public final ShapeableImageView background;
    public final ImageView backgroundBtn;
    public final TextView backgroundName;
    /**
     * One of three MaterialSwitch fields, with useDarkMode and useTextJustification; their checked
     * state is left to the code that holds the binding.
     */
    public final MaterialSwitch centerVertical;
    public final LinearLayout changeLanguage;
    public final Button closeTips;
    public final TextView content;
    public final LinearLayout feedback;
    public final Button rateApp;
    public final LinearLayout rateAppBlock;
    public final LinearLayout spacingBlock;
    /**
     * textAlignGroup and titleAlignGroup are MaterialButtonToggleGroup fields; only the groups are
     * bound, not the buttons inside them.
     */
    public final MaterialButtonToggleGroup textAlignGroup;
    public final ImageView textColorBtn;
    public final TextView textColorName;
    public final LinearLayout textContainer;
    public final ImageView textFontBtn;
    public final TextView textFontName;
    public final Slider textHorizontalSpacing;
    public final LinearLayout textHorizontalSpacingBlock;
    public final Slider textSize;
    public final LinearLayout textSizeBlock;
    public final LinearLayout textVerticalBlock;
    public final Slider textVerticalSpacing;
    public final LinearLayout tipsBlock;
    public final TextView title;
    public final MaterialButtonToggleGroup titleAlignGroup;
    public final ImageView titleColorBtn;
    public final TextView titleColorName;
    public final ImageView titleFontBtn;
    public final TextView titleFontName;
    public final Slider titleHorizontalSpacing;
    public final Slider titleSize;
    public final MaterialSwitch useDarkMode;
    public final LinearLayout useDarkModeBlock;
    public final MaterialSwitch useTextJustification;
    public final LinearLayout useTextJustificationBlock;
    public final TextView version;
    public final LinearLayout versionBlock;
    public final ImageView wallpaper;
    /**
     * widgetPreview and widgetRoot are both FrameLayouts and are the last two lookups in bind, so
     * they are checked only after every other view has been found.
     */
    public final FrameLayout widgetPreview;
    public final FrameLayout widgetRoot;

    /**
     * Takes the views in field order and stores them unchanged. It checks nothing, so calling it
     * directly instead of through bind can leave fields null; arguments of the same type, such as
     * the sliders, are easy to swap without a compile error.
     */
    public FrgBackgroundBinding(LinearLayout rootView, LinearLayout aboutBlock, Slider alpha,
                                 ShapeableImageView background, ImageView backgroundBtn,
                                 TextView backgroundName, MaterialSwitch centerVertical,
                                 LinearLayout changeLanguage, Button closeTips, TextView content,
                                 LinearLayout feedback, Button rateApp, LinearLayout rateAppBlock,
                                 LinearLayout spacingBlock, MaterialButtonToggleGroup textAlignGroup,
                                 ImageView textColorBtn, TextView textColorName,
                                 LinearLayout textContainer, ImageView textFontBtn,
                                 TextView textFontName, Slider textHorizontalSpacing,
                                 LinearLayout textHorizontalSpacingBlock, Slider textSize,
                                 LinearLayout textSizeBlock, LinearLayout textVerticalBlock,
                                 Slider textVerticalSpacing, LinearLayout tipsBlock, TextView title,
                                 MaterialButtonToggleGroup titleAlignGroup, ImageView titleColorBtn,
                                 TextView titleColorName, ImageView titleFontBtn,
                                 TextView titleFontName, Slider titleHorizontalSpacing,
                                 Slider titleSize, MaterialSwitch useDarkMode,
                                 LinearLayout useDarkModeBlock, MaterialSwitch useTextJustification,
                                 LinearLayout useTextJustificationBlock, TextView version,
                                 LinearLayout versionBlock, ImageView wallpaper,
                                 FrameLayout widgetPreview, FrameLayout widgetRoot) {
        this.rootView = rootView;
        this.aboutBlock = aboutBlock;
        this.alpha = alpha;
        this.background = background;
        this.backgroundBtn = backgroundBtn;
        this.backgroundName = backgroundName;
        this.centerVertical = centerVertical;
        this.changeLanguage = changeLanguage;
        this.closeTips = closeTips;
        this.content = content;
        this.feedback = feedback;
        this.rateApp = rateApp;
        this.rateAppBlock = rateAppBlock;
        this.spacingBlock = spacingBlock;
        this.textAlignGroup = textAlignGroup;
        this.textColorBtn = textColorBtn;
        this.textColorName = textColorName;
        this.textContainer = textContainer;
        this.textFontBtn = textFontBtn;
        this.textFontName = textFontName;
        this.textHorizontalSpacing = textHorizontalSpacing;
        this.textHorizontalSpacingBlock = textHorizontalSpacingBlock;
        this.textSize = textSize;
        this.textSizeBlock = textSizeBlock;
        this.textVerticalBlock = textVerticalBlock;
        this.textVerticalSpacing = textVerticalSpacing;
        this.tipsBlock = tipsBlock;
        this.title = title;
        this.titleAlignGroup = titleAlignGroup;
        this.titleColorBtn = titleColorBtn;
        this.titleColorName = titleColorName;
        this.titleFontBtn = titleFontBtn;
        this.titleFontName = titleFontName;
        this.titleHorizontalSpacing = titleHorizontalSpacing;
        this.titleSize = titleSize;
        this.useDarkMode = useDarkMode;
        this.useDarkModeBlock = useDarkModeBlock;
        this.useTextJustification = useTextJustification;
        this.useTextJustificationBlock = useTextJustificationBlock;
        this.version = version;
        this.versionBlock = versionBlock;
        this.wallpaper = wallpaper;
        this.widgetPreview = widgetPreview;
        this.widgetRoot = widgetRoot;
    }

    /**
     * Returns the root given to the constructor, which is the same view bind received.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Expects a root that is already inflated. Each step sets id, searches, then breaks on null,
     * so the error path below always reports the id of the lookup that failed.
     */
    public static FrgBackgroundBinding bind(View rootView) {
        // Declared outside the labeled block so its last value survives the break and reaches the
        // error message.
        int id;
        missingId: {
            // Lookup order decides which id is reported: if both aboutBlock and widgetRoot are
            // absent, only aboutBlock appears in the exception.
            id = R.id.aboutBlock;
            LinearLayout aboutBlock = ViewBindings.findChildViewById(rootView, id);
            if (aboutBlock == null) {
                break missingId;
            }
            id = R.id.alpha;
            // Because findChildViewById is generic, a view found under this id that is not a
            // Slider throws ClassCastException here, not the NullPointerException below.
            Slider alpha = ViewBindings.findChildViewById(rootView, id);
            if (alpha == null) {
                break missingId;
            }
            id = R.id.background;
            ShapeableImageView background = ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }
            id = R.id.backgroundBtn;
            ImageView backgroundBtn = ViewBindings.findChildViewById(rootView, id);
            if (backgroundBtn == null) {
                break missingId;
            }
            id = R.id.backgroundName;
            TextView backgroundName = ViewBindings.findChildViewById(rootView, id);
            if (backgroundName == null) {
                break missingId;
            }
            id = R.id.centerVertical;
            MaterialSwitch centerVertical = ViewBindings.findChildViewById(rootView, id);
            if (centerVertical == null) {
                break missingId;
            }
            id = R.id.changeLanguage;
            LinearLayout changeLanguage = ViewBindings.findChildViewById(rootView, id);
            if (changeLanguage == null) {
                break missingId;
            }
            id = R.id.closeTips;
            // closeTips is typed as Button, so any Button subclass with this id, such as a
            // MaterialButton, satisfies the lookup.
            Button closeTips = ViewBindings.findChildViewById(rootView, id);
            if (closeTips == null) {
                break missingId;
            }
            id = R.id.content;
            TextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }
            id = R.id.feedback;
            LinearLayout feedback = ViewBindings.findChildViewById(rootView, id);
            if (feedback == null) {
                break missingId;
            }
            id = R.id.rateApp;
            Button rateApp = ViewBindings.findChildViewById(rootView, id);
            if (rateApp == null) {
                break missingId;
            }
            id = R.id.rateAppBlock;
            LinearLayout rateAppBlock = ViewBindings.findChildViewById(rootView, id);
            if (rateAppBlock == null) {
                break missingId;
            }
            id = R.id.spacingBlock;
            LinearLayout spacingBlock = ViewBindings.findChildViewById(rootView, id);
            if (spacingBlock == null) {
                break missingId;
            }
            id = R.id.textAlignGroup;
            // Only the toggle group is required; its child buttons are not looked up, so adding or
            // removing buttons inside it does not affect bind.
            MaterialButtonToggleGroup textAlignGroup = ViewBindings.findChildViewById(rootView, id);
            if (textAlignGroup == null) {
                break missingId;
            }
            id = R.id.textColorBtn;
            ImageView textColorBtn = ViewBindings.findChildViewById(rootView, id);
            if (textColorBtn == null) {
                break missingId;
            }
            id = R.id.textColorName;
            TextView textColorName = ViewBindings.findChildViewById(rootView, id);
            if (textColorName == null) {
                break missingId;
            }
            id = R.id.textContainer;
            LinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
            if (textContainer == null) {
                break missingId;
            }
            id = R.id.textFontBtn;
            ImageView textFontBtn = ViewBindings.findChildViewById(rootView, id);
            if (textFontBtn == null) {
                break missingId;
            }
            id = R.id.textFontName;
            TextView textFontName = ViewBindings.findChildViewById(rootView, id);
            if (textFontName == null) {
                break missingId;
            }
            id = R.id.textHorizontalSpacing;
            Slider textHorizontalSpacing = ViewBindings.findChildViewById(rootView, id);
            if (textHorizontalSpacing == null) {
                break missingId;
            }
            id = R.id.textHorizontalSpacingBlock;
            LinearLayout textHorizontalSpacingBlock = ViewBindings.findChildViewById(rootView, id);
            if (textHorizontalSpacingBlock == null) {
                break missingId;
            }
            id = R.id.textSize;
            Slider textSize = ViewBindings.findChildViewById(rootView, id);
            if (textSize == null) {
                break missingId;
            }
            id = R.id.textSizeBlock;
            LinearLayout textSizeBlock = ViewBindings.findChildViewById(rootView, id);
            if (textSizeBlock == null) {
                break missingId;
            }
            id = R.id.textVerticalBlock;
            LinearLayout textVerticalBlock = ViewBindings.findChildViewById(rootView, id);
            if (textVerticalBlock == null) {
                break missingId;
            }
            id = R.id.textVerticalSpacing;
            Slider textVerticalSpacing = ViewBindings.findChildViewById(rootView, id);
            if (textVerticalSpacing == null) {
                break missingId;
            }
            id = R.id.tipsBlock;
            LinearLayout tipsBlock = ViewBindings.findChildViewById(rootView, id);
            if (tipsBlock == null) {
                break missingId;
            }
            id = R.id.title;
            // Any TextView subclass satisfies this lookup, so an EditText or Button carrying this
            // id would be accepted as well.
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.titleAlignGroup;
            MaterialButtonToggleGroup titleAlignGroup = ViewBindings.findChildViewById(rootView, id);
            if (titleAlignGroup == null) {
                break missingId;
            }
            id = R.id.titleColorBtn;
            ImageView titleColorBtn = ViewBindings.findChildViewById(rootView, id);
            if (titleColorBtn == null) {
                break missingId;
            }
            id = R.id.titleColorName;
            TextView titleColorName = ViewBindings.findChildViewById(rootView, id);
            if (titleColorName == null) {
                break missingId;
            }
            id = R.id.titleFontBtn;
            ImageView titleFontBtn = ViewBindings.findChildViewById(rootView, id);
            if (titleFontBtn == null) {
                break missingId;
            }
            id = R.id.titleFontName;
            TextView titleFontName = ViewBindings.findChildViewById(rootView, id);
            if (titleFontName == null) {
                break missingId;
            }
            id = R.id.titleHorizontalSpacing;
            Slider titleHorizontalSpacing = ViewBindings.findChildViewById(rootView, id);
            if (titleHorizontalSpacing == null) {
                break missingId;
            }
            id = R.id.titleSize;
            Slider titleSize = ViewBindings.findChildViewById(rootView, id);
            if (titleSize == null) {
                break missingId;
            }
            id = R.id.useDarkMode;
            // An absent switch here stops bind before the remaining eight lookups run.
            MaterialSwitch useDarkMode = ViewBindings.findChildViewById(rootView, id);
            if (useDarkMode == null) {
                break missingId;
            }
            id = R.id.useDarkModeBlock;
            LinearLayout useDarkModeBlock = ViewBindings.findChildViewById(rootView, id);
            if (useDarkModeBlock == null) {
                break missingId;
            }
            id = R.id.useTextJustification;
            MaterialSwitch useTextJustification = ViewBindings.findChildViewById(rootView, id);
            if (useTextJustification == null) {
                break missingId;
            }
            id = R.id.useTextJustificationBlock;
            LinearLayout useTextJustificationBlock = ViewBindings.findChildViewById(rootView, id);
            if (useTextJustificationBlock == null) {
                break missingId;
            }
            id = R.id.version;
            TextView version = ViewBindings.findChildViewById(rootView, id);
            if (version == null) {
                break missingId;
            }
            id = R.id.versionBlock;
            LinearLayout versionBlock = ViewBindings.findChildViewById(rootView, id);
            if (versionBlock == null) {
                break missingId;
            }
            id = R.id.wallpaper;
            ImageView wallpaper = ViewBindings.findChildViewById(rootView, id);
            if (wallpaper == null) {
                break missingId;
            }
            id = R.id.widgetPreview;
            FrameLayout widgetPreview = ViewBindings.findChildViewById(rootView, id);
            if (widgetPreview == null) {
                break missingId;
            }
            id = R.id.widgetRoot;
            // Final lookup; reaching the return below means all 43 children were found and none is
            // null.
            FrameLayout widgetRoot = ViewBindings.findChildViewById(rootView, id);
            if (widgetRoot == null) {
                break missingId;
            }
            // The root is cast to LinearLayout only after every lookup succeeds, so a layout with
            // both a wrong root type and an absent child reports the absent id, not a
            // ClassCastException.
            return new FrgBackgroundBinding((LinearLayout) rootView, aboutBlock, alpha, background, backgroundBtn, backgroundName, centerVertical, changeLanguage, closeTips, content, feedback, rateApp, rateAppBlock, spacingBlock, textAlignGroup, textColorBtn, textColorName, textContainer, textFontBtn, textFontName, textHorizontalSpacing, textHorizontalSpacingBlock, textSize, textSizeBlock, textVerticalBlock, textVerticalSpacing, tipsBlock, title, titleAlignGroup, titleColorBtn, titleColorName, titleFontBtn, titleFontName, titleHorizontalSpacing, titleSize, useDarkMode, useDarkModeBlock, useTextJustification, useTextJustificationBlock, version, versionBlock, wallpaper, widgetPreview, widgetRoot);
        }
        // getResourceName turns the numeric id into its resource name for the message; an id these
        // resources do not know would raise Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // An absent view is reported as a NullPointerException, so callers catching only other
        // exception types will not catch it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
