/*
 * Room entity for one text of a widget, keyed by the widget id plus its position order, with an
 * optional title.
 */
package ru.cynetra.textwidget.widget.db

import androidx.room.Entity

@Entity(primaryKeys = ["widgetId", "order"])
class TextData(
    var order: Int,
    val widgetId: Int,
    var text: String,
    var title: String?,
) {

    override fun toString() = "$title -- $text"

    /**
     * Equality and hashing skip order, so two entries with the same widget, text and title at
     * different positions count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as TextData

        if (widgetId != other.widgetId) return false
        if (text != other.text) return false
        if (title != other.title) return false

        return true
    }

    override fun hashCode(): Int {
        var result = widgetId
        result = 31 * result + text.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        return result
    }
}
