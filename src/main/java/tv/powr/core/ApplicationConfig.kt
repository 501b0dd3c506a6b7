/*
 * Holds identifying values for the app build, version and web domain.
 */
package tv.powr.core

class ApplicationConfig(
    val applicationId: String,
    val versionName: String,
    val versionCode: Int,
    val microsite: String,
    val domain: String,
    val webAppVersion: String,
)
