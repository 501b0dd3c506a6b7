package co.cytero.videoapp.util

import android.content.ActivityNotFoundException
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import co.cytero.core.util.DPLog

/**
 * A link in text that opens its url in the browser. It keeps the text's own colour and drops the
 * underline; callers colour it with their own span.
 */
open class UrlSpan(url: String) : URLSpan(url) {

    override fun onClick(widget: View) {
        try {
            super.onClick(widget)
        } catch (e: ActivityNotFoundException) {
            DPLog.e(e)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
