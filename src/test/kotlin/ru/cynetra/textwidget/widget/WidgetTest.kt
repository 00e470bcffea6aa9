/*
 * Robolectric tests of the home-screen widget: its broadcast receiver, how it draws, its text
 * switching, WorkManager scheduling, the DAO and the database upgrade. `add` binds a widget id
 * with size options, optionally storing a config first. `send` and `update` broadcast actions
 * straight to the `AppTextWidget` component. `redraw` runs an action and waits until the shadow
 * AppWidgetManager holds a new view object for the id. That works only because `setUp` makes the
 * host recreate views on every update. Work runs on a synchronous executor, and the test driver is
 * used to fire delayed jobs.
 */
package ru.cynetra.textwidget.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetManager.*
import android.content.res.ColorStateList
import android.content.ComponentName
import android.content.ContentValues
import android.content.Intent
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.text.Layout
import android.view.Gravity
import android.view.*
import android.widget.*
import androidx.core.view.children
import androidx.work.*
import androidx.work.WorkInfo.State.*
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import java.io.File
import java.util.concurrent.TimeUnit.MINUTES
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers.getField
import ru.cynetra.textwidget.Application
import ru.cynetra.textwidget.R
import ru.cynetra.textwidget.widget
import ru.cynetra.textwidget.widget.db.BackgroundType
import ru.cynetra.textwidget.widget.db.TextData
import ru.cynetra.textwidget.widget.db.TextWidgetConfig

