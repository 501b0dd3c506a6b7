package tv.powr.logger

/**
 * Structured log. Each entry is a list of named fields; "tag" and "message" are written as the
 * logcat tag and text, "stacktrace" on the lines below, and any other field as [name=value].
 * Priorities are the android.util.Log ones: 2 verbose, 3 debug, 4 info, 5 warn, 6 error.
 */
object Log {

    private const val DEFAULT_TAG = "Powr"

    /**
     * Entries below this priority are dropped. Callers read it to skip building costly fields.
     */
    @JvmStatic
    var level: Int = android.util.Log.DEBUG

    @JvmStatic
    fun log(priority: Int, vararg fields: Pair<String, Any?>) {
        if (priority < level) return
        var tag = DEFAULT_TAG
        var message = ""
        var stackTrace: Any? = null
        val extra = StringBuilder()
        for ((name, value) in fields) {
            when (name) {
                "tag" -> tag = value.toString()
                "message" -> message = value.toString()
                "stacktrace" -> stackTrace = value
                else -> extra.append(" [").append(name).append('=').append(value).append(']')
            }
        }
        val text = if (stackTrace == null) "$message$extra" else "$message$extra\n$stackTrace"
        android.util.Log.println(priority, tag, text)
    }

    @JvmStatic
    fun d(message: String) {
        log(android.util.Log.DEBUG, "message" to message)
    }

    /**
     * tab is the message. A Throwable second argument is written as its stack trace, anything else
     * is appended to the message.
     */
    @JvmStatic
    fun e(tab: String, messageOrThrowable: Any? = null) {
        if (android.util.Log.ERROR < level) return
        when (messageOrThrowable) {
            null -> log(android.util.Log.ERROR, "message" to tab)
            is Throwable -> log(
                android.util.Log.ERROR,
                "message" to tab,
                "stacktrace" to android.util.Log.getStackTraceString(messageOrThrowable)
            )
            else -> log(android.util.Log.ERROR, "message" to "$tab $messageOrThrowable")
        }
    }
}
