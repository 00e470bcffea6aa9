/*
 * Stores and loads text widget configurations in two SQLite tables through Room: TextWidgetBase
 * rows hold one widget's settings, and TextData rows hold its texts, linked by widgetId. The
 * insertion adapters and shared statements are built once in init and reused by every write, and
 * each blocking write opens and closes its own transaction. Reads select TextWidgetBase rows, put
 * their ids into a LongSparseArray, fill that map with matching TextData rows in a second query,
 * and then pair each base row with its list as a TextWidgetConfig. delete and save run the
 * superclass logic inside one suspending transaction, so their writes commit or roll back
 * together.
 */
package ru.cynetra.textwidget.widget.db

import android.database.Cursor
import android.os.CancellationSignal
import androidx.collection.LongSparseArray
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteStatement
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable

/**
 * Every query and statement below runs against the one RoomDatabase passed in. The five statement
 * fields are created once per instance in init and shared by all callers, so each use must acquire
 * a statement before binding and release it afterwards.
 */
@Suppress("unchecked_cast")
class TextWidgetDao_Impl(
    private val __db: RoomDatabase,
) : TextWidgetDao() {

    /**
     * Writes a whole TextWidgetBase with INSERT OR REPLACE. When the new row conflicts with an
     * existing key or unique constraint, SQLite deletes the old row and writes the new one, so the
     * same method both creates and overwrites.
     */
    private val __insertionAdapterOfTextWidgetBase: EntityInsertionAdapter<TextWidgetBase>

    /**
     * Writes TextData rows with INSERT OR REPLACE, one statement execution per list element, using
     * the same conflict rule as the base adapter.
     */
    private val __insertionAdapterOfTextData: EntityInsertionAdapter<TextData>

    /**
     * Backs switchText: a shared UPDATE with three placeholders, which are bound in the order
     * lastUpdateTime, currentText and id.
     */
    private val __preparedStmtOfSwitchText: SharedSQLiteStatement

    /**
     * Backs deleteTextWidgetBase. It touches only the TextWidgetBase table.
     */
    private val __preparedStmtOfDeleteTextWidgetBase: SharedSQLiteStatement

    /**
     * Backs deleteTextWidgetData. It removes every TextData row of one widget.
     */
    private val __preparedStmtOfDeleteTextWidgetData: SharedSQLiteStatement

    init {
        this.__insertionAdapterOfTextWidgetBase = object : EntityInsertionAdapter<TextWidgetBase>(__db) {
            // There are 32 placeholders, and their order must match the bind indices 1 to 32
            // below. Adding, removing or moving a column requires changing the column list, the
            // placeholders, every bind index, and the column reads in get and getAll.
            public override fun createQuery(): String = "INSERT OR REPLACE INTO `TextWidgetBase` (`id`,`version`,`creationTime`,`singleText`,`switchByTimeout`,`timeout`,`lastUpdateTime`,`currentText`,`alpha`,`centerVertical`,`backgroundType`,`backgroundColor`,`backgroundColorNight`,`backgroundGradient`,`useDarkMode`,`useTextJustification`,`textHeight`,`title`,`titleGravity`,`titleColor`,`titleColorNight`,`titleSize`,`titleFont`,`titleHorizontalSpacing`,`text`,`textGravity`,`textColor`,`textColorNight`,`textSize`,`textFont`,`textHorizontalSpacing`,`textVerticalSpacing`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            // Each Int is widened with toLong because SQLite binds integers only as 64-bit values.
            // Booleans are stored as 1 or 0, the enum is stored as its name string, and the
            // nullable strings are bound as SQL NULL when absent.
            public override fun bind(stmt: SupportSQLiteStatement, `value`: TextWidgetBase) {
                stmt.bindLong(1, `value`.id.toLong())
                stmt.bindLong(2, `value`.version.toLong())
                stmt.bindLong(3, `value`.creationTime)
                // A Boolean becomes an integer column. For example, singleText = true is stored as
                // 1, and the readers turn any non-zero value back into true.
                val _tmp: Int = if (`value`.singleText) 1 else 0
                stmt.bindLong(4, _tmp.toLong())
                val _tmp_1: Int = if (`value`.switchByTimeout) 1 else 0
                stmt.bindLong(5, _tmp_1.toLong())
                stmt.bindLong(6, `value`.timeout.toLong())
                stmt.bindLong(7, `value`.lastUpdateTime)
                stmt.bindLong(8, `value`.currentText.toLong())
                stmt.bindLong(9, `value`.alpha.toLong())
                val _tmp_2: Int = if (`value`.centerVertical) 1 else 0
                stmt.bindLong(10, _tmp_2.toLong())
                // A null backgroundType is written as NULL. Otherwise it is written as "COLOR" or
                // "GRADIENT", which are the only strings __BackgroundType_stringToEnum accepts
                // when reading.
                val _tmp_3: BackgroundType? = `value`.backgroundType
                if (_tmp_3 == null) {
                    stmt.bindNull(11)
                } else {
                    stmt.bindString(11, __BackgroundType_enumToString(_tmp_3))
                }
                stmt.bindLong(12, `value`.backgroundColor.toLong())
                stmt.bindLong(13, `value`.backgroundColorNight.toLong())
                stmt.bindLong(14, `value`.backgroundGradient.toLong())
                val _tmp_4: Int = if (`value`.useDarkMode) 1 else 0
                stmt.bindLong(15, _tmp_4.toLong())
                val _tmp_5: Int = if (`value`.useTextJustification) 1 else 0
                stmt.bindLong(16, _tmp_5.toLong())
                stmt.bindLong(17, `value`.textHeight.toLong())
                // title may be NULL in the table. The readers keep a NULL title as null.
                val _tmp_6: String? = `value`.title
                if (_tmp_6 == null) {
                    stmt.bindNull(18)
                } else {
                    stmt.bindString(18, _tmp_6)
                }
                stmt.bindLong(19, `value`.titleGravity.toLong())
                stmt.bindLong(20, `value`.titleColor.toLong())
                stmt.bindLong(21, `value`.titleColorNight.toLong())
                stmt.bindLong(22, `value`.titleSize.toLong())
                stmt.bindLong(23, `value`.titleFont.toLong())
                stmt.bindLong(24, `value`.titleHorizontalSpacing.toLong())
                // A NULL is bound here when text is null. get and getAll apply !! to this column,
                // so a widget row with a NULL text makes those reads throw.
                val _tmp_7: String? = `value`.text
                if (_tmp_7 == null) {
                    stmt.bindNull(25)
                } else {
                    stmt.bindString(25, _tmp_7)
                }
                stmt.bindLong(26, `value`.textGravity.toLong())
                stmt.bindLong(27, `value`.textColor.toLong())
                stmt.bindLong(28, `value`.textColorNight.toLong())
                stmt.bindLong(29, `value`.textSize.toLong())
                stmt.bindLong(30, `value`.textFont.toLong())
                stmt.bindLong(31, `value`.textHorizontalSpacing.toLong())
                stmt.bindLong(32, `value`.textVerticalSpacing.toLong())
            }
        }
        this.__insertionAdapterOfTextData = object : EntityInsertionAdapter<TextData>(__db) {
            // nullif turns a bound order of 0 into NULL before the insert, while any other value
            // is stored unchanged. For example, order 0 is written as NULL and order 3 is written
            // as 3.
            public override fun createQuery(): String = "INSERT OR REPLACE INTO `TextData` (`order`,`widgetId`,`text`,`title`) VALUES (nullif(?, 0),?,?,?)"

            // The bind indices follow the column list above: 1 is order, 2 is widgetId, 3 is text
            // and 4 is title. The two strings are bound as NULL when they are null.
            public override fun bind(stmt: SupportSQLiteStatement, `value`: TextData) {
                stmt.bindLong(1, `value`.order.toLong())
                stmt.bindLong(2, `value`.widgetId.toLong())
                val _tmp: String? = `value`.text
                if (_tmp == null) {
                    stmt.bindNull(3)
                } else {
                    stmt.bindString(3, _tmp)
                }
                val _tmp_1: String? = `value`.title
                if (_tmp_1 == null) {
                    stmt.bindNull(4)
                } else {
                    stmt.bindString(4, _tmp_1)
                }
            }
        }
        this.__preparedStmtOfSwitchText = object : SharedSQLiteStatement(__db) {
            // When no row has the given id, the update changes nothing and raises no error.
            public override fun createQuery(): String = "update TextWidgetBase set lastUpdateTime = ?, currentText = ? where id == ?"
        }
        this.__preparedStmtOfDeleteTextWidgetBase = object : SharedSQLiteStatement(__db) {
            // Leaves TextData rows with this widgetId in place; a caller that needs them gone must
            // also call deleteTextWidgetData.
            public override fun createQuery(): String = "delete from TextWidgetBase where id == ?"
        }
        this.__preparedStmtOfDeleteTextWidgetData = object : SharedSQLiteStatement(__db) {
            // Matches on widgetId, not on order, so all texts of the widget go at once. A widget
            // with no texts leaves the table unchanged.
            public override fun createQuery(): String = "delete from TextData where widgetId == ?"
        }
    }

    /**
     * Blocking call that inserts or replaces one base row in its own transaction.
     */
    public override fun addTextWidgetBase(textWidgetBase: TextWidgetBase) {
        // Throws when called from inside a suspending withTransaction block, because that
        // transaction belongs to a different coroutine context.
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            __insertionAdapterOfTextWidgetBase.insert(textWidgetBase)
            // Runs only if the insert did not throw. Without this call, endTransaction rolls back.
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Inserts the whole list inside one transaction. If any element fails, every earlier element
     * of the same call is rolled back. An empty list commits an empty transaction.
     */
    public override fun addTextData(textData: List<TextData>) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            __insertionAdapterOfTextData.insert(textData)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * A suspending call. withTransaction commits only when the base implementation returns
     * normally, and if that implementation throws, none of its writes are kept.
     */
    public override suspend fun delete(id: Int) {
        // Runs the base implementation inside a single transaction
        __db.withTransaction {
            super@TextWidgetDao_Impl.delete(id)
        }
    }

    /**
     * CoroutinesRoom.execute with inTransaction set to true runs the Callable off the calling
     * coroutine, on Room's transaction executor, and suspends until it finishes.
     */
    public override suspend fun switchText(
        id: Int,
        lastUpdateTime: Long,
        currentText: Int,
    ) {
        return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
            public override fun call() {
                // The statement is acquired and bound before the transaction begins. The finally
                // block below returns it for the next caller, even when the update throws.
                val _stmt: SupportSQLiteStatement = __preparedStmtOfSwitchText.acquire()
                var _argIndex: Int = 1
                // Example: switchText(5, 1000L, 2) binds 1000 to slot 1, 2 to slot 2 and 5 to slot
                // 3, which runs "set lastUpdateTime = 1000, currentText = 2 where id == 5".
                _stmt.bindLong(_argIndex, lastUpdateTime)
                _argIndex = 2
                _stmt.bindLong(_argIndex, currentText.toLong())
                _argIndex = 3
                _stmt.bindLong(_argIndex, id.toLong())
                __db.beginTransaction()
                try {
                    // The count of affected rows is ignored, so updating an id that does not exist
                    // still succeeds.
                    _stmt.executeUpdateDelete()
                    __db.setTransactionSuccessful()
                } finally {
                    __db.endTransaction()
                    // The statement is released after endTransaction. This keeps the shared
                    // statement available even when the update or the commit fails.
                    __preparedStmtOfSwitchText.release(_stmt)
                }
            }
        })
    }

    /**
     * Blocking delete of a single base row, with the same transaction and release pattern as
     * switchText.
     */
    public override fun deleteTextWidgetBase(id: Int) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteTextWidgetBase.acquire()
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfDeleteTextWidgetBase.release(_stmt)
        }
    }

    /**
     * Blocking delete of all text rows whose widgetId equals id. The parameter is a widget id, not
     * a TextData order.
     */
    public override fun deleteTextWidgetData(id: Int) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteTextWidgetData.acquire()
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfDeleteTextWidgetData.release(_stmt)
        }
    }

    /**
     * Returns null when no TextWidgetBase row has this id. Otherwise it returns that row with all
     * of its TextData rows, or with an empty list when it has none.
     */
    public override suspend fun get(id: Int): TextWidgetConfig? {
        val _sql: String = "select * from TextWidgetBase where id == ?"
        // Takes a pooled query object with one argument slot. It is released in the finally block
        // inside the Callable, after the cursor closes.
        val _statement: RoomSQLiteQuery = acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, id.toLong())
        // The CancellationSignal is given to CoroutinesRoom.execute so that cancelling the calling
        // coroutine can abort the running query.
        val _cancellationSignal: CancellationSignal? = createCancellationSignal()
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, object : Callable<TextWidgetConfig?> {
            public override fun call(): TextWidgetConfig? {
                // The base query and the TextData query run in one transaction, so no write can
                // land between them and the texts always match the selected rows.
                __db.beginTransaction()
                try {
                    val _cursor: Cursor = query(__db, _statement, true, null)
                    try {
                        // getColumnIndexOrThrow throws IllegalArgumentException when a column is
                        // missing. Because the query uses select *, the table must have all 32
                        // columns.
                        val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                        val _cursorIndexOfVersion: Int = getColumnIndexOrThrow(_cursor, "version")
                        val _cursorIndexOfCreationTime: Int = getColumnIndexOrThrow(_cursor,
                            "creationTime")
                        val _cursorIndexOfSingleText: Int = getColumnIndexOrThrow(_cursor,
                            "singleText")
                        val _cursorIndexOfSwitchByTimeout: Int = getColumnIndexOrThrow(_cursor,
                            "switchByTimeout")
                        val _cursorIndexOfTimeout: Int = getColumnIndexOrThrow(_cursor,
                            "timeout")
                        val _cursorIndexOfLastUpdateTime: Int = getColumnIndexOrThrow(_cursor,
                            "lastUpdateTime")
                        val _cursorIndexOfCurrentText: Int = getColumnIndexOrThrow(_cursor,
                            "currentText")
                        val _cursorIndexOfAlpha: Int = getColumnIndexOrThrow(_cursor, "alpha")
                        val _cursorIndexOfCenterVertical: Int = getColumnIndexOrThrow(_cursor,
                            "centerVertical")
                        val _cursorIndexOfBackgroundType: Int = getColumnIndexOrThrow(_cursor,
                            "backgroundType")
                        val _cursorIndexOfBackgroundColor: Int = getColumnIndexOrThrow(_cursor,
                            "backgroundColor")
                        val _cursorIndexOfBackgroundColorNight: Int = getColumnIndexOrThrow(_cursor,
                            "backgroundColorNight")
                        val _cursorIndexOfBackgroundGradient: Int = getColumnIndexOrThrow(_cursor,
                            "backgroundGradient")
                        val _cursorIndexOfUseDarkMode: Int = getColumnIndexOrThrow(_cursor,
                            "useDarkMode")
                        val _cursorIndexOfUseTextJustification: Int = getColumnIndexOrThrow(_cursor,
                            "useTextJustification")
                        val _cursorIndexOfTextHeight: Int = getColumnIndexOrThrow(_cursor,
                            "textHeight")
                        val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
                        val _cursorIndexOfTitleGravity: Int = getColumnIndexOrThrow(_cursor,
                            "titleGravity")
                        val _cursorIndexOfTitleColor: Int = getColumnIndexOrThrow(_cursor,
                            "titleColor")
                        val _cursorIndexOfTitleColorNight: Int = getColumnIndexOrThrow(_cursor,
                            "titleColorNight")
                        val _cursorIndexOfTitleSize: Int = getColumnIndexOrThrow(_cursor,
                            "titleSize")
                        val _cursorIndexOfTitleFont: Int = getColumnIndexOrThrow(_cursor,
                            "titleFont")
                        val _cursorIndexOfTitleHorizontalSpacing: Int = getColumnIndexOrThrow(_cursor,
                            "titleHorizontalSpacing")
                        val _cursorIndexOfText: Int = getColumnIndexOrThrow(_cursor, "text")
                        val _cursorIndexOfTextGravity: Int = getColumnIndexOrThrow(_cursor,
                            "textGravity")
                        val _cursorIndexOfTextColor: Int = getColumnIndexOrThrow(_cursor,
                            "textColor")
                        val _cursorIndexOfTextColorNight: Int = getColumnIndexOrThrow(_cursor,
                            "textColorNight")
                        val _cursorIndexOfTextSize: Int = getColumnIndexOrThrow(_cursor,
                            "textSize")
                        val _cursorIndexOfTextFont: Int = getColumnIndexOrThrow(_cursor,
                            "textFont")
                        val _cursorIndexOfTextHorizontalSpacing: Int = getColumnIndexOrThrow(_cursor,
                            "textHorizontalSpacing")
                        val _cursorIndexOfTextVerticalSpacing: Int = getColumnIndexOrThrow(_cursor,
                            "textVerticalSpacing")
                        // First pass over the cursor: each distinct id becomes a key with an empty
                        // list. If an id occurs twice, the existing list is kept.
                        val _collectionTexts: LongSparseArray<ArrayList<TextData>> = LongSparseArray<ArrayList<TextData>>()
                        while (_cursor.moveToNext()) {
                            val _tmpKey: Long = _cursor.getLong(_cursorIndexOfId)
                            if (_collectionTexts.get(_tmpKey) == null) {
                                _collectionTexts.put(_tmpKey, ArrayList<TextData>())
                            }
                        }
                        // Rewinds the cursor to before its first row, because the first pass moved
                        // it to the end and the rows are read again below.
                        _cursor.moveToPosition(-1)
                        // Fills each list in _collectionTexts in place with the TextData rows
                        // whose widgetId equals that key.
                        __fetchRelationshipTextDataAsruCynetraTextwidgetWidgetDbTextData(_collectionTexts)
                        // Only the first row is used. An empty cursor gives a null result, and the
                        // transaction still commits.
                        val _result: TextWidgetConfig?
                        if (_cursor.moveToFirst()) {
                            val _tmpBase: TextWidgetBase
                            val _tmpId: Int = _cursor.getInt(_cursorIndexOfId)
                            val _tmpVersion: Int = _cursor.getInt(_cursorIndexOfVersion)
                            val _tmpCreationTime: Long = _cursor.getLong(_cursorIndexOfCreationTime)
                            val _tmpSingleText: Boolean
                            // Any non-zero integer reads as true. For example, 1 and 7 both give
                            // true, and only 0 gives false.
                            val _tmp: Int = _cursor.getInt(_cursorIndexOfSingleText)
                            _tmpSingleText = _tmp != 0
                            val _tmpSwitchByTimeout: Boolean
                            val _tmp_1: Int = _cursor.getInt(_cursorIndexOfSwitchByTimeout)
                            _tmpSwitchByTimeout = _tmp_1 != 0
                            val _tmpTimeout: Int = _cursor.getInt(_cursorIndexOfTimeout)
                            val _tmpLastUpdateTime: Long = _cursor.getLong(_cursorIndexOfLastUpdateTime)
                            val _tmpCurrentText: Int = _cursor.getInt(_cursorIndexOfCurrentText)
                            val _tmpAlpha: Int = _cursor.getInt(_cursorIndexOfAlpha)
                            val _tmpCenterVertical: Boolean
                            val _tmp_2: Int = _cursor.getInt(_cursorIndexOfCenterVertical)
                            _tmpCenterVertical = _tmp_2 != 0
                            // An unknown string throws IllegalArgumentException. A NULL column
                            // yields null, which then fails at the !! in the constructor call
                            // below.
                            val _tmpBackgroundType: BackgroundType? =
                                __BackgroundType_stringToEnum(_cursor.getString(_cursorIndexOfBackgroundType))
                            val _tmpBackgroundColor: Int = _cursor.getInt(_cursorIndexOfBackgroundColor)
                            val _tmpBackgroundColorNight: Int =
                                _cursor.getInt(_cursorIndexOfBackgroundColorNight)
                            val _tmpBackgroundGradient: Int = _cursor.getInt(_cursorIndexOfBackgroundGradient)
                            val _tmpUseDarkMode: Boolean
                            val _tmp_4: Int = _cursor.getInt(_cursorIndexOfUseDarkMode)
                            _tmpUseDarkMode = _tmp_4 != 0
                            val _tmpUseTextJustification: Boolean
                            val _tmp_5: Int = _cursor.getInt(_cursorIndexOfUseTextJustification)
                            _tmpUseTextJustification = _tmp_5 != 0
                            val _tmpTextHeight: Int = _cursor.getInt(_cursorIndexOfTextHeight)
                            val _tmpTitle: String?
                            if (_cursor.isNull(_cursorIndexOfTitle)) {
                                _tmpTitle = null
                            } else {
                                _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
                            }
                            val _tmpTitleGravity: Int = _cursor.getInt(_cursorIndexOfTitleGravity)
                            val _tmpTitleColor: Int = _cursor.getInt(_cursorIndexOfTitleColor)
                            val _tmpTitleColorNight: Int = _cursor.getInt(_cursorIndexOfTitleColorNight)
                            val _tmpTitleSize: Int = _cursor.getInt(_cursorIndexOfTitleSize)
                            val _tmpTitleFont: Int = _cursor.getInt(_cursorIndexOfTitleFont)
                            val _tmpTitleHorizontalSpacing: Int =
                                _cursor.getInt(_cursorIndexOfTitleHorizontalSpacing)
                            val _tmpText: String?
                            if (_cursor.isNull(_cursorIndexOfText)) {
                                _tmpText = null
                            } else {
                                _tmpText = _cursor.getString(_cursorIndexOfText)
                            }
                            val _tmpTextGravity: Int = _cursor.getInt(_cursorIndexOfTextGravity)
                            val _tmpTextColor: Int = _cursor.getInt(_cursorIndexOfTextColor)
                            val _tmpTextColorNight: Int = _cursor.getInt(_cursorIndexOfTextColorNight)
                            val _tmpTextSize: Int = _cursor.getInt(_cursorIndexOfTextSize)
                            val _tmpTextFont: Int = _cursor.getInt(_cursorIndexOfTextFont)
                            val _tmpTextHorizontalSpacing: Int =
                                _cursor.getInt(_cursorIndexOfTextHorizontalSpacing)
                            val _tmpTextVerticalSpacing: Int =
                                _cursor.getInt(_cursorIndexOfTextVerticalSpacing)
                            // backgroundType and text are forced non-null with !!, so a NULL in
                            // either column throws NullPointerException. The exception leaves the
                            // Callable, and the read transaction ends without being marked
                            // successful. title may stay null.
                            _tmpBase = TextWidgetBase(_tmpId,_tmpVersion,_tmpCreationTime,_tmpSingleText,_tmpSwitchByTimeout,_tmpTimeout,_tmpLastUpdateTime,_tmpCurrentText,_tmpAlpha,_tmpCenterVertical,_tmpBackgroundType!!,_tmpBackgroundColor,_tmpBackgroundColorNight,_tmpBackgroundGradient,_tmpUseDarkMode,_tmpUseTextJustification,_tmpTextHeight,_tmpTitle,_tmpTitleGravity,_tmpTitleColor,_tmpTitleColorNight,_tmpTitleSize,_tmpTitleFont,_tmpTitleHorizontalSpacing,_tmpText!!,_tmpTextGravity,_tmpTextColor,_tmpTextColorNight,_tmpTextSize,_tmpTextFont,_tmpTextHorizontalSpacing,_tmpTextVerticalSpacing)
                            // Looks up this row's texts by id. Every id was added as a key in the
                            // first pass, so the empty-list fallback is only reached if that pass
                            // is changed.
                            val _tmpTextsCollection: ArrayList<TextData>? =
                                _collectionTexts.get(_cursor.getLong(_cursorIndexOfId))
                            val _tmpTexts: ArrayList<TextData> =
                                _tmpTextsCollection ?: ArrayList<TextData>()
                            _result = TextWidgetConfig(_tmpBase, _tmpTexts)
                        } else {
                            _result = null
                        }
                        // Marks the transaction successful before returning. The inner finally
                        // closes the cursor and releases the statement first, and then the outer
                        // finally ends the transaction.
                        __db.setTransactionSuccessful()
                        return _result
                    } finally {
                        _cursor.close()
                        _statement.release()
                    }
                } finally {
                    __db.endTransaction()
                }
            }
        })
    }

    /**
     * Returns a Flow that re-runs this query and emits a fresh list whenever either table changes.
     * One statement object serves every re-run of this Flow, so it is not released after each
     * call.
     */
    public override fun getAll(): Flow<List<TextWidgetConfig>> {
        val _sql: String = "select * from TextWidgetBase"
        val _statement: RoomSQLiteQuery = acquire(_sql, 0)
        // Both tables are observed, so a change to only the TextData rows still triggers a new
        // emission. For example, calling addTextData for a widget makes collectors receive the
        // whole list again.
        return CoroutinesRoom.createFlow(__db, true, arrayOf("TextData","TextWidgetBase"), object :
                Callable<List<TextWidgetConfig>> {
            public override fun call(): List<TextWidgetConfig> {
                __db.beginTransaction()
                try {
                    // As in get, the base rows and their texts are read inside one transaction, so
                    // each emission is consistent across the two tables.
                    val _cursor: Cursor = query(__db, _statement, true, null)
                    try {
                        val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                        val _cursorIndexOfVersion: Int = getColumnIndexOrThrow(_cursor, "version")
                        val _cursorIndexOfCreationTime: Int = getColumnIndexOrThrow(_cursor,
                            "creationTime")
                        val _cursorIndexOfSingleText: Int = getColumnIndexOrThrow(_cursor, "singleText")
                        val _cursorIndexOfSwitchByTimeout: Int = getColumnIndexOrThrow(_cursor,
                            "switchByTimeout")
                        val _cursorIndexOfTimeout: Int = getColumnIndexOrThrow(_cursor, "timeout")
                        val _cursorIndexOfLastUpdateTime: Int = getColumnIndexOrThrow(_cursor,
                            "lastUpdateTime")
                        val _cursorIndexOfCurrentText: Int = getColumnIndexOrThrow(_cursor, "currentText")
                        val _cursorIndexOfAlpha: Int = getColumnIndexOrThrow(_cursor, "alpha")
                        val _cursorIndexOfCenterVertical: Int = getColumnIndexOrThrow(_cursor,
                            "centerVertical")
                        val _cursorIndexOfBackgroundType: Int = getColumnIndexOrThrow(_cursor,
                            "backgroundType")
                        val _cursorIndexOfBackgroundColor: Int = getColumnIndexOrThrow(_cursor,
                            "backgroundColor")
                        val _cursorIndexOfBackgroundColorNight: Int = getColumnIndexOrThrow(_cursor,
                            "backgroundColorNight")
                        val _cursorIndexOfBackgroundGradient: Int = getColumnIndexOrThrow(_cursor,
                            "backgroundGradient")
                        val _cursorIndexOfUseDarkMode: Int = getColumnIndexOrThrow(_cursor, "useDarkMode")
                        val _cursorIndexOfUseTextJustification: Int = getColumnIndexOrThrow(_cursor,
                            "useTextJustification")
                        val _cursorIndexOfTextHeight: Int = getColumnIndexOrThrow(_cursor, "textHeight")
                        val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
                        val _cursorIndexOfTitleGravity: Int = getColumnIndexOrThrow(_cursor,
                            "titleGravity")
                        val _cursorIndexOfTitleColor: Int = getColumnIndexOrThrow(_cursor, "titleColor")
                        val _cursorIndexOfTitleColorNight: Int = getColumnIndexOrThrow(_cursor,
                            "titleColorNight")
                        val _cursorIndexOfTitleSize: Int = getColumnIndexOrThrow(_cursor, "titleSize")
                        val _cursorIndexOfTitleFont: Int = getColumnIndexOrThrow(_cursor, "titleFont")
                        val _cursorIndexOfTitleHorizontalSpacing: Int = getColumnIndexOrThrow(_cursor,
                            "titleHorizontalSpacing")
                        val _cursorIndexOfText: Int = getColumnIndexOrThrow(_cursor, "text")
                        val _cursorIndexOfTextGravity: Int = getColumnIndexOrThrow(_cursor, "textGravity")
                        val _cursorIndexOfTextColor: Int = getColumnIndexOrThrow(_cursor, "textColor")
                        val _cursorIndexOfTextColorNight: Int = getColumnIndexOrThrow(_cursor,
                            "textColorNight")
                        val _cursorIndexOfTextSize: Int = getColumnIndexOrThrow(_cursor, "textSize")
                        val _cursorIndexOfTextFont: Int = getColumnIndexOrThrow(_cursor, "textFont")
                        val _cursorIndexOfTextHorizontalSpacing: Int = getColumnIndexOrThrow(_cursor,
                            "textHorizontalSpacing")
                        val _cursorIndexOfTextVerticalSpacing: Int = getColumnIndexOrThrow(_cursor,
                            "textVerticalSpacing")
                        // First pass: each base row's id becomes a key with an empty list. These
                        // lists are filled by the relationship query below.
                        val _collectionTexts: LongSparseArray<ArrayList<TextData>> = LongSparseArray<ArrayList<TextData>>()
                        while (_cursor.moveToNext()) {
                            val _tmpKey: Long = _cursor.getLong(_cursorIndexOfId)
                            if (_collectionTexts.get(_tmpKey) == null) {
                                _collectionTexts.put(_tmpKey, ArrayList<TextData>())
                            }
                        }
                        // Rewinds to before the first row, so the while loop below starts at the
                        // first row again.
                        _cursor.moveToPosition(-1)
                        __fetchRelationshipTextDataAsruCynetraTextwidgetWidgetDbTextData(_collectionTexts)
                        // The initial capacity is the row count. An empty TextWidgetBase table
                        // yields an empty list, never null.
                        val _result: ArrayList<TextWidgetConfig> = ArrayList<TextWidgetConfig>(_cursor.getCount())
                        // One TextWidgetConfig is built per row, in cursor order, from the same
                        // column reads that get uses.
                        while (_cursor.moveToNext()) {
                            val _item: TextWidgetConfig
                            val _tmpBase: TextWidgetBase
                            val _tmpId: Int = _cursor.getInt(_cursorIndexOfId)
                            val _tmpVersion: Int = _cursor.getInt(_cursorIndexOfVersion)
                            val _tmpCreationTime: Long = _cursor.getLong(_cursorIndexOfCreationTime)
                            val _tmpSingleText: Boolean
                            val _tmp: Int = _cursor.getInt(_cursorIndexOfSingleText)
                            _tmpSingleText = _tmp != 0
                            val _tmpSwitchByTimeout: Boolean
                            val _tmp_1: Int = _cursor.getInt(_cursorIndexOfSwitchByTimeout)
                            _tmpSwitchByTimeout = _tmp_1 != 0
                            val _tmpTimeout: Int = _cursor.getInt(_cursorIndexOfTimeout)
                            val _tmpLastUpdateTime: Long = _cursor.getLong(_cursorIndexOfLastUpdateTime)
                            val _tmpCurrentText: Int = _cursor.getInt(_cursorIndexOfCurrentText)
                            val _tmpAlpha: Int = _cursor.getInt(_cursorIndexOfAlpha)
                            val _tmpCenterVertical: Boolean
                            val _tmp_2: Int = _cursor.getInt(_cursorIndexOfCenterVertical)
                            _tmpCenterVertical = _tmp_2 != 0
                            val _tmpBackgroundType: BackgroundType? =
                                __BackgroundType_stringToEnum(_cursor.getString(_cursorIndexOfBackgroundType))
                            val _tmpBackgroundColor: Int = _cursor.getInt(_cursorIndexOfBackgroundColor)
                            val _tmpBackgroundColorNight: Int = _cursor.getInt(_cursorIndexOfBackgroundColorNight)
                            val _tmpBackgroundGradient: Int = _cursor.getInt(_cursorIndexOfBackgroundGradient)
                            val _tmpUseDarkMode: Boolean
                            val _tmp_4: Int = _cursor.getInt(_cursorIndexOfUseDarkMode)
                            _tmpUseDarkMode = _tmp_4 != 0
                            val _tmpUseTextJustification: Boolean
                            val _tmp_5: Int = _cursor.getInt(_cursorIndexOfUseTextJustification)
                            _tmpUseTextJustification = _tmp_5 != 0
                            val _tmpTextHeight: Int = _cursor.getInt(_cursorIndexOfTextHeight)
                            val _tmpTitle: String?
                            if (_cursor.isNull(_cursorIndexOfTitle)) {
                                _tmpTitle = null
                            } else {
                                _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
                            }
                            val _tmpTitleGravity: Int = _cursor.getInt(_cursorIndexOfTitleGravity)
                            val _tmpTitleColor: Int = _cursor.getInt(_cursorIndexOfTitleColor)
                            val _tmpTitleColorNight: Int = _cursor.getInt(_cursorIndexOfTitleColorNight)
                            val _tmpTitleSize: Int = _cursor.getInt(_cursorIndexOfTitleSize)
                            val _tmpTitleFont: Int = _cursor.getInt(_cursorIndexOfTitleFont)
                            val _tmpTitleHorizontalSpacing: Int = _cursor.getInt(_cursorIndexOfTitleHorizontalSpacing)
                            val _tmpText: String?
                            if (_cursor.isNull(_cursorIndexOfText)) {
                                _tmpText = null
                            } else {
                                _tmpText = _cursor.getString(_cursorIndexOfText)
                            }
                            val _tmpTextGravity: Int = _cursor.getInt(_cursorIndexOfTextGravity)
                            val _tmpTextColor: Int = _cursor.getInt(_cursorIndexOfTextColor)
                            val _tmpTextColorNight: Int = _cursor.getInt(_cursorIndexOfTextColorNight)
                            val _tmpTextSize: Int = _cursor.getInt(_cursorIndexOfTextSize)
                            val _tmpTextFont: Int = _cursor.getInt(_cursorIndexOfTextFont)
                            val _tmpTextHorizontalSpacing: Int = _cursor.getInt(_cursorIndexOfTextHorizontalSpacing)
                            val _tmpTextVerticalSpacing: Int = _cursor.getInt(_cursorIndexOfTextVerticalSpacing)
                            // Same non-null rule as in get: a NULL backgroundType or text throws.
                            // That ends the Callable without committing and, by the usual Flow
                            // behaviour, delivers the error to the collector.
                            _tmpBase = TextWidgetBase(_tmpId,_tmpVersion,_tmpCreationTime,_tmpSingleText,_tmpSwitchByTimeout,_tmpTimeout,_tmpLastUpdateTime,_tmpCurrentText,_tmpAlpha,_tmpCenterVertical,_tmpBackgroundType!!,_tmpBackgroundColor,_tmpBackgroundColorNight,_tmpBackgroundGradient,_tmpUseDarkMode,_tmpUseTextJustification,_tmpTextHeight,_tmpTitle,_tmpTitleGravity,_tmpTitleColor,_tmpTitleColorNight,_tmpTitleSize,_tmpTitleFont,_tmpTitleHorizontalSpacing,_tmpText!!,_tmpTextGravity,_tmpTextColor,_tmpTextColorNight,_tmpTextSize,_tmpTextFont,_tmpTextHorizontalSpacing,_tmpTextVerticalSpacing)
                            // Each config receives the same list object that the relationship
                            // query filled for its id.
                            val _tmpTextsCollection: ArrayList<TextData>? = _collectionTexts.get(_cursor.getLong(_cursorIndexOfId))
                            val _tmpTexts: ArrayList<TextData> = _tmpTextsCollection ?: ArrayList<TextData>()
                            _item = TextWidgetConfig(_tmpBase, _tmpTexts)
                            _result.add(_item)
                        }
                        __db.setTransactionSuccessful()
                        return _result
                    } finally {
                        _cursor.close()
                    }
                } finally {
                    __db.endTransaction()
                }
            }

            // Releases the shared query object only when this Callable is garbage collected, since
            // every re-run of the Flow reuses _statement.
            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * A suspending call. The writes that the base save performs are committed together, or rolled
     * back together when it throws.
     */
    public override suspend fun save(textWidgetConfig: TextWidgetConfig) {
        // Runs the base implementation inside a single transaction
        __db.withTransaction {
            super@TextWidgetDao_Impl.save(textWidgetConfig)
        }
    }

    /**
     * Appends TextData rows to the lists in _map, matching each row's widgetId to a key. It
     * returns no value and only adds to the lists. Both get and getAll call it inside their open
     * transaction, so it starts none of its own.
     */
    private fun __fetchRelationshipTextDataAsruCynetraTextwidgetWidgetDbTextData(_map: LongSparseArray<ArrayList<TextData>>) {
        // An empty map needs no query, so the lists stay as they are.
        if (_map.isEmpty()) {
            return
        }
        // Query in batches to stay within SQLite's bind parameter limit
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // Splits large key sets into batches of at most MAX_BIND_PARAMETER_CNT keys and calls
            // this method again for each batch. Example: with a limit L and 2L+5 keys, there are
            // three calls of L, L and 5 keys.
            val _tmpInnerMap: LongSparseArray<ArrayList<TextData>> =
                LongSparseArray<ArrayList<TextData>>(RoomDatabase.MAX_BIND_PARAMETER_CNT)
            var _mapIndex: Int = 0
            var _tmpIndex: Int = 0
            val _limit: Int = _map.size()
            while (_mapIndex < _limit) {
                // The inner map holds the same list objects as _map. Rows added during a batch
                // therefore land directly in the caller's lists.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex))
                _mapIndex++
                _tmpIndex++
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    __fetchRelationshipTextDataAsruCynetraTextwidgetWidgetDbTextData(_tmpInnerMap)
                    // clear removes only the entries. The lists stay referenced from _map, so rows
                    // already added to them are kept.
                    _tmpInnerMap.clear()
                    _tmpIndex = 0
                }
            }
            // Sends the last partial batch. When the key count is an exact multiple of the limit,
            // _tmpIndex is 0 here and no extra query runs.
            if (_tmpIndex > 0) {
                __fetchRelationshipTextDataAsruCynetraTextwidgetWidgetDbTextData(_tmpInnerMap)
            }
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        // The selected columns are order, widgetId, text and title, in that order, and the fixed
        // cursor indices below depend on that order.
        _stringBuilder.append("SELECT `order`,`widgetId`,`text`,`title` FROM `TextData` WHERE `widgetId` IN (")
        val _inputSize: Int = _map.size()
        // Adds one comma-separated placeholder per key. For example, three keys produce "IN
        // (?,?,?)".
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _argCount: Int = 0 + _inputSize
        val _stmt: RoomSQLiteQuery = acquire(_sql, _argCount)
        var _argIndex: Int = 1
        // Binds the keys in index order, which for a LongSparseArray is ascending key order.
        // Placeholder n receives the nth smallest id.
        for (i in 0 until _map.size()) {
            val _item: Long = _map.keyAt(i)
            _stmt.bindLong(_argIndex, _item)
            _argIndex++
        }
        // Passes no CancellationSignal. The statement has no ORDER BY, so the order of texts
        // within each list is whatever order SQLite returns.
        val _cursor: Cursor = query(__db, _stmt, false, null)
        try {
            val _itemKeyIndex: Int = getColumnIndex(_cursor, "widgetId")
            // When the widgetId column is missing, the method returns and leaves every list as it
            // was.
            if (_itemKeyIndex == -1) {
                return
            }
            // The indices are hard-coded to match the SELECT column order above. They are not
            // looked up by name.
            val _cursorIndexOfOrder: Int = 0
            val _cursorIndexOfWidgetId: Int = 1
            val _cursorIndexOfText: Int = 2
            val _cursorIndexOfTitle: Int = 3
            while (_cursor.moveToNext()) {
                val _tmpKey: Long = _cursor.getLong(_itemKeyIndex)
                // Rows whose widgetId is not a key in _map are skipped.
                val _tmpRelation: ArrayList<TextData>? = _map.get(_tmpKey)
                if (_tmpRelation != null) {
                    val _item_1: TextData
                    val _tmpOrder: Int = _cursor.getInt(_cursorIndexOfOrder)
                    val _tmpWidgetId: Int = _cursor.getInt(_cursorIndexOfWidgetId)
                    val _tmpText: String?
                    if (_cursor.isNull(_cursorIndexOfText)) {
                        _tmpText = null
                    } else {
                        _tmpText = _cursor.getString(_cursorIndexOfText)
                    }
                    val _tmpTitle: String?
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
                    }
                    // A NULL text in a TextData row throws NullPointerException here. The
                    // exception leaves the caller's transaction uncommitted. title may stay null.
                    _item_1 = TextData(_tmpOrder, _tmpWidgetId, _tmpText!!, _tmpTitle)
                    _tmpRelation.add(_item_1)
                }
            }
        } finally {
            // The cursor is closed even when building a row throws, so that exception cannot leave
            // the cursor open.
            _cursor.close()
        }
    }

    /**
     * Each constant maps to its exact name, which makes the value round-trip through
     * __BackgroundType_stringToEnum. For example, GRADIENT is written as "GRADIENT" and read back
     * as GRADIENT.
     */
    private fun __BackgroundType_enumToString(_value: BackgroundType): String = when (_value) {
        BackgroundType.COLOR -> "COLOR"
        BackgroundType.GRADIENT -> "GRADIENT"
        else -> throw IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value)
    }

    /**
     * NULL is returned as null. Matching is exact and case-sensitive, so "color" throws
     * IllegalArgumentException, and that exception ends the surrounding read in get or getAll.
     */
    private fun __BackgroundType_stringToEnum(_value: String?): BackgroundType? {
        if (_value == null) {
            return null
        }
        return when (_value) {
            "COLOR" -> BackgroundType.COLOR
            "GRADIENT" -> BackgroundType.GRADIENT
            else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
        }
    }
}
