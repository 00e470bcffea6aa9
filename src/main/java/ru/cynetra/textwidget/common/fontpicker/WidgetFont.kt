/*
 * Fixed description of one font: id, three layouts, family, label.
 */
package ru.cynetra.textwidget.common.fontpicker

class WidgetFont(
    val fontId: Int,
    val layoutId: Int,
    val layoutIdCenter: Int,
    val layoutIdEnd: Int,
    val familyName: String,
    val displayName: String
)
