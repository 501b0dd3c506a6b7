/*
 * Turns OkHttp requests, responses and request failures into readable messages. Each message opens
 * with a sign from Signs that marks direction and outcome, followed by space-separated fields. The
 * LogLevel given at construction decides whether headers, or headers plus body, are appended after
 * a line break. Body text comes from the stringBody extensions, which return placeholder strings
 * for content that is not JSON.
 */
package tv.powr.log.networklog

import okhttp3.Request
import okhttp3.Response

interface NetworkLogMessageFormatter {

    fun formatRequestMessage(request: Request): String

    fun formatRequestErrorMessage(request: Request, error: Throwable): String

    fun formatResponseMessage(response: Response): String

    /**
     * Levels build on each other: Basic gives only the first line, Headers adds the headers, and
     * Body adds the headers and the body.
     */
    enum class LogLevel {
        Basic, Headers, Body
    }

    object Signs {
        const val REQUEST = "|>>>"
        const val RESPONSE_SUCCESS = "<<<|"
        const val RESPONSE_ERROR = "<<<x"
        const val REQUEST_ERROR = "x>>>"
    }

    class Impl(private val logLevel: LogLevel) : NetworkLogMessageFormatter {

        override fun formatRequestMessage(request: Request) = StringBuilder().apply {
            append(Signs.REQUEST)
            append(" ")
            append(request.method)
            append(" ")
            append(request.path())
            when (logLevel) {
                LogLevel.Basic -> Unit
                LogLevel.Headers -> {
                    appendLine()
                    append(request.headers)
                }
                LogLevel.Body -> {
                    appendLine()
                    append(request.headers)
                    // The request body text is appended straight after the headers text, without a
                    // line break of its own.
                    append(request.stringBody())
                }
            }
        }.toString()

        /**
         * For example, an IOException with message "timeout" on /items gives "x>>> /items
         * [IOException] timeout", and a null message is appended as "null".
         */
        override fun formatRequestErrorMessage(request: Request, error: Throwable) = StringBuilder().apply {
            append(Signs.REQUEST_ERROR)
            append(" ")
            append(request.path())
            append(" [")
            append(error.javaClass.simpleName)
            append("] ")
            append(error.message)
        }.toString()

        override fun formatResponseMessage(response: Response) = StringBuilder().apply {
            // Success here means 200 to 399, so a 302 gets "<<<|" and a 101 gets "<<<x", while
            // NetworkLog picks its severity from >= 400 alone.
            val isSuccessful = response.code in 200..399
            if (isSuccessful) {
                append(Signs.RESPONSE_SUCCESS)
            } else {
                append(Signs.RESPONSE_ERROR)
            }
            append(" ")
            append(response.code)
            append(" ")
            // This is the elapsed milliseconds, so a 200 that took 250 ms on /items with message
            // OK reads "<<<| 200 250 OK /items".
            append(response.receivedResponseAtMillis - response.sentRequestAtMillis)
            append(" ")
            append(response.message)
            append(" ")
            append(response.request.path())
            when (logLevel) {
                LogLevel.Basic -> Unit
                LogLevel.Headers -> {
                    appendLine()
                    append(response.headers)
                }
                LogLevel.Body -> {
                    appendLine()
                    append(response.headers)
                    appendLine()
                    append(response.stringBody())
                }
            }
        }.toString()

        private fun Request.path() = url.encodedPath
    }
}
