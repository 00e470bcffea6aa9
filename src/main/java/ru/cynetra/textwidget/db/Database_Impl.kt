/*
 * Implements Database on Room's runtime for a schema at version 2 with two tables, TextWidgetBase
 * and TextData. createOpenHelper wraps a RoomOpenHelper delegate, which creates, drops and
 * validates these tables, in the SupportSQLiteOpenHelper from the configuration's factory.
 * RoomDatabase drives the delegate's callbacks and uses createInvalidationTracker to watch both
 * tables for change notifications. clearAllTables empties both tables in one transaction and then
 * compacts the file. getTextWidgetDao builds its DAO lazily and caches it in the volatile field,
 * so every caller shares one instance.
 */
package ru.cynetra.textwidget.db

import android.os.Build

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

import java.util.Collections
import java.util.HashSet

import ru.cynetra.textwidget.widget.db.TextWidgetDao
import ru.cynetra.textwidget.widget.db.TextWidgetDao_Impl

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION"])
class Database_Impl : Database() {
  @Volatile
  @JvmField
  var _textWidgetDao: TextWidgetDao_Impl? = null


  /**
   * Schema version 2 goes to the delegate, and the open helper is built from the configuration's
   * context, name and factory.
   */
  override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(2) {
      override fun createAllTables(db: SupportSQLiteDatabase) {
        // id is a plain INTEGER primary key with no AUTOINCREMENT, so callers must supply it.
        // title is the only column here that accepts NULL, and backgroundType is the only other
        // TEXT column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `TextWidgetBase` (`id` INTEGER NOT NULL, `version` INTEGER NOT NULL, `creationTime` INTEGER NOT NULL, `singleText` INTEGER NOT NULL, `switchByTimeout` INTEGER NOT NULL, `timeout` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `currentText` INTEGER NOT NULL, `alpha` INTEGER NOT NULL, `centerVertical` INTEGER NOT NULL, `backgroundType` TEXT NOT NULL, `backgroundColor` INTEGER NOT NULL, `backgroundColorNight` INTEGER NOT NULL, `backgroundGradient` INTEGER NOT NULL, `useDarkMode` INTEGER NOT NULL, `useTextJustification` INTEGER NOT NULL, `textHeight` INTEGER NOT NULL, `title` TEXT, `titleGravity` INTEGER NOT NULL, `titleColor` INTEGER NOT NULL, `titleColorNight` INTEGER NOT NULL, `titleSize` INTEGER NOT NULL, `titleFont` INTEGER NOT NULL, `titleHorizontalSpacing` INTEGER NOT NULL, `text` TEXT NOT NULL, `textGravity` INTEGER NOT NULL, `textColor` INTEGER NOT NULL, `textColorNight` INTEGER NOT NULL, `textSize` INTEGER NOT NULL, `textFont` INTEGER NOT NULL, `textHorizontalSpacing` INTEGER NOT NULL, `textVerticalSpacing` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Rows carry widgetId only as a value, with no foreign key or index, so nothing in the
        // schema ties them to a TextWidgetBase row or removes them with it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `TextData` (`order` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `widgetId` INTEGER NOT NULL, `text` TEXT NOT NULL, `title` TEXT)")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The hash stored here must stay identical to the first hash passed to RoomOpenHelper
        // below, or opening the database is treated as a schema mismatch.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '311c6e8aee22249d9cc4f522e727e945')")
      }

      // Destructive migration runs this: it removes both tables and then notifies each registered
      // callback through onDestructiveMigration.
      override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `TextWidgetBase`")
        db.execSQL("DROP TABLE IF EXISTS `TextData`")
        if (mCallbacks != null) {
          for (_i in mCallbacks!!.indices) {
            mCallbacks!![_i].onDestructiveMigration(db)
          }
        }
      }

      // By the time this runs the tables already exist, so registered callbacks may seed or read
      // them.
      override fun onCreate(db: SupportSQLiteDatabase) {
        if (mCallbacks != null) {
          for (_i in mCallbacks!!.indices) {
            mCallbacks!![_i].onCreate(db)
          }
        }
      }

