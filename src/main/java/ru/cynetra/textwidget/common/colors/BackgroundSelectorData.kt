/*
 * Holds the color grid, as rows of color resource ids, and the gradients to offer.
 */
package ru.cynetra.textwidget.common.colors

data class BackgroundSelectorData(
    val colorsData: List<List<Int>>,
    val gradientsData: List<WidgetGradient>,
)
