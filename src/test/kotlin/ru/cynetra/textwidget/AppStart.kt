/*
 * Drives the app from launch to its screens. start wraps run, so the app's log files reach the
 * output folder even when run throws. run goes one step at a time, and after each action it calls
 * await. await pumps the main looper until a condition holds, because the effect of an action only
 * shows on later looper turns. png renders any view to a bitmap at a given pixel size, and screen
 * applies png to a whole activity. texts walks a view tree to report what is shown. Every step
 * reuses the widget id bound first and the row stored for it.
 */
package ru.cynetra.textwidget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import ru.cynetra.textwidget.widget.AppTextWidget
import ru.cynetra.textwidget.widget.WidgetConfigActivity
import ru.cynetra.textwidget.widget.dialogs.FeedbackDialog
import ru.cynetra.textwidget.widget.dialogs.FeedbackViewModel

/**
 * The start command, not a test of the suite (surefire's default includes skip this name):
 * `mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false`.
 * Robolectric is the host: it starts the Application; this does the rest of the host's part
 * (WorkManager's startup provider, the launcher placing one widget and sending it APPWIDGET_UPDATE),
 * then opens the app's screens and writes a PNG of each under target/screens/, with a copy of the
 * app's log files there (app-log_*.txt); with -Dfeedback.url it also sends a feedback from the settings screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class AppStart {
    /**
     * The app's own Application class, cast so that applicationComponent and settings can be
     * reached.
     */
    private val app = RuntimeEnvironment.getApplication() as Application
    /**
     * A relative path, so it resolves against the working directory; mkdirs runs once, when the
     * class is constructed.
     */
    private val out = File("target/screens").apply { mkdirs() }

    @Test
    fun start() = try { run() } finally {
        // listFiles gives null when the logs folder does not exist, and then nothing is copied.
        // Each log is written as "app-" plus its own name, and an existing copy is overwritten.
        File(app.filesDir, "logs").listFiles()?.forEach { File(out, "app-" + it.name).writeText(it.readText()) }
    }

    private fun run() {
        // What androidx.startup's InitializationProvider does on a device.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())

        // The launcher binds a widget id to the provider with its size (dp) and asks it to draw.
        val manager = AppWidgetManager.getInstance(app)
        // Without this, bindAppWidgetIdIfAllowed returns false and the check below throws.
        shadowOf(manager).setAllowedToBindAppWidgets(true)
        // Any id works, as long as the bind, the broadcast and the dao lookups all use the same
        // one.
        val widgetId = 42
        val provider = ComponentName(app, AppTextWidget::class.java)
        // Sizes are in dp. The launcher reports a width range of 300–330 and a height range of
        // 150–180.
        val options = Bundle().apply {
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 300)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 330)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 150)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 180)
        }
        // check throws IllegalStateException when the bind is refused, which stops the run before
        // any broadcast is sent.
        check(manager.bindAppWidgetIdIfAllowed(widgetId, provider, options))
        // The broadcast is explicit to the provider and carries an id array that holds only this
        // widget's id.
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(widgetId)))
        val dao = app.applicationComponent.textWidgetDao
        await("widget $widgetId stored and drawn") {
            // Both conditions are needed: a stored row without RemoteViews would leave nothing to
            // draw. The dao is checked first, so getViewFor is consulted only once the row exists.
            runBlocking { dao.get(widgetId) } != null && shadowOf(manager).getViewFor(widgetId) != null
        }
        // await has already seen this row, so the !! holds here.
        val stored = runBlocking { dao.get(widgetId) }!!.base
        println("Stored widget $widgetId: title='${stored.title}' text='${stored.text}'")

        // The host view is the widget's RemoteViews applied by the AppWidgetManager stand-in
        // (RemoteViews.apply(context, AppWidgetHostView)); drawn at its portrait size.
        val density = app.resources.displayMetrics.density
        val widgetView = shadowOf(manager).getViewFor(widgetId)
        // Width uses the minimum and height the maximum. At xxhdpi the density is 3, so the bitmap
        // is 300 × 3 = 900 by 180 × 3 = 540 pixels.
        png(widgetView, "widget", (300 * density).toInt(), (180 * density).toInt())
        println("Widget shows: " + texts(widgetView).joinToString(" | ") { "'$it'" })

        // setup() takes the activity through create, start, resume and the first layout.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The list fills in after setup returns, so the screenshot waits until the stored text
        // appears in it.
        await("widget listed") { texts(main.window.decorView).contains(stored.text) }
        screen(main, "main")
        println("MainActivity shows: " + texts(main.window.decorView).joinToString(" | ") { "'$it'" })

        val config = Robolectric.buildActivity(WidgetConfigActivity::class.java,
            Intent(app, WidgetConfigActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get()
        await("settings loaded") { texts(config.window.decorView).contains(stored.text) }
        screen(config, "settings")
        // Only the first 12 texts are printed, to keep the line short.
        println("Settings show: " + texts(config.window.decorView).take(12).joinToString(" | ") { "'$it'" })

        // With -Dfeedback.url (README), a feedback as the user sends it: the feedback button, a text, Send.
        System.getProperty("feedback.url")?.let { url ->
            config.findViewById<View>(R.id.feedback)!!.performClick()
            // The click commits the dialog fragment on a later looper turn. This idle makes it
            // findable, and single() throws if there is none or more than one.
            ShadowLooper.idleMainLooper()
            val dialog = config.supportFragmentManager.fragments.filterIsInstance<FeedbackDialog>().single()
            dialog.dialog!!.findViewById<TextView>(R.id.text)!!.setText("Feedback from the start command")
            dialog.dialog!!.findViewById<View>(R.id.send)!!.performClick()
            // The wait ends on any state other than RUNNING, so the line below reports either
            // success or failure.
            await("feedback sent") { dialog.model.state.value != FeedbackViewModel.State.RUNNING }
            println("Feedback to $url: ${dialog.model.state.value}, toast '${ShadowToast.getTextOfLatestToast()}'")
        }

        config.findViewById<View>(R.id.widgetPreview)!!.performClick()
        // A non-null view means the fragment has passed onCreateView, not just that it was added.
        await("text screen open") { config.supportFragmentManager.findFragmentByTag("TextFragment")?.view != null }
        screen(config, "text")
        println("Text screen shows: " + texts(config.supportFragmentManager.findFragmentByTag("TextFragment")!!.requireView())
            .joinToString(" | ") { "'$it'" })
        // out.list() is not null here, because the folder was created in the constructor.
        println("Screens written to ${out.absolutePath}: ${out.list()!!.sorted()}")
    }

    /**
     * Polls every 20 ms for at most 10 s and idles the main looper between checks. The check
     * throws with the waited-for description once the deadline passes. The final idle runs
     * whatever the last turn posted, so callers see a settled UI.
     */
    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for: $what" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        ShadowLooper.idleMainLooper()
    }

    private fun screen(activity: FragmentActivity, name: String) {
        // With the class qualifiers this is 360 × 640 dp at a density of 3, so 1080 × 1920 pixels.
        val metrics = activity.resources.displayMetrics
        png(activity.window.decorView, name, metrics.widthPixels, metrics.heightPixels)
    }

    private fun png(view: View, name: String, width: Int, height: Int) {
        // Exact measure specs, followed by layout, give the view this size even when it was never
        // laid out, or was laid out at another size. Without them, draw would paint at the old
        // size or at zero.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // PNG is lossless, so the quality of 100 has no effect. An existing file of the same name
        // is overwritten.
        File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The texts of the visible TextViews under [view], in drawing order. */
    private fun texts(view: View): List<String> = when {
        // An invisible or gone view hides its whole subtree, so its children are never visited.
        view.visibility != View.VISIBLE -> emptyList()
        // TextView is matched before ViewGroup; text that is null, empty or blank gives no entry.
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
