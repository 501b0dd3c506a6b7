/*
 * Immutable data class grouping app identity, service URLs, SDK keys and nested settings, deriving
 * analytics flags from key presence.
 */
package co.cytero

data class ApplicationConfig(
    val applicationId: String,
    val versionName: String,
    val versionCode: Int,
    val microsite: String,
    val endpoint: String,
    val searchBaseUrl: String,
    val baseDomain: String,
    val shareAppUrl: String,
    val chromecastAppId: String,
    val segmentSdkKey: String,
    val appsflyerSdkKey: String,
    val tvActivationLink: String,
    val settings: ApplicationSettings
) {

    /**
     * Set once at construction; copy() with another key recomputes it.
     */
    val hasSegmentAnalytics: Boolean = segmentSdkKey.isNotEmpty()
    val hasAppsflyerAnalytics: Boolean = appsflyerSdkKey.isNotEmpty()

}
