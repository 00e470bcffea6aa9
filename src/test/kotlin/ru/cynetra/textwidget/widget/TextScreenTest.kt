/*
 * Robolectric tests of the widget settings activity's text screen for widget 3. Each test saves a
 * config, opens the activity and clicks the preview to bring up the fragment tagged
 * "TextFragment", then changes the fragment's views. The tests check the stored row through
 * `saved`, which first lets the debounced save run. They also check the enqueued WorkManager jobs
 * tagged "widget_id_3", which `work()` reads. WorkManager is reset before each test with a
 * synchronous executor, so anything the screen enqueues or cancels shows at once.
 */
package ru.cynetra.textwidget.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.cynetra.textwidget.Application
import ru.cynetra.textwidget.R
import ru.cynetra.textwidget.widget
import ru.cynetra.textwidget.widget.db.TextData
import ru.cynetra.textwidget.widget.db.TextWidgetConfig
import ru.cynetra.textwidget.widget.dialogs.AddTextDlg
import ru.cynetra.textwidget.widget.dialogs.WidgetModeHint

@RunWith(RobolectricTestRunner::class)
class TextScreenTest {
    /**
     * A getter rather than a stored value, so the property is only evaluated when a test runs,
     * after Robolectric has created the application.
     */
    private val app get() = RuntimeEnvironment.getApplication() as Application
    private val dao get() = app.applicationComponent.textWidgetDao
    private lateinit var activity: WidgetConfigActivity
    private val fm get() = activity.supportFragmentManager
    /**
     * Null once the fragment is removed; the end of the first test relies on this to prove the
     * save button closed the screen.
     */
    private val screen get() = fm.findFragmentByTag("TextFragment")?.view
    /**
     * Both `!!` make a missing screen or view fail the test at once, not later with a confusing
     * null.
     */
    private fun <T : View> v(id: Int) = screen!!.findViewById<T>(id)!!
    private fun preview(id: Int) = activity.findViewById<TextView>(id)!!.text.toString()
    /**
     * Every test here stores and edits widget id 3, so the row is always read by that id.
     */
    private fun stored() = runBlocking { dao.get(3)!! }
    /**
     * Each entry becomes "title|text"; a null title prints as "null", which is how the blank-title
     * test shows that no title was stored.
     */
    private fun texts() = stored().textData.map { "${it.title}|${it.text}" }
    /** Initial delays, in minutes, of the widget's pending updates. */
    private fun work() = WorkManager.getInstance(app).getWorkInfosByTag("widget_id_3").get()
        .filter { it.state == WorkInfo.State.ENQUEUED }.map { it.initialDelayMillis / 60000 }

