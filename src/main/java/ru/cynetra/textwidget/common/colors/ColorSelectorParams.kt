/*
 * Base of the selector's opening options; carries the colors and gradients to offer.
 */
package ru.cynetra.textwidget.common.colors

abstract class ColorSelectorParams(
    val data: BackgroundSelectorData,
)
