/*
 * Lets callers reach the TextWidget component and its inject methods through this interface.
 */
package ru.cynetra.textwidget.widget.di

interface TextWidgetDependencyProvider {
    val textWidgetComponent: TextWidget
}
