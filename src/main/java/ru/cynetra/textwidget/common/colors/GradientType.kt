/*
 * Extends ColorSelectorParams with a selectedId, passing data to the base.
 */
package ru.cynetra.textwidget.common.colors

class GradientType(val selectedId: Int, data: BackgroundSelectorData) : ColorSelectorParams(data) {

}
