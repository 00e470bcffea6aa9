/*
 * Packages a feedback report and posts it as a multipart form over HTTP on a background thread,
 * reporting progress through the state LiveData. sendFeedback sets RUNNING on the calling thread.
 * A worker thread then zips the logger's files with createLogBundle, builds a device and app
 * summary, uploads everything and posts DONE or ERROR. If the log bundle cannot be built, only the
 * attachment is dropped and the report is still sent. The temporary zip is deleted after the
 * upload attempt, whether it succeeded or failed.
 */
package ru.cynetra.textwidget.widget.dialogs

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.concurrent.thread
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import ru.cynetra.logger.Logger
import ru.cynetra.textwidget.common.Settings

/**
 * ViewModel диалога обратной связи: отправка отзыва и упаковка логов
 */
class FeedbackViewModel(val log: Logger, @SuppressLint("StaticFieldLeak") val context: Context, val settings: Settings) :
    ViewModel() {

    /**
     * IDLE and ERROR accept a new send, while RUNNING and DONE reject it.
     */
    enum class State { IDLE, RUNNING, DONE, ERROR }

    @JvmField
    val state = MutableLiveData<State>()

    init {
        // Starting at IDLE lets the first sendFeedback pass the guard.
        state.value = State.IDLE
    }

    /**
     * Отправляет отзыв на сервер в отдельном потоке, если отправка сейчас не идёт
     */
    fun sendFeedback(email: String, text: String) {
        // Repeated clicks are ignored. A second click while RUNNING, or any click after DONE,
        // returns without starting another upload.
        if (state.value != State.IDLE && state.value != State.ERROR) return
        // This is set with value, so the call must come from the main thread. The worker thread
        // below switches to postValue.
        state.value = State.RUNNING
        // прикладывать ли логи
        val sendLogs = true
        thread {
            var logsFile: File? = null
            if (sendLogs) {
                try {
                    logsFile = createLogBundle()
                } catch (e: Exception) {
                    log.e("Can't attach log file", e)
                }
            }

            // If no package info is available, the version falls back to "unknown".
            val pInfo: PackageInfo? = context.packageManager.getPackageInfo(context.packageName, 0)
            val version = pInfo?.versionName ?: "unknown"

            val manufacturer = capitalize(Build.MANUFACTURER)
            val deviceModel = capitalize(Build.MODEL)
            val builder =
                StringBuilder("Device: ")
                    .append(if (!deviceModel.startsWith(manufacturer)) "$manufacturer $deviceModel" else deviceModel)
                    .append(" (Android ").append(Build.VERSION.RELEASE)
                    .append(")\nApplication build: v").append(version)
                    .append("\nId: ").append(settings.userId)
            builder.append(" locale: ").append(Locale.getDefault())
            val additionalInfo = builder.toString()

            // The user's message and the generated summary share the text field, separated by a
            // blank line and an "Additional information:" heading.
            val requestBody = MultipartBody.Builder().apply {
                setType(MultipartBody.FORM)
                addFormDataPart("email", email)
                addFormDataPart("text", "$text\n\nAdditional information:\n$additionalInfo")
                logsFile?.let { file ->
                    val mimeType = try {
                        "application/zip".toMediaType()
                    } catch (iae: IllegalArgumentException) {
                        null
                    }
                    // The zip is attached under the field "logfile". If the media type could not
                    // be parsed, it goes with a null media type.
                    addPart(MultipartBody.Part.createFormData("logfile", file.name, file.asRequestBody(mimeType)))
                }
            }.build()

            // The target can be overridden with the JVM system property feedback.url. Otherwise
            // the built-in default address is used.
            val request = Request.Builder()
                .url(System.getProperty("feedback.url", "https://app.example/textwidget/feedback/upload.php"))
                .method("POST", requestBody).build()

            val client = OkHttpClient()
            try {
                val response = client.newCall(request).execute()
                val code = response.code
                // Any 2xx code counts as success, and anything else is logged with the server's
                // message.
                if (code in 200..299) {
                    state.postValue(State.DONE)
                } else {
                    log.e("Can't send feedback. Response: \"${response.message}\" Code: $code")
                    state.postValue(State.ERROR)
                }
                response.close()
            } catch (e: Exception) {
                log.e("Can't send feedback", e)
                state.postValue(State.ERROR)
            }
            // удаляем временный файл с логами
            logsFile?.delete()
        }
    }

    /**
     * Упаковывает логи в zip файл в директории без бэкапа.
     * @throws IOException - если логов ещё нет или при ошибке ввода-вывода
     */
    @Throws(IOException::class)
    fun createLogBundle(): File {
        // The fixed name means each bundle overwrites the previous one. An IOException is thrown
        // if the logger has no settings or no logs directory, or if listing that directory returns
        // null.
        val out = File(context.noBackupFilesDir, "logs.zip")
        val logsFolder =
            log.settings?.logsDir?.listFiles() ?: throw IOException("Can't create zip file. No logs yet")

        // use closes both streams even when reading a log or writing the archive throws.
        ZipOutputStream(out.outputStream()).use { zo ->
            for (file in logsFolder) {
                // Lock files are left out, so only the log files themselves go into the archive.
                if (!file.name.endsWith(".lck")) {
                    val entry = ZipEntry(file.name)
                    zo.putNextEntry(entry)
                    // Each file is streamed into its own entry. closeEntry must follow before the
                    // next putNextEntry.
                    file.inputStream().use { fi -> fi.copyTo(zo) }
                    zo.closeEntry()
                }
            }
        }
        return out
    }

    companion object {
        @JvmStatic
        fun capitalize(s: String?): String {
            // Only the first character is changed: null or "" gives "", "pixel" gives "Pixel", and
            // a string that already starts with an upper-case letter is returned unchanged.
            return if (s.isNullOrEmpty()) {
                ""
            } else {
                val c = s[0]
                if (Character.isUpperCase(c)) {
                    s
                } else {
                    Character.toUpperCase(c) + s.substring(1)
                }
            }
        }
    }

}
