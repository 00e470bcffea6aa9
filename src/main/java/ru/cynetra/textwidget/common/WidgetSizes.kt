/*
 * Holds a widget's landscape and portrait dimensions, and toString names all four.
 */
package ru.cynetra.textwidget.common

class WidgetSizes(
    val landHeight: Int,
    val landWidth: Int,
    val portWidth: Int,
    val portHeight: Int
) {
    override fun toString(): String =
        "(landHeight=$landHeight, landWidth=$landWidth, portWidth=$portWidth, portHeight=$portHeight)"
}
