package tv.powr.core.data.webApp

import javax.inject.Inject
import tv.powr.core.ApplicationConfig

class WebAppUrlProvider @Inject constructor(
    private val applicationConfig: ApplicationConfig
) {

    fun webAppUrl(): String {
        // Always HTTPS. The config values go into fixed path segments without escaping.
        return "https://${applicationConfig.domain}/ctv_apps/${applicationConfig.microsite}/android/${applicationConfig.webAppVersion}/index.html"
    }
}
