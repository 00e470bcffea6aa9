/*
 * Lists the two background kinds a stored widget can have.
 */
package ru.cynetra.textwidget.widget.db

/**
 * Stored by name in the TEXT column backgroundType.
 */
enum class BackgroundType {
    COLOR,
    GRADIENT
}
