/*
 * Fills bracketed tokens in an artwork URL with device, app and session values plus
 * caller-supplied ones, URL-encoding each value before inserting it. Defaults are rebuilt on every
 * process call, so the cache buster is the current time in milliseconds at that moment. Caller
 * values override defaults for the same key.
 */
package tv.powr.core.data.playback.url

import android.os.Build
import android.webkit.WebSettings
import co.cytero.core.api.model.util.URLUtils
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.data.Session
import co.cytero.videoapp.util.ApplicationSettings

class ArtworkUrlPlaceholdersProcessor(
    private val appSettings: ApplicationSettings,
) : UrlPlaceholdersProcessor {

    override fun process(
        url: String,
        additionalPlaceholders: Map<UrlPlaceholder, String>
    ): String {
        var result = url
        for (placeholder in placeholders() + additionalPlaceholders) {
            // Only the substituted value is encoded; the rest of the URL text, including any token
            // left unmatched, stays as it was.
            result = result.replace(placeholder.key.value, URLUtils.encodeURLParameterValue(placeholder.value))
        }
        return result
    }

    private fun placeholders() = mapOf(
        UrlPlaceholder.CacheBuster to System.currentTimeMillis().toString(),
        UrlPlaceholder.DeviceId to Session.getInstance().gaid,
        UrlPlaceholder.DeviceModel to Build.MODEL,
        UrlPlaceholder.LimitAdTracking to (if (Session.getInstance().isLimitAdTracking) "1" else "0"),
        UrlPlaceholder.DeviceMake to Build.BRAND,
        UrlPlaceholder.DeviceVersion to Build.VERSION.RELEASE,
        UrlPlaceholder.UserAgent to (WebSettings.getDefaultUserAgent(CyteroApplication.getInstance()) ?: ""),
        UrlPlaceholder.IpAddress to (Session.getInstance().clientInfo?.ip ?: ""),
        UrlPlaceholder.AppBundle to appSettings.appId,
        UrlPlaceholder.AppStoreUrl to appSettings.appStoreUrl,
        UrlPlaceholder.AppVersion to appSettings.versionName,
    )

}
