/*
 * Room data access for widgets: base rows and text rows are written and removed by separate
 * queries, and save and delete combine those steps for one widget id.
 */
package ru.cynetra.textwidget.widget.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
abstract class TextWidgetDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun addTextWidgetBase(widgetConfig: TextWidgetBase)

    @Query("DELETE FROM TextWidgetBase WHERE id = :widgetId")
    abstract fun deleteTextWidgetBase(widgetId: Int)

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun addTextData(list: List<TextData>)

    @Transaction
    @Query("DELETE FROM TextData WHERE widgetId = :widgetId")
    abstract fun deleteTextWidgetData(widgetId: Int)

    /**
     * Returns null when no base row has this id; otherwise it returns the row with its texts
     * attached.
     */
    @Transaction
    @Query("SELECT * FROM TextWidgetBase WHERE id = :widgetId")
    abstract suspend fun get(widgetId: Int): TextWidgetConfig?

    @Transaction
    @Query("SELECT * FROM TextWidgetBase")
    abstract fun getAll(): Flow<List<TextWidgetConfig>>

    /**
     * Changes only the two rotation fields and leaves the rest of the row and its texts alone.
     */
    @Query("UPDATE TextWidgetBase SET lastUpdateTime = :lastUpdateTime, currentText = :currentText WHERE id = :widgetId")
    abstract suspend fun switchText(widgetId: Int, lastUpdateTime: Long, currentText: Int)

    /**
     * Clearing the old texts first removes entries beyond the new list's length, which REPLACE
     * alone would keep; shrinking from 5 texts to 3 leaves no stale rows at order 3 and 4.
     */
    open suspend fun save(config: TextWidgetConfig) {
        deleteTextWidgetData(config.base.id)
        addTextData(config.textData)
        addTextWidgetBase(config.base)
    }

    /**
     * Removes the base row and then the texts under the same id.
     */
    open suspend fun delete(widgetId: Int) {
        deleteTextWidgetBase(widgetId)
        deleteTextWidgetData(widgetId)
    }
}
