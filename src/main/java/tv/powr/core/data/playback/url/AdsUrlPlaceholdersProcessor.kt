/*
 * Fills bracketed tokens in an ad URL with device, app, player-size and session values, plus any
 * values the caller passes. The defaults are rebuilt by placeholders() on every process call. Each
 * token is replaced as a literal substring wherever it occurs. Values are inserted without URL
 * encoding.
 */
package tv.powr.core.data.playback.url

import android.os.Build
import android.webkit.WebSettings
import co.cytero.core.data.platform.ScreenSizeProvider
import co.cytero.core.data.platform.TimeProvider
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.data.Session
import co.cytero.videoapp.util.ApplicationSettings

class AdsUrlPlaceholdersProcessor(
    private val appSettings: ApplicationSettings,
    private val screenSizeProvider: ScreenSizeProvider,
    private val timeProvider: TimeProvider,
) : UrlPlaceholdersProcessor {

    override fun process(
        url: String,
        additionalPlaceholders: Map<UrlPlaceholder, String>
    ): String {
        var result = url
        // With map plus, a caller's value wins for a key that is also a default: passing
        // CacheBuster to "42" turns "[CB]" into "42" instead of the timestamp. Entries are applied
        // in map order, so a value that contains another token can be rewritten by a later entry.
        for (placeholder in placeholders() + additionalPlaceholders) {
            result = result.replace(placeholder.key.value, placeholder.value)
        }
        return result
    }

    private fun placeholders() = screenSizeProvider.provideSize().let { (playerWidth, playerHeight) ->
        mapOf(
            UrlPlaceholder.ApplicationId to appSettings.appId,
            UrlPlaceholder.ApplicationVersion to appSettings.versionName,
            UrlPlaceholder.DeviceMake to Build.BRAND,
            UrlPlaceholder.DeviceModel to Build.MODEL,
            UrlPlaceholder.NielsenDeviceGroup to if (appSettings.isTV) {
                "TV"
            } else if (appSettings.isTablet) {
                "TAB"
            } else "PHN",
            UrlPlaceholder.UserAgent to (WebSettings.getDefaultUserAgent(CyteroApplication.getInstance()) ?: ""),
            UrlPlaceholder.WebAppUrl to appSettings.appWebDomain,
            UrlPlaceholder.PlayerHeight to playerHeight.toString(),
            UrlPlaceholder.PlayerWidth to playerWidth.toString(),
            UrlPlaceholder.CacheBuster to timeProvider.timestamp.toString(),
            UrlPlaceholder.DeviceId to (Session.getInstance().gaid ?: ""),
            UrlPlaceholder.IpAddress to (Session.getInstance().clientInfo?.ip ?: ""),
            UrlPlaceholder.LimitAdTracking to (if (Session.getInstance().isLimitAdTracking) "1" else "0"),
        )
    }

}
