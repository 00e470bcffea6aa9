package ru.cynetra.textwidget.widget.databinding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.slider.Slider;

/**
 * Holds final references to the screen's views, set once in the constructor and never reassigned.
 * Nothing here checks for null, so a missing view shows up only when a caller uses its field.
 */
public final class FrgBackgroundBinding {
    public final LinearLayout rootView;
    public final LinearLayout aboutBlock;
    public final Slider alpha;
    public final ShapeableImageView background;
    public final ImageView backgroundBtn;
    public final TextView backgroundName;
    public final MaterialSwitch centerVertical;
    public final LinearLayout changeLanguage;
    public final Button closeTips;
    public final TextView content;
    public final LinearLayout feedback;
    public final Button rateApp;
    public final LinearLayout rateAppBlock;
    public final LinearLayout spacingBlock;
    public final MaterialButtonToggleGroup textAlignGroup;
    public final ImageView textColorBtn;
    public final TextView textColorName;
    public final LinearLayout textContainer;
    public final ImageView textFontBtn;
    public final TextView textFontName;
    public final Slider textHorizontalSpacing;
    public final LinearLayout textHorizontalSpacingBlock;
    /**
     * textSize and titleSize are both Slider, as are the spacing sliders. Each text control has a
     * title counterpart of the same type, so renaming or reordering one of a pair needs the other
     * checked too.
     */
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
     * widgetPreview and widgetRoot are both FrameLayout and adjacent in the parameter list, which
     * makes them the easiest pair to swap unnoticed.
     */
    public final FrameLayout widgetPreview;
    public final FrameLayout widgetRoot;

    /**
     * After rootView, the parameters follow the alphabetical order of their names, not the layout
     * order. Many share a type: 14 LinearLayouts, 8 TextViews, 6 Sliders, and several ImageViews
     * and MaterialSwitches. A misplaced argument therefore still compiles and binds the wrong
     * view, so every call site must keep this exact order.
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

}
