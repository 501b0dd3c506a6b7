/*
 * Formats player positions in milliseconds as clock text such as "1:02:05" or "01:05".
 * getStringForTime writes through a caller-supplied formatter. getStringForTimeWithAccessibility
 * builds its own formatter and also returns a spoken form assembled from plural resources. Both
 * treat C.TIME_UNSET as zero. Both add offset to the absolute time and prefix negative times with
 * "-".
 */
package co.cytero.extenstions

import android.content.res.Resources
import co.cytero.videoapp.R
import com.google.android.exoplayer2.C
import java.util.Formatter
import java.util.Locale
import kotlin.math.abs

object PlayerUtils {

    /**
     * builder must be the buffer behind formatter; clearing it here keeps earlier output out of
     * the returned string.
     */
    fun getStringForTime(builder: StringBuilder, formatter: Formatter, timestamp: Long, offset: Long = 0): String {
        val timeInMs = when (timestamp) {
            C.TIME_UNSET -> 0L
            else -> timestamp
        }
        val prefix = if (timeInMs < 0) "-" else ""
        // Example: 3 725 000 ms gives 3725 s, so hours 1, minutes 2, seconds 5 and "1:02:05"; 65
        // 000 ms gives "01:05".
        val check = abs(timeInMs) + offset
        val totalSeconds = check / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        builder.setLength(0)
        return if (hours > 0) {
            formatter.format("%s%d:%02d:%02d", prefix, hours, minutes, seconds).toString()
        } else {
            formatter.format("%s%02d:%02d", prefix, minutes, seconds).toString()
        }
    }


    /**
     * A fresh formatter is created on each call, so no buffer is shared between callers.
     */
    fun getStringForTimeWithAccessibility(
        res: Resources,
        timestamp: Long,
        offset: Long = 0,
        locale: Locale = Locale.getDefault()
    ) = StringBuilder().run {
        val formatBuilder = StringBuilder()
        val formatter = Formatter(formatBuilder, locale)
        val timeInMs = when (timestamp) {
            C.TIME_UNSET -> 0L
            else -> timestamp
        }
        val prefix = if (timeInMs < 0) "-" else ""
        val check = abs(timeInMs) + offset
        val totalSeconds = check / 1000
        val seconds = (totalSeconds % 60).toInt()
        val minutes = (totalSeconds / 60 % 60).toInt()
        val hours = (totalSeconds / 3600).toInt()
        // Zero parts are omitted, so a zero time yields an empty accessibility string. Parts are
        // appended directly, with no separator added here.
        if (hours > 0) {
            append(res.getQuantityString(R.plurals.hours, hours, hours))
        }
        if (minutes > 0) {
            append(res.getQuantityString(R.plurals.minutes, minutes, minutes))
        }
        if (seconds > 0) {
            append(res.getQuantityString(R.plurals.seconds, seconds, seconds))
        }
        val formatted = if (hours > 0) {
            formatter.format("%s%d:%02d:%02d", prefix, hours, minutes, seconds).toString()
        } else {
            formatter.format("%s%02d:%02d", prefix, minutes, seconds).toString()
        }
        // toString() reads the receiver StringBuilder holding the plural text, not formatBuilder.
        TimeWithAccessibility(formatted, toString())
    }


    data class TimeWithAccessibility(
        val time: String,
        val accessibility: String
    )
}
