/*
 * Extension helpers that read OkHttp request and response bodies for logging. Sizes default to 0
 * when there is no body. Body text is produced only for JSON content, with placeholder strings for
 * multipart, binary or unreadable content.
 */
@file:JvmName("OkHttpKt")

package tv.powr.log.networklog

import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import kotlin.text.Charsets

internal fun Request.contentLength() = this.body?.contentLength() ?: 0L

internal fun Response.contentLength() = this.body?.contentLength() ?: 0L

/**
 * The checks run in order, so a multipart body yields its placeholder even on GET, and any other
 * GET returns empty text. Only a content subtype of "json" is serialized, by writing the body into
 * a fresh Buffer.
 */
internal fun Request.stringBody(): String =
    when {
        body is MultipartBody -> PLACEHOLDER_BODY_MULTIPART
        method == METHOD_GET -> ""
        body?.contentType()?.subtype == TYPE_JSON -> {
            val buffer = Buffer()
            val charset = body?.contentType()?.charset() ?: Charsets.UTF_8
            body?.writeTo(buffer)
            buffer.readString(charset)
        }
        else -> PLACEHOLDER_BODY_BINARY
    }

internal fun Response.stringBody(): String {
    return if (body?.contentType()?.subtype == TYPE_JSON) {
        val charset = body?.contentType()?.charset() ?: Charsets.UTF_8
        val source = body?.source()
        // Buffer the whole body so it can be read without consuming it
        val buffer = kotlin.runCatching { source?.request(Long.MAX_VALUE) }.let { source?.buffer() }
        buffer?.clone()?.readString(charset) ?: PLACEHOLDER_BODY_NOT_AVAILABLE
    } else {
        PLACEHOLDER_BODY_BINARY
    }
}

const val PLACEHOLDER_BODY_MULTIPART = "<-- BODY IS MULTIPART -->"
const val PLACEHOLDER_BODY_BINARY = "<-- BODY IS BINARY -->"
const val PLACEHOLDER_BODY_NOT_AVAILABLE = "<-- BODY IS NOT AVAILABLE -->"
private const val METHOD_GET = "GET"
private const val TYPE_JSON = "json"
