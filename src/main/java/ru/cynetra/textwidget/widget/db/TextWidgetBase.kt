/*
 * Room entity that holds a widget's whole display and rotation setup in one row keyed by the
 * widget id, while the widget's texts live as separate TextData rows. Hand-written toString,
 * equals and hashCode cover all 32 constructor properties, which gives value semantics like a data
 * class while the type stays a plain class.
 */
package ru.cynetra.textwidget.widget.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * autoGenerate is off, so the caller must supply id; TextData rows and the TextWidgetConfig
 * relation match on it through their widgetId.
 */
@Entity
class TextWidgetBase(
    @PrimaryKey(autoGenerate = false)
    val id: Int,

    val version: Int,

    val creationTime: Long,

    var singleText: Boolean,
    var switchByTimeout: Boolean,
    // Timeout between different texts
    var timeout: Int,
    val lastUpdateTime: Long,
    // Current text in multi text widget
    var currentText: Int,

    // Transparency
    var alpha: Int,
    var centerVertical: Boolean,
    // Widget background type
    var backgroundType: BackgroundType,
    // Widget background color
    var backgroundColor: Int,
    // Widget background color for night mode
    var backgroundColorNight: Int,
    // Widget background gradient
    var backgroundGradient: Int,
    var useDarkMode: Boolean,
    var useTextJustification: Boolean,
    var textHeight: Int,

    // -------------- Title text options --------------
    var title: String?,
    var titleGravity: Int,
    var titleColor: Int,
    val titleColorNight: Int,
    var titleSize: Int,
    var titleFont: Int,
    var titleHorizontalSpacing: Int,

    // -------------- Text options --------------
    var text: String,
    var textGravity: Int,
    var textColor: Int,
    val textColorNight: Int,

    var textSize: Int,
    var textFont: Int,
    var textHorizontalSpacing: Int,
    var textVerticalSpacing: Int,
) {
    /**
     * Prints every property in declaration order, in the same shape a data class would print.
     */
    override fun toString() =
        "TextWidgetBase(id=$id, version=$version, creationTime=$creationTime, singleText=$singleText, switchByTimeout=$switchByTimeout, timeout=$timeout, lastUpdateTime=$lastUpdateTime, currentText=$currentText, alpha=$alpha, centerVertical=$centerVertical, backgroundType=$backgroundType, backgroundColor=$backgroundColor, backgroundColorNight=$backgroundColorNight, backgroundGradient=$backgroundGradient, useDarkMode=$useDarkMode, useTextJustification=$useTextJustification, textHeight=$textHeight, title=$title, titleGravity=$titleGravity, titleColor=$titleColor, titleColorNight=$titleColorNight, titleSize=$titleSize, titleFont=$titleFont, titleHorizontalSpacing=$titleHorizontalSpacing, text=$text, textGravity=$textGravity, textColor=$textColor, textColorNight=$textColorNight, textSize=$textSize, textFont=$textFont, textHorizontalSpacing=$textHorizontalSpacing, textVerticalSpacing=$textVerticalSpacing)"

    /**
     * Compares every property, including lastUpdateTime and currentText. Two snapshots of the same
     * widget therefore stop being equal once switchText has moved it to another text.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class is final, so this is check works like an exact class check, and the smart cast
        // lets the lines below read other's fields directly.
        if (other !is TextWidgetBase) return false

        if (id != other.id) return false
        if (version != other.version) return false
        if (creationTime != other.creationTime) return false
        if (singleText != other.singleText) return false
        if (switchByTimeout != other.switchByTimeout) return false
        if (timeout != other.timeout) return false
        if (lastUpdateTime != other.lastUpdateTime) return false
        if (currentText != other.currentText) return false
        if (alpha != other.alpha) return false
        if (centerVertical != other.centerVertical) return false
        if (backgroundType != other.backgroundType) return false
        if (backgroundColor != other.backgroundColor) return false
        if (backgroundColorNight != other.backgroundColorNight) return false
        if (backgroundGradient != other.backgroundGradient) return false
        if (useDarkMode != other.useDarkMode) return false
        if (useTextJustification != other.useTextJustification) return false
        if (textHeight != other.textHeight) return false
        // title is nullable; != on String? treats two nulls as equal and a null against a non-null
        // as different.
        if (title != other.title) return false
        if (titleGravity != other.titleGravity) return false
        if (titleColor != other.titleColor) return false
        if (titleColorNight != other.titleColorNight) return false
        if (titleSize != other.titleSize) return false
        if (titleFont != other.titleFont) return false
        if (titleHorizontalSpacing != other.titleHorizontalSpacing) return false
        if (text != other.text) return false
        if (textGravity != other.textGravity) return false
        if (textColor != other.textColor) return false
        if (textColorNight != other.textColorNight) return false
        if (textSize != other.textSize) return false
        if (textFont != other.textFont) return false
        if (textHorizontalSpacing != other.textHorizontalSpacing) return false
        if (textVerticalSpacing != other.textVerticalSpacing) return false

        return true
    }

    /**
     * Folds each property into the result with the multiply-by-31 scheme, in the same order as
     * equals, so equal objects always get equal hashes. Int arithmetic wraps silently on overflow,
     * which only changes the hash value. Example: id 5 and version 2 give 31 * 5 + 2 = 157 before
     * creationTime is added.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + version
        // A Long hash folds its upper and lower 32 bits into one Int, so both halves of the
        // timestamp count.
        result = 31 * result + creationTime.hashCode()
        // Booleans add 1 for true and 0 for false, as they do in the other Boolean steps below.
        result = 31 * result + (if (singleText) 1 else 0)
        result = 31 * result + (if (switchByTimeout) 1 else 0)
        result = 31 * result + timeout
        result = 31 * result + lastUpdateTime.hashCode()
        result = 31 * result + currentText
        result = 31 * result + alpha
        result = 31 * result + (if (centerVertical) 1 else 0)
        result = 31 * result + backgroundType.hashCode()
        result = 31 * result + backgroundColor
        result = 31 * result + backgroundColorNight
        result = 31 * result + backgroundGradient
        result = 31 * result + (if (useDarkMode) 1 else 0)
        result = 31 * result + (if (useTextJustification) 1 else 0)
        result = 31 * result + textHeight
        // A null title adds 0, which matches equals treating two null titles as equal.
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + titleGravity
        result = 31 * result + titleColor
        result = 31 * result + titleColorNight
        result = 31 * result + titleSize
        result = 31 * result + titleFont
        result = 31 * result + titleHorizontalSpacing
        result = 31 * result + text.hashCode()
        result = 31 * result + textGravity
        result = 31 * result + textColor
        result = 31 * result + textColorNight
        result = 31 * result + textSize
        result = 31 * result + textFont
        result = 31 * result + textHorizontalSpacing
        result = 31 * result + textVerticalSpacing
        return result
    }


}
