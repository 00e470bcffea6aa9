/*
 * Checks app startup and the main list against the database. Application.onCreate is run again to
 * check what is kept across restarts and how crash handling chains. MainActivity's list is
 * compared with the stored rows through awaitRows, which repeatedly idles, lays out and reads
 * every row until the wanted list shows or 5 s pass. widget builds the configurations that this
 * class and the other test classes store.
 */
package ru.cynetra.textwidget

import android.appwidget.AppWidgetManager
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import ru.cynetra.textwidget.widget.WidgetConfigActivity
import ru.cynetra.textwidget.widget.db.BackgroundType
import ru.cynetra.textwidget.widget.db.TextData
import ru.cynetra.textwidget.widget.db.TextWidgetBase
import ru.cynetra.textwidget.widget.db.TextWidgetConfig

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication() as Application
    /**
     * A getter, so the component is read again on each use.
     */
    private val dao get() = app.applicationComponent.textWidgetDao
    /**
     * Joins every log file in listing order. The !! fails the test if the logs folder is missing.
     */
    private fun logText() = File(app.filesDir, "logs").listFiles()!!.joinToString("") { it.readText() }

    @Test
    fun applicationStartsWithSettingsAndRemoteConfig() {
        val settings = app.settings
        // The user id must be 16 lowercase hex characters.
        assertTrue(settings.userId!!.matches(Regex("[0-9a-f]{16}")))
        assertEquals(4, settings.firstVersion)
        assertEquals(4, settings.currentVersion)
        assertTrue(settings.firstLaunchTime in 1..System.currentTimeMillis())
        assertEquals(24L, app.firebaseRemoteConfig.getValue("show_ad_delay").asLong())
        // The logged remote-config line pads the key to 35 columns before ": 24".
        assertTrue(logText().contains("\n" + "show_ad_delay".padEnd(35) + ": 24"))
    }

    @Test
    fun restartKeepsUserIdAndVersionsResetsFutureLaunchTimeAndChainsCrashHandler() {
        val s = app.settings
        val userId = s.userId
        val launch = s.firstLaunchTime
        // Pretends the app was installed at version 2 and last ran at 3, so the next onCreate has
        // an upgrade to 4 to log.
        s.firstVersion = 2
        s.currentVersion = 3
        val handedOn = mutableListOf<Throwable>()
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // Installed before onCreate, so the app's handler finds this one as the previous handler
        // and hands crashes on to it.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handedOn += e }
        try {
            app.onCreate()
            assertEquals(userId, app.settings.userId)
            assertEquals(launch, s.firstLaunchTime)
            assertEquals(2, s.firstVersion)
            assertEquals(4, s.currentVersion)
            assertTrue(logText().contains("upgraded from 3 to 4"))
            val boom = IllegalStateException("boom")
            // Calls the app's handler directly. It must log the crash with its stack trace and
            // pass the same Throwable on exactly once.
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), boom)
            assertEquals(listOf<Throwable>(boom), handedOn)
            assertTrue(logText().contains("E/App: Crash\njava.lang.IllegalStateException: boom"))
        } finally {
            // Restores the real handler, so later tests are not affected by the recording lambda.
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
        // A newer version stays; a first launch in the future (clock set back) is reset to now.
        s.currentVersion = 5
        // 86 400 000 ms is one day, so this launch time lies a day in the future.
        s.firstLaunchTime = System.currentTimeMillis() + 86_400_000
        app.onCreate()
        assertEquals(5, s.currentVersion)
        assertTrue(s.firstLaunchTime <= System.currentTimeMillis())
        assertEquals(userId, s.userId)
    }

    @Test
    fun mainActivityFollowsDatabaseAndTapOpensSettings() {
        runBlocking { dao.save(widget(7, "Seven", "Text 7")); dao.save(widget(8, "Eight", "Text 8")) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.widgets)!!
        awaitRows(list, "Seven/Text 7", "Eight/Text 8")
        // A null title is not shown, so awaitRows reports it as the string "null".
        runBlocking { dao.save(widget(9, null, "Text 9")) }
        awaitRows(list, "Seven/Text 7", "Eight/Text 8", "null/Text 9")
        // Saving an existing id replaces that row in place; it does not add a new row.
        runBlocking { dao.save(widget(8, "Eight changed", "Text 8b")) }
        awaitRows(list, "Seven/Text 7", "Eight changed/Text 8b", "null/Text 9")
        runBlocking { dao.delete(7) }
        awaitRows(list, "Eight changed/Text 8b", "null/Text 9")
        // Once 7 is deleted, position 0 is widget 8, and that is the id the started activity must
        // carry.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WidgetConfigActivity::class.java.name, started.component!!.className)
        assertEquals(8, started.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
    }

    @Test
    fun rowShowsFirstTextForOutOfRangeCurrentTextWithNightColoursAndGradient() {
        RuntimeEnvironment.setQualifiers("+night")
        val config = widget(5, null, "", listOf(TextData(0, 5, "First", "T1"), TextData(0, 5, "Second", "T2")))
        // currentText is 3 but there are only two texts, so the row must fall back to the first
        // one. An alpha of 50 maps to 50 × 255 / 100 = 127.5, which is kept as 127.
        config.base.apply { currentText = 3; useDarkMode = true; backgroundType = BackgroundType.GRADIENT; alpha = 50 }
        runBlocking { dao.save(config) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.widgets)!!
        awaitRows(list, "T1/First")
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView as LinearLayout
        // Under the night qualifier with useDarkMode on, the row takes the night colours, not the
        // day ones.
        assertEquals(config.base.titleColorNight, row.findViewById<TextView>(R.id.title)!!.currentTextColor)
        assertEquals(config.base.textColorNight, row.findViewById<TextView>(R.id.content)!!.currentTextColor)
        assertEquals(Gravity.CENTER_VERTICAL, row.gravity and Gravity.VERTICAL_GRAVITY_MASK)
        assertTrue(row.background is GradientDrawable)
        assertEquals(127, row.background.alpha)
    }

    /** Idles until the list shows these rows ("title/text"), bounded. */
    private fun awaitRows(list: RecyclerView, vararg rows: String) {
        // Tries for at most 5 s with 10 ms pauses between rounds.
        val end = System.currentTimeMillis() + 5000
        var shown: List<String>
        do {
            ShadowLooper.idleMainLooper()
            // Unspecified measure specs followed by a fixed 1080 × 1920 layout make the
            // RecyclerView bind the holders. Without them, findViewHolderForAdapterPosition would
            // return null.
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            // A position without a bound holder reads as "null/null", which never matches the
            // wanted rows.
            shown = (0 until list.adapter!!.itemCount).map { i ->
                val row = list.findViewHolderForAdapterPosition(i)?.itemView
                val title = row?.findViewById<TextView>(R.id.title)
                "${title?.text?.takeIf { title.visibility == android.view.View.VISIBLE }}/${row?.findViewById<TextView>(R.id.content)?.text}"
            }
            if (shown == rows.toList()) return
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
        // Reached only on timeout. It fails and shows the last list read.
        assertEquals(rows.toList(), shown)
    }
}

/**
 * The TextWidgetBase fields are positional, so their order must follow the constructor. The fourth
 * argument is true exactly when no texts are given. The texts are copied into a new mutable list,
 * so changes to the config do not touch the caller's list.
 */
fun widget(id: Int, title: String?, text: String, texts: List<TextData> = emptyList()) = TextWidgetConfig(
    TextWidgetBase(id, 1, 0, texts.isEmpty(), false, 200, 0, 0, 90, true, BackgroundType.COLOR,
        0xFFFFECB3.toInt(), 0xFF000000.toInt(), 14, false, false, -1, title, 1, 0xFF212121.toInt(),
        -1, 23, 5, 0, text, 1, 0xFF212121.toInt(), -1, 14, 0, 0, 0),
    texts.toMutableList()
)
