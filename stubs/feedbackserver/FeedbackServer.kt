// Stand-in for the feedback upload server that FeedbackViewModel posts to (the maker's server is not
// reachable here). A small local HTTP server on 127.0.0.1 that parses the multipart/form-data POST
// (parts email, text and an optional zip logfile), stores each upload in its own folder and answers
// 200 only for a well-formed upload with a non-empty text, else 400.
// Run: mvn exec:java -Dexec.mainClass=feedbackserver.FeedbackServer [-Dexec.args="PORT DIR"]
package feedbackserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

/** One received upload: its folder, the text parts by name, and the stored files by part name. */
data class FeedbackUpload(val dir: File, val fields: Map<String, String>, val files: Map<String, File>)

class FeedbackServer(private val storageDir: File, private val requestedPort: Int = 0) {
    private var server: HttpServer? = null

    @Volatile
    var lastUpload: FeedbackUpload? = null
        private set

    val port: Int get() = server?.address?.port ?: error("Server is not started")
    val url: String get() = "http://127.0.0.1:$port/feedback"

    fun start(): FeedbackServer {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0)
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) = exchange.use {
        val body = it.requestBody.readBytes()
        val status = try {
            if (it.requestMethod != "POST") 405
            else parse(it.requestHeaders.getFirst("Content-Type"), body)?.let { parts -> store(parts); 200 } ?: 400
        } catch (e: Exception) {
            System.err.println("Feedback upload failed: $e")
            500
        }
        val answer = (if (status == 200) "OK\n" else "Rejected\n").toByteArray()
        it.sendResponseHeaders(status, answer.size.toLong())
        it.responseBody.write(answer)
    }

    private class Part(val name: String, val fileName: String?, val content: ByteArray)

    /** The parts of a well-formed upload as the app sends it, or null. */
    private fun parse(contentType: String?, body: ByteArray): List<Part>? {
        if (contentType == null || !contentType.startsWith("multipart/form-data", ignoreCase = true)) return null
        val boundary = param(contentType, "boundary") ?: return null
        // ISO-8859-1 maps each byte to one char, so string positions are byte positions.
        val text = String(body, Charsets.ISO_8859_1)
        val delimiter = "--$boundary"
        var pos = text.indexOf(delimiter).takeIf { i -> i >= 0 }?.plus(delimiter.length) ?: return null
        val parts = mutableListOf<Part>()
        while (!text.startsWith("--", pos)) {
            if (!text.startsWith("\r\n", pos)) return null
            val headerEnd = text.indexOf("\r\n\r\n", pos + 2).takeIf { i -> i >= 0 } ?: return null
            val next = text.indexOf("\r\n$delimiter", headerEnd + 4).takeIf { i -> i >= 0 } ?: return null
            val headers = String(text.substring(pos + 2, headerEnd).toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
            val disposition = headers.lines().firstOrNull { h -> h.startsWith("content-disposition:", true) } ?: return null
            val name = param(disposition, "name") ?: return null
            parts += Part(name, param(disposition, "filename"), body.copyOfRange(headerEnd + 4, next))
            pos = next + 2 + delimiter.length
        }
        val byName = parts.associateBy { p -> p.name }
        val email = byName["email"]
        val message = byName["text"]
        val logFile = byName["logfile"]
        val wellFormed = byName.size == parts.size && byName.keys.all { k -> k in PART_NAMES } &&
            email != null && email.fileName == null &&
            message != null && message.fileName == null && String(message.content, Charsets.UTF_8).isNotBlank() &&
            (logFile == null || (isSafeName(logFile.fileName) && isZip(logFile.content)))
        return if (wellFormed) parts else null
    }

    @Synchronized
    private fun store(parts: List<Part>) {
        val dir = generateSequence(1) { n -> n + 1 }.map { n -> File(storageDir, "upload-$n") }.first { d -> !d.exists() }
        dir.mkdirs()
        val fields = LinkedHashMap<String, String>()
        val files = LinkedHashMap<String, File>()
        for (part in parts) {
            if (part.fileName == null) {
                fields[part.name] = String(part.content, Charsets.UTF_8)
                File(dir, "${part.name}.txt").writeBytes(part.content)
            } else {
                files[part.name] = File(dir, part.fileName).apply { writeBytes(part.content) }
            }
        }
        lastUpload = FeedbackUpload(dir, fields, files)
        println("Feedback received: ${dir.path} (${fields.keys + files.keys})")
    }

    private fun param(header: String, key: String): String? =
        Regex(";\\s*$key=(?:\"([^\"]*)\"|([^;\\s]+))", RegexOption.IGNORE_CASE).find(header)
            ?.groupValues?.let { g -> g[1].ifEmpty { g[2] } }

    private fun isSafeName(name: String?) = !name.isNullOrBlank() && name != "." && name != ".." &&
        !name.contains('/') && !name.contains('\\')

    private fun isZip(content: ByteArray) = content.size >= 4 && content[0] == 'P'.code.toByte() && content[1] == 'K'.code.toByte()

    companion object {
        private val PART_NAMES = setOf("email", "text", "logfile")

        /** Arguments: port (default 8080, 0 = any free one) and the storage folder (default target/feedback). */
        @JvmStatic
        fun main(args: Array<String>) {
            val dir = File(args.getOrNull(1) ?: "target/feedback")
            val server = FeedbackServer(dir, args.getOrNull(0)?.toInt() ?: 8080).start()
            Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
            println("Feedback server at ${server.url} (any path takes POSTs), uploads in ${dir.absolutePath}")
            Thread.currentThread().join()
        }
    }
}
