/*
 * Builds structured log entries for outgoing HTTP requests, their responses and failed requests,
 * and passes them to Log.log. Each entry has a severity and key/value pairs keyed by the Field
 * constants, plus a "tag" from Tags and a "message" from the injected NetworkLogMessageFormatter.
 * All three methods read the request fields the same way, so the request length, path and URL keys
 * line up between a request entry and its response entry.
 */
package tv.powr.log.networklog

import okhttp3.Request
import okhttp3.Response
import tv.powr.logger.Log

interface NetworkLog {

    fun logRequest(request: Request)

    fun logResponse(response: Response)

    fun logRequestError(request: Request, error: Throwable)

    object Tags {

        const val REQUEST = "http-request"
        const val RESPONSE = "http-response"
        const val REQUEST_ERROR = "http-request-error"
    }

    /**
     * requestLength and responseLength hold the body size from the contentLength extensions, which
     * gives 0 when there is no body.
     */
    object Field {

        const val requestPath = "http.request.path"
        const val requestUrl = "http.request.url"
        const val requestLength = "http.request.body.bytes"
        const val responseLength = "http.response.body.bytes"
        const val responseDuration = "http.response.duration"
        const val responseCode = "http.response.status_code"
        const val responseContent = "http.response.body.content"
    }

    class Impl(private val messageFormatter: NetworkLogMessageFormatter) : NetworkLog {

        override fun logRequest(request: Request) =
            Log.log(
                android.util.Log.INFO,
                Field.requestLength to request.contentLength(),
                Field.requestPath to request.path(),
                Field.requestUrl to request.stringUrl(),
                "tag" to Tags.REQUEST,
                "message" to messageFormatter.formatRequestMessage(request)
            )

        override fun logRequestError(request: Request, error: Throwable) =
            Log.log(
                android.util.Log.INFO,
                Field.requestLength to request.contentLength(),
                Field.requestPath to request.path(),
                Field.requestUrl to request.stringUrl(),
                "tag" to Tags.REQUEST_ERROR,
                "message" to messageFormatter.formatRequestErrorMessage(request, error)
            )

        /**
         * Severity is WARN for any status of 400 or more and INFO otherwise, so 404 gives WARN and
         * 302 gives INFO; duration is receivedResponseAtMillis minus sentRequestAtMillis, so 1250
         * - 1000 gives 250.
         */
        override fun logResponse(response: Response) =
            Log.log(
                if (response.code >= 400) android.util.Log.WARN else android.util.Log.INFO,
                *listOfNotNull(
                    Field.requestLength to response.request.contentLength(),
                    Field.requestPath to response.request.path(),
                    Field.requestUrl to response.request.stringUrl(),
                    Field.responseCode to response.code,
                    Field.responseDuration to (response.receivedResponseAtMillis - response.sentRequestAtMillis),
                    Field.responseLength to response.contentLength(),
                    "tag" to Tags.RESPONSE,
                    "message" to messageFormatter.formatResponseMessage(response),
                    when (response.code) {
                        // Only an exact 400 adds the response body content. Any other code yields
                        // null here, and listOfNotNull drops it before the pairs are spread into
                        // Log.log's arguments.
                        400 -> Field.responseContent to response.stringBody()
                        else -> null
                    }
                ).toTypedArray()
            )

        /**
         * The URL field keeps the full string, while path keeps only the encoded path, so a query
         * string appears only under requestUrl.
         */
        private fun Request.stringUrl() = url.toString()

        private fun Request.path() = url.encodedPath
    }
}