      // mDatabase is set before the invalidation tracker is initialised and before callbacks run,
      // so both see the open connection.
      override fun onOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
        if (mCallbacks != null) {
          for (_i in mCallbacks!!.indices) {
            mCallbacks!![_i].onOpen(db)
          }
        }
      }

      override fun onPreMigrate(db: SupportSQLiteDatabase) {
        // Removes full-text-search sync triggers before any migration changes the tables.
        dropFtsSyncTriggers(db)
      }

      override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Compares the expected layout of each table with TableInfo.read from the file and fails at
      // the first mismatch. If TextWidgetBase differs, TextData is never checked. The failure
      // message holds both the expected and the found layout.
      override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // The capacity of 32 equals the number of columns in the CREATE TABLE statement above.
        val _columnsTextWidgetBase: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(32)
        // The 1 marks id as the first primary-key column. Every other column passes 0, meaning it
        // is not part of the key.
        _columnsTextWidgetBase.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTextWidgetBase.put("version", TableInfo.Column("version", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTextWidgetBase.put("creationTime", TableInfo.Column("creationTime", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTextWidgetBase.put("singleText", TableInfo.Column("singleText", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTextWidgetBase.put("switchByTimeout", TableInfo.Column("switchByTimeout", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTextWidgetBase.put("timeout", TableInfo.Column("timeout", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTextWidgetBase.put("lastUpdateTime", TableInfo.Column("lastUpdateTime", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTextWidgetBase.put("currentText", TableInfo.Column("currentText", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTextWidgetBase.put("alpha", TableInfo.Column("alpha", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTextWidgetBase.put("centerVertical", TableInfo.Column("centerVertical", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTextWidgetBase.put("backgroundType", TableInfo.Column("backgroundType", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTextWidgetBase.put("backgroundColor", TableInfo.Column("backgroundColor", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTextWidgetBase.put("backgroundColorNight",
            TableInfo.Column("backgroundColorNight", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTextWidgetBase.put("backgroundGradient", TableInfo.Column("backgroundGradient",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTextWidgetBase.put("useDarkMode", TableInfo.Column("useDarkMode", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTextWidgetBase.put("useTextJustification",
            TableInfo.Column("useTextJustification", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTextWidgetBase.put("textHeight", TableInfo.Column("textHeight", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // notNull is false only for title, matching the only nullable column in the CREATE
        // statement. A NOT NULL title in the file would fail validation.
        _columnsTextWidgetBase.put("title", TableInfo.Column("title", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTextWidgetBase.put("titleGravity", TableInfo.Column("titleGravity", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTextWidgetBase.put("titleColor", TableInfo.Column("titleColor", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTextWidgetBase.put("titleColorNight", TableInfo.Column("titleColorNight", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTextWidgetBase.put("titleSize", TableInfo.Column("titleSize", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTextWidgetBase.put("titleFont", TableInfo.Column("titleFont", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTextWidgetBase.put("titleHorizontalSpacing",
            TableInfo.Column("titleHorizontalSpacing", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTextWidgetBase.put("text", TableInfo.Column("text", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTextWidgetBase.put("textGravity", TableInfo.Column("textGravity", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTextWidgetBase.put("textColor", TableInfo.Column("textColor", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTextWidgetBase.put("textColorNight", TableInfo.Column("textColorNight", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTextWidgetBase.put("textSize", TableInfo.Column("textSize", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTextWidgetBase.put("textFont", TableInfo.Column("textFont", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTextWidgetBase.put("textHorizontalSpacing",
            TableInfo.Column("textHorizontalSpacing", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTextWidgetBase.put("textVerticalSpacing", TableInfo.Column("textVerticalSpacing",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Both sets are empty because the table declares no foreign keys or indices. Adding either
        // to the CREATE statement requires the same entry here.
        val _foreignKeysTextWidgetBase: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesTextWidgetBase: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoTextWidgetBase: TableInfo = TableInfo("TextWidgetBase", _columnsTextWidgetBase,
            _foreignKeysTextWidgetBase, _indicesTextWidgetBase)
        val _existingTextWidgetBase: TableInfo = TableInfo.read(db, "TextWidgetBase")
        // Equality covers the table name, the column map and the foreign-key and index sets, so a
        // column with the wrong type, nullability or key position fails the check.
        if (!_infoTextWidgetBase.equals(_existingTextWidgetBase)) {
          return RoomOpenHelper.ValidationResult(false,
              "TextWidgetBase(ru.cynetra.textwidget.widget.db.TextWidgetBase).\n Expected:\n" +
              _infoTextWidgetBase + "\n Found:\n" + _existingTextWidgetBase)
        }
        // Four entries. order is the primary key at position 1 and is the only key column.
        val _columnsTextData: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(4)
        _columnsTextData.put("order", TableInfo.Column("order", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTextData.put("widgetId", TableInfo.Column("widgetId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTextData.put("text", TableInfo.Column("text", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // title may be NULL here as well, while text may not.
        _columnsTextData.put("title", TableInfo.Column("title", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTextData: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesTextData: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoTextData: TableInfo = TableInfo("TextData", _columnsTextData, _foreignKeysTextData,
            _indicesTextData)
        val _existingTextData: TableInfo = TableInfo.read(db, "TextData")
        if (!_infoTextData.equals(_existingTextData)) {
          return RoomOpenHelper.ValidationResult(false,
              "TextData(ru.cynetra.textwidget.widget.db.TextData).\n Expected:\n" +
              _infoTextData + "\n Found:\n" + _existingTextData)
        }
        // Only reached when both tables match, so the open can continue.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "311c6e8aee22249d9cc4f522e727e945", "8fb77ec2247f412b8e96654efc77b13c")
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
        .callback(_openCallback).build()
    // The factory in the configuration picks the concrete SQLite helper. This class only describes
    // the callback and the file name.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    // There are no shadow tables or views to map, so only changes to these two tables trigger
    // invalidation.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "TextWidgetBase", "TextData")
  }

  /**
   * Deletes every row but keeps the schema. Calling it on the main thread fails the assertion
   * before any work is done.
   */
  override fun clearAllTables() {
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    // On API 21 and above, foreign-key checks are deferred to commit inside the transaction. Below
    // that, enforcement is switched off around it.
    val _supportsDeferForeignKeys: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    try {
      if (!_supportsDeferForeignKeys) {
        // Runs before beginTransaction because SQLite ignores changes to foreign_keys while a
        // transaction is open.
        _db.execSQL("PRAGMA foreign_keys = FALSE")
      }
      super.beginTransaction()
      if (_supportsDeferForeignKeys) {
        // Lets the two DELETEs run in either order without an intermediate constraint failure,
        // since checks wait until commit.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE")
      }
      _db.execSQL("DELETE FROM `TextWidgetBase`")
      _db.execSQL("DELETE FROM `TextData`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE")
      }
      // Forces a full WAL checkpoint so that VACUUM can reclaim space. The returned cursor is
      // closed right away to release it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    // The DAO is listed with an empty list because it needs no type converters.
    _typeConvertersMap.put(TextWidgetDao::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    // Empty because no auto-migration specs are declared.
    return _autoMigrationSpecsSet
  }

  override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    // Returns no auto-migrations, so moving from an older version relies on migrations or fallback
    // supplied through the configuration.
    return _autoMigrations
  }

  /**
   * Uses double-checked locking. Callers after the first get the cached DAO without taking the
   * lock.
   */
  override fun getTextWidgetDao(): TextWidgetDao {
    _textWidgetDao?.let { return it }
    synchronized(this) {
      // Re-checked under the lock because two threads can both pass the unlocked check before
      // either one assigns the field.
      if (_textWidgetDao == null) {
        _textWidgetDao = TextWidgetDao_Impl(this)
      }
      return _textWidgetDao!!
    }
  }
}
