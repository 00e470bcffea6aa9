/*
 * Performs one blocking HTTPS request described by a Request, using settings from a NetworkClient.
 * execute opens the connection and rejects anything that is not HTTPS. It applies headers and
 * client settings, writes the body for POST, then reads the status, headers, body and error stream
 * into a Response. Failures come back as a Response carrying the Throwable rather than as thrown
 * exceptions. Once an HTTPS connection exists, it is disconnected in finally.
 */
package com.yandex.metrica.network.impl

import com.yandex.metrica.network.Call
import com.yandex.metrica.network.NetworkClient
import com.yandex.metrica.network.Request
import com.yandex.metrica.network.Response
import java.net.URL
import java.net.URLConnection
import javax.net.ssl.HttpsURLConnection

internal class HttpCall(
    val client: NetworkClient,
    val request: Request,
    val urlOpener: UrlOpener
) : Call {

    override fun execute(): Response {
        val connection: URLConnection = try {
            val url = URL(request.url)
            url.openConnection()
        } catch (e: Throwable) {
            return Response(e)
        }
        // Plain http and other schemes end here with an error Response, and no request is sent.
        if (connection !is HttpsURLConnection) {
            return Response(
                IllegalArgumentException("Connection created for ${request.url} does not represent https connection")
            )
        }

        // These are declared outside the try so the catch can report what was read before a
        // failure. For example, if the body read throws after a 200, the Response keeps code 200
        // and the headers, with empty data.
        var responseCode = 0
        var responseHeaders: Map<String, List<String>>? = null
        var responseData = ByteArray(0)
        var errorData = ByteArray(0)
        return try {
            applyRequestSettings(connection)
            if (request.method == "POST") {
                connection.doOutput = true
                // doOutput must be set before outputStream is requested, and use closes the
                // stream. The method match is case-sensitive, and other methods send no body.
                connection.outputStream?.use { stream ->
                    stream.write(request.body)
                    stream.flush()
                }
            }
            responseCode = connection.responseCode
            responseHeaders = connection.headerFields
            responseData = StreamReader.readFully(client.bufferSize, InputStreamSupplier(connection))
            errorData = StreamReader.readFully(client.bufferSize, ErrorStreamSupplier(connection))
            Response(true, responseCode, responseData, errorData, responseHeaders, null)
        } catch (e: Throwable) {
            Response(false, responseCode, responseData, errorData, responseHeaders, e)
        } finally {
            try {
                // Errors from disconnect are swallowed so they cannot replace the Response being
                // returned.
                connection.disconnect()
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Null client settings leave the connection's defaults in place. This must run before the
     * connection opens; execute calls it before touching outputStream or responseCode, which
     * connect.
     */
    fun applyRequestSettings(connection: HttpsURLConnection) {
        with(connection) {
            request.headers.forEach { addRequestProperty(it.key, it.value) }
            client.readTimeout?.let { readTimeout = it }
            client.connectTimeout?.let { connectTimeout = it }
            client.useCaches?.let { useCaches = it }
            client.instanceFollowRedirects?.let { instanceFollowRedirects = it }
            requestMethod = request.method
            client.sslSocketFactory?.let { sslSocketFactory = it }
        }
    }
}
