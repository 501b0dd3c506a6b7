package tv.powr.core.ui.webView.webapp

import android.graphics.Bitmap
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import timber.log.Timber

class PowrWebChromeClient : WebChromeClient() {

    /**
     * The page's console goes to the log; its errors are error logs like the app's own.
     */
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        val message = "${consoleMessage.message()} (${consoleMessage.sourceId()}:${consoleMessage.lineNumber()})"
        when (consoleMessage.messageLevel()) {
            ConsoleMessage.MessageLevel.ERROR -> Timber.tag("WebApp").e(message)
            ConsoleMessage.MessageLevel.WARNING -> Timber.tag("WebApp").w(message)
            else -> Timber.tag("WebApp").d(message)
        }
        return true
    }

    /**
     * A transparent poster, so no grey play icon shows before a video starts.
     */
    override fun getDefaultVideoPoster(): Bitmap =
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
}
