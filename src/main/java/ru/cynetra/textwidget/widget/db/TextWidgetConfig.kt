/*
 * Room result type that joins a widget's base row with every TextData row whose widgetId equals
 * that row's id; Room fills textData when a query returns this type. Equality compares base and
 * then the list element by element, so the same texts in a different order compare unequal.
 */
package ru.cynetra.textwidget.widget.db

import androidx.room.Embedded
import androidx.room.Relation

class TextWidgetConfig(
    @Embedded
    val base: TextWidgetBase,
    @Relation(entity = TextData::class, parentColumn = "id", entityColumn = "widgetId")
    val textData: MutableList<TextData>,
) {
    override fun toString() =
        "TextWidgetConfig(base=$base, textData=$textData)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextWidgetConfig) return false

        if (base != other.base) return false
        if (textData != other.textData) return false

        return true
    }

    override fun hashCode(): Int {
        var result = base.hashCode()
        result = 31 * result + textData.hashCode()
        return result
    }
}
