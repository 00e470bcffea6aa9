/*
 * Sends feedback from the settings screen to a local FeedbackServer and checks what arrives.
 * openDialog starts the server, sets feedback.url to its address, stores widget 5, opens its
 * settings and opens the dialog. stopServer undoes both afterwards. Each test fills the dialog
 * through send and then waits with awaitEnd. The dialog getter reads the fragment again on every
 * use, so null means it was dismissed.
 */
package ru.cynetra.textwidget.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import feedbackserver.FeedbackServer
import java.io.File
import java.util.zip.ZipFile
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import ru.cynetra.textwidget.Application
import ru.cynetra.textwidget.R
import ru.cynetra.textwidget.widget.dialogs.FeedbackDialog
import ru.cynetra.textwidget.widget.dialogs.FeedbackViewModel
import ru.cynetra.textwidget.widget

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val app get() = RuntimeEnvironment.getApplication() as Application
    private lateinit var server: FeedbackServer
    private lateinit var activity: WidgetConfigActivity

    @Before
    fun openDialog() {
        server = FeedbackServer(tmp.newFolder("uploads")).start()
        // Set before the screen opens, so every send in the test targets this server until the
        // property changes.
        System.setProperty("feedback.url", server.url)
        // The settings screen needs a stored widget 5 to load.
        runBlocking { app.applicationComponent.textWidgetDao.save(widget(5, "Title", "Text")) }
        val intent = Intent(app, WidgetConfigActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5)
        activity = Robolectric.buildActivity(WidgetConfigActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        activity.findViewById<View>(R.id.feedback)!!.performClick()
        // The click commits the dialog fragment on a later looper turn; this idle makes it present
        // for the tests.
        ShadowLooper.idleMainLooper()
    }

    @After
    fun stopServer() {
        server.stop()
        // Cleared so that other test classes run with no feedback URL set.
        System.clearProperty("feedback.url")
    }

    private val dialog get() = activity.supportFragmentManager.fragments.filterIsInstance<FeedbackDialog>().singleOrNull()
    /**
     * All controls, buttons included, are read as TextView, so setText, error and isEnabled work
     * on each of them.
     */
    private fun view(id: Int) = dialog!!.dialog!!.findViewById<TextView>(id)!!

    private fun send(email: String, text: String) {
        view(R.id.email).setText(email)
        view(R.id.text).setText(text)
        view(R.id.send).performClick()
    }

    /** Idles the main looper until the send has ended (state DONE or ERROR), at most 10 s. */
    private fun awaitEnd(model: FeedbackViewModel) {
        val end = System.currentTimeMillis() + 10_000
        while (model.state.value == FeedbackViewModel.State.RUNNING && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun feedbackFromSettingsScreenReachesServerWithDeviceInfoAndZippedLogs() {
        val logsDir = app.applicationComponent.provideLogger().settings!!.logsDir
        // A lock file in the logs folder, which the upload is expected to leave out of the zip.
        File(logsDir, "log.lck").writeText("lock")
        val model = dialog!!.model
        send("user@example.com", "Nice widget")
        // The state is RUNNING right after the click, and every control stays disabled until the
        // send ends.
        assertEquals(FeedbackViewModel.State.RUNNING, model.state.value)
        listOf(R.id.email, R.id.text, R.id.send, R.id.cancel).forEach { assertFalse(view(it).isEnabled) }
        awaitEnd(model)

        assertEquals(FeedbackViewModel.State.DONE, model.state.value)
        // A successful send dismisses the dialog, so the getter now finds no FeedbackDialog.
        assertNull(dialog)
        assertEquals(app.getString(R.string.thanks_for_feedback), ShadowToast.getTextOfLatestToast())
        val upload = server.lastUpload!!
        assertEquals("user@example.com", upload.fields["email"])
        val text = upload.fields["text"]!!
        assertTrue(text, text.startsWith("Nice widget\n\nAdditional information:\nDevice: "))
        assertTrue(text, text.contains("Application build: v1.0.3\nId: ${app.settings.userId} locale: "))
        ZipFile(upload.files["logfile"]!!).use { zip ->
            val entries = zip.entries().toList()
            // Every entry must be named log_ followed by digits and dashes and then .txt, so
            // log.lck must not be among them.
            assertTrue(entries.toString(), entries.isNotEmpty() && entries.all { it.name.matches(Regex("log_[-0-9]+\\.txt")) })
            val logText = entries.joinToString("") { zip.getInputStream(it).reader().readText() }
            // The click that started this send is logged and is already part of the uploaded logs.
            assertTrue(logText, logText.contains("D/ui: \"Send feedback\" is clicked\n"))
        }
    }

    @Test
    fun invalidEmailAndEmptyTextAreRefusedWithoutSending() {
        val model = dialog!!.model
        // "user@" is refused as an email. An empty email is accepted, as the next test shows, but
        // empty text is refused.
        send("user@", "Some text")
        assertEquals(app.getString(R.string.invalid_email), view(R.id.email).error)
        send("", "")
        assertEquals(app.getString(R.string.no_text_message), view(R.id.text).error)
        assertEquals(FeedbackViewModel.State.IDLE, model.state.value)
        assertNull(server.lastUpload)
    }

    @Test
    fun failedSendsShowErrorAndAllowANewSendWhichGoesWithoutLogsWhenThereAreNone() {
        val model = dialog!!.model
        // A server that cannot store the upload answers 500.
        val broken = FeedbackServer(tmp.newFile("not-a-folder")).start()
        System.setProperty("feedback.url", broken.url)
        for (tryNo in 1..2) {
            send("", "Try $tryNo")
            awaitEnd(model)
            // After the first try the server is stopped, so the second try finds nothing
            // listening. Both tries must end in ERROR, and each shows one more toast.
            broken.stop() // the second try finds no server at all
            assertEquals(FeedbackViewModel.State.ERROR, model.state.value)
            assertEquals(tryNo, ShadowToast.shownToastCount())
            assertEquals(app.getString(R.string.wtf_error), ShadowToast.getTextOfLatestToast())
            listOf(R.id.email, R.id.text, R.id.send, R.id.cancel).forEach { assertTrue(view(it).isEnabled) }
        }

        // With the logger settings cleared there is no logs folder, so the third send carries no
        // file.
        app.applicationComponent.provideLogger().settings = null
        System.setProperty("feedback.url", server.url)
        send("", "Try 3")
        awaitEnd(model)
        assertEquals(FeedbackViewModel.State.DONE, model.state.value)
        val upload = server.lastUpload!!
        assertEquals("", upload.fields["email"])
        assertTrue(upload.fields["text"]!!.startsWith("Try 3\n\nAdditional information:\n"))
        assertTrue(upload.files.isEmpty())
    }
}
