/*
 * Fills bracketed tokens in a playback URL with the same eleven device, app and session defaults
 * as the artwork processor, listed in a different order, and URL-encodes each value. Caller values
 * in additionalPlaceholders take precedence for shared keys. Defaults are read fresh on every
 * process call.
 */
package tv.powr.core.data.playback.url

import android.os.Build
import android.webkit.WebSettings
import co.cytero.core.api.model.util.URLUtils
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.data.Session
import co.cytero.videoapp.util.ApplicationSettings

class PlayUrlPlaceholdersProcessor(
    private val appSettings: ApplicationSettings,
) : UrlPlaceholdersProcessor {

    override fun process(
        url: String,
        additionalPlaceholders: Map<UrlPlaceholder, String>
    ): String {
        var result = url
        for (placeholder in placeholders() + additionalPlaceholders) {
            result = result.replace(placeholder.key.value, URLUtils.encodeURLParameterValue(placeholder.value))
        }
        return result
    }

    private fun placeholders() = mapOf(
        UrlPlaceholder.DeviceModel to Build.MODEL,
        UrlPlaceholder.DeviceMake to Build.BRAND,
        UrlPlaceholder.DeviceVersion to Build.VERSION.RELEASE,
        UrlPlaceholder.DeviceId to Session.getInstance().gaid,
        UrlPlaceholder.CacheBuster to System.currentTimeMillis().toString(),
        UrlPlaceholder.LimitAdTracking to (if (Session.getInstance().isLimitAdTracking) "1" else "0"),
        UrlPlaceholder.IpAddress to (Session.getInstance().clientInfo?.ip ?: ""),
        UrlPlaceholder.UserAgent to (WebSettings.getDefaultUserAgent(CyteroApplication.getInstance()) ?: ""),
        UrlPlaceholder.AppStoreUrl to appSettings.appStoreUrl,
        UrlPlaceholder.AppBundle to appSettings.appId,
        UrlPlaceholder.AppVersion to appSettings.versionName,
    )

}
