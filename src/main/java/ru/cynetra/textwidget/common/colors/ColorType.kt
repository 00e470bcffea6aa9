/*
 * Opens the selector on the color tab with initialColor previewed; onlyColors hides the tab
 * toggle.
 */
package ru.cynetra.textwidget.common.colors

class ColorType(
    val onlyColors: Boolean,
    val initialColor: Int,
    data: BackgroundSelectorData,
) : ColorSelectorParams(data)
