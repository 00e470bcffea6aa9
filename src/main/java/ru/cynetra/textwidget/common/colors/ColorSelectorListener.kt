/*
 * Receives a picked color or gradient, tagged with the requestId the selector was created with.
 */
package ru.cynetra.textwidget.common.colors

interface ColorSelectorListener {
    fun onColorSelected(requestId: Int, color: Int)
    fun onGradientSelected(requestId: Int, gradient: WidgetGradient)
}
