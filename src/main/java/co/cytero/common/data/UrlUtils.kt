/*
 * Turns an item's url string into a playback check state, and that state into an analytics failure
 * reason, by matching the marker strings PrepareManager writes on failure.
 */
package co.cytero.common.data

import android.text.TextUtils
import co.cytero.core.analytics.FailedReason

object UrlUtils {

    @JvmStatic
    fun checkUrl(url: String?): UrlCheckState = if (TextUtils.isEmpty(url)) {
        UrlCheckState.UNPLAYBLE
    } else when (url) {
        "video/geoblocked" -> UrlCheckState.GEOBLOCKING
        "video/private" -> UrlCheckState.PRIVATE
        "video/unplayable" -> UrlCheckState.UNPLAYBLE
        else -> UrlCheckState.CORRECT
    }

    @JvmStatic
    fun getFailedReason(urlCheckState: UrlCheckState): FailedReason? {
        // CORRECT has no failure reason and yields null.
        return when (urlCheckState) {
            UrlCheckState.GEOBLOCKING -> FailedReason.GEOBLOCKING
            UrlCheckState.PRIVATE -> FailedReason.PRIVATE
            UrlCheckState.UNPLAYBLE -> FailedReason.UNPLAYBLE
            else -> null
        }
    }
}
