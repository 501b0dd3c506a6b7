package co.cytero.core.data.platform

import android.content.Context
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formats epoch milliseconds for display in the default locale and time zone.
 */
interface TimeDateFormatter {

    enum class Type(val style: Int) {
        Short(DateFormat.SHORT),
        Medium(DateFormat.MEDIUM)
    }

    /**
     * Time of day, in 12 or 24 hour form as the user set the device.
     */
    fun formatTime(timestamp: Long): String

    /**
     * Abbreviated day of the week, e.g. "Mon".
     */
    fun shortDay(timestamp: Long): String

    fun formatDateTime(timestamp: Long, dateType: Type, timeType: Type): String

    /**
     * Formatters are built per call because they are not thread-safe.
     */
    class Impl(context: Context) : TimeDateFormatter {
        private val context = context.applicationContext

        override fun formatTime(timestamp: Long): String =
            android.text.format.DateFormat.getTimeFormat(context).format(Date(timestamp))

        override fun shortDay(timestamp: Long): String =
            SimpleDateFormat("EEE", Locale.getDefault()).format(Date(timestamp))

        override fun formatDateTime(timestamp: Long, dateType: Type, timeType: Type): String =
            DateFormat.getDateTimeInstance(dateType.style, timeType.style).format(Date(timestamp))
    }
}
