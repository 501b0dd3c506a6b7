/*
 * Builds the EPG label that pairs the category with the time. The category, if present, is padded
 * with three spaces. The start-stop range follows it. Both parts are uppercased in the user's
 * first locale, and a bold span covers the time part only.
 */
package co.cytero.videoapp.util

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.style.StyleSpan
import androidx.core.os.LocaleListCompat
import co.cytero.core.api.model.LiveChannel
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Texts of the EPG programme info.
 */
interface EpgFormatter {

    /**
     * "CATEGORY   9:00-10:00 PM" with the time in bold; without a category only the bold time.
     */
    fun formatCategoryWithTime(entry: LiveChannel.Entry): SpannedString

    class Impl : EpgFormatter {

        override fun formatCategoryWithTime(entry: LiveChannel.Entry): SpannedString {
            val category = entry.category?.let { "$it   " } ?: ""
            // Only the stop time carries the AM/PM marker. In an English locale, a programme from
            // 21:00 to 22:00 gives 9:00-10:00 PM.
            val time = SimpleDateFormat("h:mm", Locale.getDefault()).format(entry.startTime) +
                    "-" +
                    SimpleDateFormat("h:mm a", Locale.getDefault()).format(entry.stopTime)
            val locale = LocaleListCompat.getDefault().get(0) ?: Locale.getDefault()
            val text = SpannableString(category.uppercase(locale) + time.uppercase(locale))
            // The bold span starts right after the category prefix, at 0 when there is no
            // category, and runs for the length of the time text.
            text.setSpan(
                StyleSpan(Typeface.BOLD),
                category.length,
                category.length + time.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The label is copied into an immutable SpannedString, so callers cannot add or remove
            // spans on the returned text.
            return SpannedString(text)
        }
    }
}
