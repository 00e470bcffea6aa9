/*
 * Holds an id with two drawable resource ids, drawableRes and drawableResNight.
 */
package ru.cynetra.textwidget.common.colors

class WidgetGradient(val id: Int,
                     val drawableRes: Int,
                     val drawableResNight: Int
) {

}