    @Before
    fun initWorkManager() {
        // With a synchronous executor, enqueueing and cancelling finish inside the call, so
        // `work()` can read the result straight away.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
            Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    /**
     * Advances the paused main looper's clock by `ms` and runs every task that falls due; with the
     * default 0 it only runs tasks that are already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Polls the condition for up to 5 s of wall-clock time, because database work finishes off the
     * main thread. Between checks it idles the looper so posted results can land. On timeout
     * `check` throws IllegalStateException("timed out").
     */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!what()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle(); Thread.sleep(10)
        }
    }

    /** Lets the 500 ms save delay pass and waits for the row to hold what [saved] expects. */
    private fun saved(what: () -> Boolean) { idle(600); waitFor(what); idle() }

    private fun open(w: TextWidgetConfig) {
        runBlocking { dao.save(w) }
        // `setup()` takes the activity through create, start and resume. The widget id in the
        // extra tells it which stored config to load.
        activity = Robolectric.buildActivity(WidgetConfigActivity::class.java,
            Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, w.base.id)).setup().get()
        // The preview gets its click listener only after the config is loaded, so clicking earlier
        // could not open the text screen.
        waitFor { activity.findViewById<View>(R.id.widgetPreview)!!.hasOnClickListeners() }
        activity.findViewById<View>(R.id.widgetPreview)!!.performClick()
        // The fragment is ready for input once its list has an adapter. The extra 400 ms then runs
        // delayed main-thread work before the test acts.
        waitFor { screen?.findViewById<RecyclerView>(R.id.textData)?.adapter != null }
        idle(400)
    }

    /**
     * The menu's choices appear in a popup window, not in the fragment's views. So the helper
     * searches every window root depth-first for the first ListView and clicks the row at
     * `position`. In the first test, position 1 is what leaves single-text mode.
     */
    private fun pickMode(position: Int) {
        v<View>(R.id.menu).performClick(); idle()
        fun find(view: View): ListView? = view as? ListView
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        WindowManagerGlobal.getInstance().windowViews.firstNotNullOf { find(it) }.performItemClick(null, position, 0)
        idle()
    }

    /** Fills and confirms the add dialog; returns it for checks when it stays open. */
    private fun dialog(title: String, text: String): AddTextDlg {
        // The dialog is added through the fragment manager, so it has to be given time to attach
        // before it can be found by its tag. The cast fails if no dialog was opened.
        idle(400)
        val dlg = fm.findFragmentByTag("AddTextDlg") as AddTextDlg
        dlg.binding.widgetTitle.setText(title)
        dlg.binding.widgetText.setText(text)
        dlg.binding.save.performClick(); idle()
        return dlg
    }

    /**
     * Fails with `!!` when no view holder is laid out at that adapter position.
     */
    private fun item(position: Int) = v<RecyclerView>(R.id.textData).findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * Sets the text and then sends IME_ACTION_DONE, the editor action that makes the screen
     * validate and commit the timeout.
     */
    private fun timeout(value: String) {
        v<EditText>(R.id.timeout).setText(value)
        v<EditText>(R.id.timeout).onEditorAction(EditorInfo.IME_ACTION_DONE)
    }

    @Test
    fun textScreenFromPreviewEditsTextsAndSavesWidget() {
        open(widget(3, "Old", "Single"))
        assertEquals(View.VISIBLE, v<View>(R.id.singleTextBlock).visibility)
        v<EditText>(R.id.singleTitle).setText(" ")
        v<EditText>(R.id.singleText).setText("Edited")
        saved { stored().base.text == "Edited" }
        assertNull(stored().base.title)
        assertEquals("Edited", preview(R.id.content))

        pickMode(1)
        assertEquals(View.GONE, v<View>(R.id.singleTextBlock).visibility)
        assertEquals(View.VISIBLE, v<View>(R.id.noDataTitle).visibility)
        saved { !stored().base.singleText }

        v<View>(R.id.addEntry).performClick()
        // The title is padded with spaces; the preview then shows "Head", so the stored title is
        // trimmed.
        dialog("  Head  ", "Body")
        idle(400)
        assertEquals(View.GONE, v<View>(R.id.noDataTitle).visibility)
        saved { texts() == listOf("Head|Body") }
        assertEquals("Head", preview(R.id.title))
        // Saving must also broadcast a widget update that names only id 3.
        assertTrue(shadowOf(app).broadcastIntents.any {
            it.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE &&
                it.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)!!.contentEquals(intArrayOf(3))
        })

        // Tapping a row reopens the add dialog filled with that entry, and saving it replaces the
        // entry rather than appending a new one.
        item(0).performClick()
        idle(400)
        val edit = fm.findFragmentByTag("AddTextDlg") as AddTextDlg
        assertEquals("Head", edit.binding.widgetTitle.text.toString())
        assertEquals("Body", edit.binding.widgetText.text.toString())
        edit.binding.widgetText.setText("Body 2")
        edit.binding.save.performClick(); idle()
        saved { texts() == listOf("Head|Body 2") }
        assertEquals("Body 2", preview(R.id.content))

        item(0).findViewById<View>(R.id.delete)!!.performClick()
        idle(400)
        assertEquals(View.VISIBLE, v<View>(R.id.noDataTitle).visibility)
        saved { texts().isEmpty() }

        v<View>(R.id.save).performClick(); idle()
        assertNull(screen)
        assertTrue(activity.findViewById<View>(R.id.widgetPreview)!!.isShown)
    }

    @Test
    fun timeoutTakesOnly15To99999AndSwitchOffCancelsWithHintOnce() {
        open(widget(3, null, "", listOf(TextData(0, 3, "a", null))))
        v<View>(R.id.enableTimeout).performClick()
        saved { stored().base.switchByTimeout }
        assertEquals(listOf(200L), work())
        // An empty value and 14 both show the limits error. Even after 600 ms neither the stored
        // timeout nor the pending job changes.
        timeout("")
        assertEquals(app.getString(R.string.timeout_limits, 15, 99999), v<EditText>(R.id.timeout).error?.toString())
        timeout("14")
        assertEquals(app.getString(R.string.timeout_limits, 15, 99999), v<EditText>(R.id.timeout).error.toString())
        idle(600)
        assertEquals(listOf(200L), work())
        assertEquals(200, stored().base.timeout)
        // Both bounds are accepted. Each one replaces the pending job with a single job whose
        // delay in minutes equals the new value.
        for (good in listOf(15, 99999)) {
            timeout(good.toString())
            saved { stored().base.timeout == good }
            assertEquals(listOf(good.toLong()), work())
        }
        // Each time the switch goes off, the pending job is cancelled. Across two rounds the hint
        // fragment is still counted once, so it is shown only the first time.
        repeat(2) {
            v<View>(R.id.enableTimeout).performClick(); idle()
            assertEquals(emptyList<Long>(), work())
            assertEquals(1, fm.fragments.count { it is WidgetModeHint })
            v<View>(R.id.enableTimeout).performClick(); idle()
        }
        saved { stored().base.switchByTimeout }
    }

    @Test
    fun blankTextIsRefusedAndBlankTitleStoredAsNone() {
        open(widget(3, null, "", listOf(TextData(0, 3, "a", null))))
        v<View>(R.id.addEntry).performClick()
        val dlg = dialog("T", " \n ")
        assertEquals("Write something here", dlg.binding.widgetText.error.toString())
        assertTrue(dlg.isAdded)
        dlg.binding.widgetText.setText("b"); dlg.binding.widgetTitle.setText("   ")
        dlg.binding.save.performClick()
        saved { texts() == listOf("null|a", "null|b") }
    }

    @Test
    @Config(qualifiers = "h1000dp") // no auto-scroll: the drag stays above the list's bottom padding
    fun storedOrderFollowsListAfterDragAndDelete() {
        // The four entries share the title "t", so the stored order can be read from the texts
        // alone.
        open(widget(3, null, "", listOf("a", "b", "c", "d").map { TextData(0, 3, it, "t") }))
        val rv = v<RecyclerView>(R.id.textData)
        fun shown() = (0 until rv.adapter!!.itemCount).joinToString("") {
            item(it).findViewById<TextView>(R.id.widgetText)!!.text }
        fun stored() = texts().joinToString("") { it.substringAfter('|') }
        // Touches start at the vertical middle of the first row, `h / 2`, and stay 20 px from the
        // left edge.
        val h = rv.getChildAt(0).height
        var y = h / 2f
        fun touch(action: Int) = rv.dispatchTouchEvent(
            MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 20f, y, 0))
        // long press on "a"; the first move only starts the drag, the second passes "b" and "c" at once
        touch(MotionEvent.ACTION_DOWN); idle(1000)
        // After two moves `y` is `h/2 + 2(h + 2)`, which is in the middle of the third row plus 4
        // px. So "a" lands at index 2, giving "bcad". The 1000 ms idle before this lets the
        // long-press delay pass.
        repeat(2) { y += h + 2; touch(MotionEvent.ACTION_MOVE); idle() }
        touch(MotionEvent.ACTION_UP); idle(500)
        assertEquals("bcad", shown())
        saved { stored() == "bcad" }
        // Position 1 holds "c" after the drag, so deleting it leaves "bad" both on screen and in
        // storage.
        item(1).findViewById<View>(R.id.delete)!!.performClick()
        idle(400)
        assertEquals("bad", shown())
        saved { stored() == "bad" }
    }

    @Test
    fun openSettingsHidesTipsForGood() {
        open(widget(3, "T", "x"))
        assertEquals(View.VISIBLE, v<View>(R.id.tips).visibility)
        v<View>(R.id.openSettings).performClick()
        assertEquals(View.GONE, v<View>(R.id.tips).visibility)
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            shadowOf(activity).nextStartedActivity.action)
        assertFalse(app.settings.showTextSwitchingTips)
        open(widget(3, "T", "x"))
        assertEquals(View.GONE, v<View>(R.id.tips).visibility)
    }
}
