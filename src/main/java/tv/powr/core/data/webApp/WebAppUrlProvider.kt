package tv.powr.core.data.webApp

import javax.inject.Inject
import tv.powr.core.ApplicationConfig

class WebAppUrlProvider @Inject constructor(
    private val applicationConfig: ApplicationConfig
) {

    fun webAppUrl(): String {
        // The system property, when set, points the app at another page (a local one in a test run).
        // Always HTTPS. The config values go into fixed path segments without escaping.
        return System.getProperty(URL_PROPERTY)
            ?: "https://${applicationConfig.domain}/ctv_apps/${applicationConfig.microsite}/android/${applicationConfig.webAppVersion}/index.html"
    }

    companion object {
        const val URL_PROPERTY = "webapp.url"
    }
}
