/*
 * Every level method funnels into one synchronized log call. That call formats the line once and
 * then feeds up to five sinks, each inside its own try, so a sink that throws does not stop the
 * sinks after it. The two date formatters are shared mutable state and are touched only inside
 * that call. Setting settings to null turns off file output while the other sinks keep working.
 */
package ru.cynetra.logger

import android.util.Log
import com.yandex.metrica.YandexMetrica
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's logger. Each call makes one line "time LEVEL/tag: message" (a throwable's stack trace
 * follows it) and appends it to the day's file in settings.logsDir. It also prints the message to
 * logcat while [writeToLogcat] is on, hands the line to [crashlyticsLogger] and throwables to
 * [crashlyticsExceptionLogger], and with sendToMetrika reports the message to AppMetrica.
 * Nothing here throws: a failing logger must not take the app down with it.
 */
class Logger(var settings: LoggerSettings?) {
    var writeToLogcat: Boolean = true
    /**
     * Receives the level, tag and message but never the stack trace; a throwable goes only to
     * crashlyticsExceptionLogger.
     */
    var crashlyticsLogger: (String) -> Unit = {}
    var crashlyticsExceptionLogger: (Throwable) -> Unit = {}

    /**
     * SimpleDateFormat keeps mutable state, so both formatters are used only from within the
     * synchronized log.
     */
    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
    /**
     * Chooses the file name, so lines written after midnight start a new file; dates use the
     * device's default time zone.
     */
    private val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    fun v(message: String, component: String? = null) = log(Log.VERBOSE, message, component)

    /** A line with [onlyInDebug] is for debugging: it goes to the files and logcat, not to Crashlytics. */
    fun d(message: String, onlyInDebug: Boolean = false, tag: String? = null) =
        log(Log.DEBUG, message, tag, toCrashlytics = !onlyInDebug)

    fun i(message: String, sendToMetrika: Boolean = false, component: String? = null) =
        log(Log.INFO, message, component, sendToMetrika = sendToMetrika)

    fun w(message: String, sendToMetrika: Boolean = false, component: String? = null) =
        log(Log.WARN, message, component, sendToMetrika = sendToMetrika)

    fun e(message: String, sendToMetrika: Boolean = false, component: String? = null) =
        log(Log.ERROR, message, component, sendToMetrika = sendToMetrika)

    /**
     * Unlike the other e, this overload never reports to AppMetrica, and a non-null throwable is
     * also handed to crashlyticsExceptionLogger.
     */
    fun e(message: String, throwable: Throwable?, component: String? = null) =
        log(Log.ERROR, message, component, throwable)

    /**
     * Synchronized so that lines from different threads never interleave in the file and the
     * formatters are never used concurrently.
     */
    @Synchronized
    private fun log(
        level: Int,
        message: String,
        tag: String?,
        throwable: Throwable? = null,
        toCrashlytics: Boolean = true,
        sendToMetrika: Boolean = false
    ) {
        // One timestamp serves both the printed time and the file name, so a line is always filed
        // under the day shown in it.
        val now = Date()
        val logTag = tag ?: DEFAULT_TAG
        // For message "boom" with an exception, text is "boom", a newline, then the trimmed trace;
        // logcat and the file get all of it, while the Crashlytics line keeps only "boom".
        val text = if (throwable == null) message else "$message\n${stackTrace(throwable)}"
        // Log.WARN is 5 and LEVELS[5] is 'W', so a warning without a tag reads "<time> W/App:
        // <text>".
        val line = "${timeFormat.format(now)} ${LEVELS[level]}/$logTag: $text"
        safely { writeToFile(now, line) }
        if (writeToLogcat) safely { Log.println(level, logTag, text) }
        if (toCrashlytics) safely { crashlyticsLogger("${LEVELS[level]}/$logTag: $message") }
        if (throwable != null) safely { crashlyticsExceptionLogger(throwable) }
        // Only the bare message is reported; level, tag and stack trace are dropped.
        if (sendToMetrika) safely { YandexMetrica.reportEvent(message) }
    }

    private fun writeToFile(now: Date, line: String) {
        // Null settings means no file is written at all, and the method returns quietly.
        val dir = settings?.logsDir ?: return
        val file = File(dir, "log_${dayFormat.format(now)}.txt")
        // Runs on every write, so a directory removed while the app runs is recreated; if that
        // fails, appendText throws and safely swallows it.
        dir.mkdirs()
        file.appendText(line + "\n")
    }

    private fun stackTrace(throwable: Throwable): String {
        val sw = StringWriter()
        throwable.printStackTrace(PrintWriter(sw))
        // trimEnd drops the trailing newline left by printStackTrace, so writeToFile adds exactly
        // one.
        return sw.toString().trimEnd()
    }

    private inline fun safely(block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            // Only Exception is caught, so an Error thrown by a sink still propagates; the report
            // goes to System.err because logging it through this class could recurse.
            System.err.println("Logger: ${e.javaClass.simpleName}: ${e.message}")
        }
    }

    companion object {
        private const val DEFAULT_TAG = "App"

        // Indexed by android.util.Log's priorities: VERBOSE = 2 .. ERROR = 6.
        private const val LEVELS = "??VDIWE"
    }
}
