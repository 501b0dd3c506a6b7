/*
 * Timber tree that forwards only error-priority logs to Crashlytics, recording the message, any
 * throwable and a marker exception, then requesting upload.
 */
package tv.powr.core.app

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class CrashlyticsTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority == Log.ERROR) {
            FirebaseCrashlytics.getInstance()
                .apply {
                    log(message)

                    t?.let { recordException(it) }
                    // Recorded even without a throwable, so every error log yields a non-fatal
                    // report.
                    recordException(NonFatalLogException("Error log"))
                    sendUnsentReports()
                }
        }
    }

    private class NonFatalLogException(message: String) : Exception(message)
}