@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private val app = RuntimeEnvironment.getApplication() as Application
    private val dao get() = app.applicationComponent.textWidgetDao
    private val awm = AppWidgetManager.getInstance(app)
    private val cn = ComponentName(app, AppTextWidget::class.java)
    private val host get() = shadowOf(awm)
    private lateinit var wm: WorkManager

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        wm = WorkManager.getInstance(app)
        // Without this the host could reuse the old view. `redraw` would then never see a
        // different instance and would time out.
        host.setAlwaysRecreateViewsDuringUpdate(true)
    }

    /**
     * Polls for up to 5 s and idles the main looper before each try. It returns the first non-null
     * value, or null on timeout, which callers turn into a failure with `!!` or `assertNotNull`.
     */
    private fun <T> await(get: () -> T?): T? {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(10)
        }
        return null
    }

    /**
     * Sets the minimum and maximum width and height all to `dp`. `dp = 0` gives the zero-size
     * widget the size test needs.
     */
    private fun sizes(dp: Int) = Bundle().apply {
        listOf(OPTION_APPWIDGET_MIN_WIDTH, OPTION_APPWIDGET_MIN_HEIGHT, OPTION_APPWIDGET_MAX_WIDTH, OPTION_APPWIDGET_MAX_HEIGHT).forEach { putInt(it, dp) }
    }

    /** Places widget [id] on the home screen (stored [config] first, if any) as a launcher binds it. */
    private fun add(id: Int, config: TextWidgetConfig? = null, dp: Int = 200) {
        config?.let { runBlocking { dao.save(it) } }
        // Binding with the options bundle gives the widget its size before any update arrives.
        awm.bindAppWidgetIdIfAllowed(id, cn, sizes(dp))
    }

    /** Broadcasts [action] for widget [id] to the receiver, as the widget service does. */
    private fun send(action: String, id: Int, src: String? = null, dp: Int = 200) =
        app.sendBroadcast(Intent(action).setComponent(cn).putExtra(EXTRA_APPWIDGET_IDS, intArrayOf(id))
            .putExtra(EXTRA_APPWIDGET_ID, id).putExtra(EXTRA_APPWIDGET_OPTIONS, sizes(dp)).putExtra("src", src))

    /** Runs [act] and returns the view of widget [id] drawn after it. */
    private fun redraw(id: Int, act: (View?) -> Unit): View? {
        // The old view is captured first, so `takeIf { it !== old }` accepts only a view drawn
        // after `act`.
        val old = host.getViewFor(id)
        act(old)
        return await { host.getViewFor(id)?.takeIf { it !== old } }
    }

    private fun update(id: Int, src: String? = null, action: String = ACTION_APPWIDGET_UPDATE) = redraw(id) { send(action, id, src) }

    private fun tap(id: Int) = redraw(id) { it!!.performClick() }

    /**
     * Assumes every child of the container is a TextView, title first and text second; any other
     * child fails the cast.
     */
    private fun views(v: View, container: Int = R.id.textContainer) =
        v.findViewById<ViewGroup>(container)!!.children.map { it as TextView }.toList()

    private fun shown(v: View?, container: Int = R.id.textContainer) = views(v!!, container).map { it.text.toString() }

    /**
     * Joins every file in filesDir/logs with ", ". `listFiles()!!` fails if the logs directory
     * does not exist yet.
     */
    private fun logs() = File(app.filesDir, "logs").listFiles()!!.joinToString { it.readText() }

    /**
     * Three entries "Title n"/"Text n" for n = 1..3, with a 15-minute timeout whether or not
     * switching by timeout is on.
     */
    private fun multi(id: Int, byTimeout: Boolean) =
        widget(id, null, "", (1..3).map { TextData(0, id, "Text $it", "Title $it") }).apply {
            base.switchByTimeout = byTimeout; base.timeout = 15
        }

    /** A three-text widget switching by timeout (15 min), last switched at [lastUpdate]. */
    private fun addTimed(id: Int, lastUpdate: Long) {
        add(id, multi(id, byTimeout = true))
        // Sets the last switch time and resets the current index to 0, as the DAO test's `2 to
        // 1234L` check shows for the same call.
        runBlocking { dao.switchText(id, lastUpdate, 0) }
    }

    @Test
    fun firstUpdateStoresDefaultConfigAndDrawsIt() {
        add(3)
        val v = update(3)!!
        val stored = runBlocking { dao.get(3) }!!.base
        assertEquals(app.getString(R.string.initialTitle), stored.title)
        assertEquals(BackgroundType.GRADIENT, stored.backgroundType)
        val (title, text) = views(v)
        assertEquals(listOf(stored.title, stored.text), shown(v))
        assertEquals(23f, title.textSize); assertEquals(14f, text.textSize)
        assertEquals(Color.parseColor("#212121"), title.currentTextColor)
        assertEquals(1, title.maxLines)
        assertEquals("sans-serif-medium", shadowOf(title.typeface).fontDescription.familyName)
        assertEquals(Gravity.CENTER_HORIZONTAL, title.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK)
        assertEquals(Gravity.CENTER_VERTICAL, v.findViewById<LinearLayout>(R.id.textContainer)!!.gravity and Gravity.VERTICAL_GRAVITY_MASK)
        for (bg in listOf(R.id.background, R.id.backgroundNight)) {
            val image = v.findViewById<ImageView>(bg)!!
            assertEquals(R.drawable.gradient_14, shadowOf(image.drawable).createdFromResId)
            assertEquals(229, image.imageAlpha)
        }
        assertEquals(shown(v), shown(v, R.id.textContainerNight))
        // Light theme: the day frame shows, the night frame is gone.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.textContainer, R.id.textContainerNight).map { (v.findViewById<View>(it)!!.parent as View).visibility })
        // Single-text mode: a tap opens the settings screen of this widget.
        v.performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(WidgetConfigActivity::class.java.name, started.component!!.className)
        assertEquals(3, started.getIntExtra(EXTRA_APPWIDGET_ID, 0))
        // Transparency 100 draws the background fully opaque.
        runBlocking { dao.save(dao.get(3)!!.apply { base.alpha = 100 }) }
        assertEquals(255, update(3)!!.findViewById<ImageView>(R.id.background)!!.imageAlpha)
    }

    @Test
    fun tapSwitchesToNextTextAndWrapsAround() {
        add(4, multi(4, byTimeout = false))
        assertEquals(listOf("Title 1", "Text 1"), shown(update(4)))
        assertEquals(listOf("Title 2", "Text 2"), shown(tap(4)))
        assertEquals(cn, shadowOf(app).broadcastIntents.last().component)
        assertEquals(listOf("Title 3", "Text 3"), shown(tap(4)))
        assertEquals(listOf("Title 1", "Text 1"), shown(tap(4)))
        assertEquals(0, runBlocking { dao.get(4) }!!.base.currentText)
    }

    @Test
    fun workerSwitchesTextAfterTimeoutAndReschedules() {
        // The last switch was 16 minutes ago, past the 15-minute timeout, so the job's update must
        // switch the text.
        addTimed(5, System.currentTimeMillis() - MINUTES.toMillis(16))
        val updater = WidgetUpdater(app.log, wm)
        updater.scheduleWidgetUpdates(5, 30)
        // Scheduling again for the same widget leaves exactly one enqueued job, which `single()`
        // checks.
        updater.scheduleWidgetUpdates(5, 15) // replaces the pending one
        fun pending() = wm.getWorkInfosByTag("widget_id_5").get().filter { it.state == ENQUEUED }.map { it.id }
        val first = pending().single()
        // Marking the delay as met runs the job synchronously. It broadcasts an update with src
        // "worker", the widget moves to the second text, and a new job with a different id is
        // enqueued.
        val v = redraw(5) { WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(first) }
        val sent = shadowOf(app).broadcastIntents.last()
        assertEquals(cn, sent.component)
        assertEquals("worker", sent.getStringExtra("src"))
        assertEquals(listOf("Title 2", "Text 2"), shown(v))
        assertNotEquals(first, pending().single())
        // Timeout mode: a tap opens the settings screen instead of switching.
        v!!.performClick()
        assertEquals(WidgetConfigActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun timeoutSwitchesOnlyAfterTimeoutOrWhenClockWentBack() {
        val now = System.currentTimeMillis()
        addTimed(6, now - MINUTES.toMillis(14))
        assertEquals(listOf("Title 1", "Text 1"), shown(update(6, "worker")))
        runBlocking { dao.switchText(6, now + MINUTES.toMillis(60), 2) }
        assertEquals(listOf("Title 1", "Text 1"), shown(update(6, "worker")))
    }

    @Test
    fun removingWidgetDeletesRowsAndCancelsWork() {
        add(9, multi(9, byTimeout = true))
        WidgetUpdater(app.log, wm).scheduleWidgetUpdates(9, 15)
        send(ACTION_APPWIDGET_DELETED, 9)
        assertNotNull(await { wm.getWorkInfosByTag("widget_id_9").get().single().state.takeIf { it == CANCELLED } })
        assertNull(runBlocking { dao.get(9) })
        app.openOrCreateDatabase("widgets_db.sqlite", 0, null).use {
            assertEquals(0, DatabaseUtils.longForQuery(it, "SELECT count(*) FROM TextData WHERE widgetId = ?", arrayOf("9")))
        }
    }

    @Test
    fun drawsColourBackgroundNightColoursAndTextSettings() {
        add(10, widget(10, "T", "Body").apply {
            base.useDarkMode = true; base.textGravity = Gravity.END; base.textFont = 9; base.textHeight = 20
            base.textVerticalSpacing = 4; base.useTextJustification = true; base.textHorizontalSpacing = 5
        })
        val v = update(10)!!
        // Reads the background's tint through reflection on the drawable's internal
        // `mGradientState.mTint`, since the tint is not otherwise reachable here.
        fun tint(id: Int) = getField<ColorStateList>(getField(v.findViewById<ImageView>(id)!!.drawable, "mGradientState"), "mTint").defaultColor
        assertEquals(0xFFFFECB3.toInt(), tint(R.id.background))
        assertEquals(Color.BLACK, tint(R.id.backgroundNight))
        val day = views(v)[1]; val night = views(v, R.id.textContainerNight)[1]
        assertEquals(0xFF212121.toInt(), day.currentTextColor); assertEquals(Color.WHITE, night.currentTextColor)
        assertEquals(Gravity.END, day.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK)
        assertEquals("serif-monospace", shadowOf(day.typeface).fontDescription.familyName)
        assertEquals(24, day.lineHeight)
        // A horizontal spacing setting of 5 is drawn as a letter spacing of 0.05.
        assertEquals(0.05f, day.letterSpacing)
        assertEquals(Layout.JUSTIFICATION_MODE_INTER_WORD, night.justificationMode)
    }

    @Test
    fun unknownFontAndGradientFallBackToFirst() {
        add(11, widget(11, "T", "Body").apply {
            base.backgroundType = BackgroundType.GRADIENT; base.backgroundGradient = 999; base.titleFont = 99
        })
        val v = update(11, action = ACTION_APPWIDGET_OPTIONS_CHANGED)!!
        assertEquals(R.drawable.gradient_0, shadowOf(v.findViewById<ImageView>(R.id.background)!!.drawable).createdFromResId)
        assertEquals("sans-serif", shadowOf(views(v)[0].typeface).fontDescription.familyName)
    }

    @Test
    fun zeroSizeDrawsNothingAndLogsError() {
        add(12, dp = 0)
        send(ACTION_APPWIDGET_UPDATE, 12)
        add(13)
        send(ACTION_APPWIDGET_OPTIONS_CHANGED, 13, dp = 0)
        shadowOf(Looper.getMainLooper()).idle()
        for (id in 12..13) {
            assertNull(host.getViewFor(id))
            assertNull(runBlocking { dao.get(id) })
            assertTrue(logs().contains("E/App: Invalid widget ($id) size"))
        }
    }

    @Test
    fun roomSavesReadsSwitchesAndDeletes() = runBlocking {
        dao.save(multi(13, byTimeout = false))
        dao.save(widget(14, "T", "Body"))
        assertEquals(mapOf(13 to 3, 14 to 0), dao.getAll().first().associate { it.base.id to it.textData.size })
        dao.switchText(13, 1234L, 2)
        dao.get(13)!!.base.let { assertEquals(2 to 1234L, it.currentText to it.lastUpdateTime) }
        dao.delete(13)
        assertNull(dao.get(13))
        assertEquals(listOf(14), dao.getAll().first().map { it.base.id })
    }

    @Test
    fun migratesVersion1DatabaseWithItsRows() {
        // Builds the version-1 schema by hand. Every column is INTEGER NOT NULL except the three
        // listed in `type`, and every value is set to 1 before the real values are put in.
        val cols = ("id version creationTime singleText switchByTimeout timeout lastUpdateTime currentText alpha " +
            "centerVertical backgroundType backgroundColor backgroundColorNight backgroundGradient useDarkMode title " +
            "titleGravity titleColor titleColorNight titleSize titleFont text textGravity textColor textColorNight textSize textFont").split(" ")
        val type = mapOf("backgroundType" to "TEXT NOT NULL", "title" to "TEXT", "text" to "TEXT NOT NULL")
        val file = app.getDatabasePath("widgets_db.sqlite").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE `TextWidgetBase` (" + cols.joinToString { "`$it` ${type[it] ?: "INTEGER NOT NULL"}" } + ", PRIMARY KEY(`id`))")
            db.execSQL("CREATE TABLE `TextData` (`order` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `widgetId` INTEGER NOT NULL, `text` TEXT NOT NULL, `title` TEXT)")
            db.insert("TextWidgetBase", null, ContentValues().apply {
                cols.forEach { put(it, 1) }; put("id", 15); put("backgroundType", "COLOR"); put("title", "Old title"); put("text", "Old text")
            })
            db.insert("TextData", null, ContentValues().apply { put("widgetId", 15); put("text", "Saved text") })
            // Setting the version to 1 makes the first DAO access run the upgrade to version 2.
            // Afterwards the existing rows must still be there, the new columns must hold -1 and
            // 0, and the upgrade must be logged.
            db.version = 1
        }
        val config = runBlocking { dao.get(15) }!!
        assertEquals("Old title", config.base.title)
        assertEquals(-1, config.base.textHeight)
        assertEquals(0, config.base.textVerticalSpacing)
        assertEquals(listOf("Saved text"), config.textData.map { it.text })
        assertTrue(logs().contains("DB has been upgraded from 1 to 2"))
    }
}
