/*
 * Reads the API platform name and the display platform name from string resources once, at
 * construction, and prints both in toString.
 */
package tv.powr.core.data.platform

import android.app.Application
import javax.inject.Inject
import tv.powr.core.R

class Platform @Inject constructor(
    application: Application
) {
    val apiPlatformName: String = application.getString(R.string.api_platform_name)
    val platformName: String = application.getString(R.string.platform_name)

    override fun toString(): String {
        return "Platform(apiPlatformName=$apiPlatformName, platformName=$platformName)"
    }
}
