/*
 * Declares an abstract Room database whose only member hands out the TextWidgetDao.
 */
package ru.cynetra.textwidget.db

import androidx.room.RoomDatabase

import ru.cynetra.textwidget.widget.db.TextWidgetDao

abstract class Database : RoomDatabase() {
    abstract fun getTextWidgetDao(): TextWidgetDao
}
