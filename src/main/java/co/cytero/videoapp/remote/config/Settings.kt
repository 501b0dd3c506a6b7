/*
 * Resolves RemoteSettings into the values the app reads, for either TV or non-TV. Each RemoteValue
 * is unwrapped through getValue with isTV, and a missing field or a null result falls back to a
 * fixed default. All values are computed once in the constructor, so new remote data needs a new
 * Settings instance.
 */
package co.cytero.videoapp.remote.config

import co.cytero.videoapp.remote.config.model.RemoteCustomLinks
import co.cytero.videoapp.remote.config.model.RemotePayWallConfiguration
import co.cytero.videoapp.remote.config.model.RemotePubNubConfiguration
import co.cytero.videoapp.remote.config.model.RemoteValue

import tv.powr.privacy.ketch.data.Ketch

class Settings(remoteSettings: RemoteSettings, private val isTV: Boolean) {
    /**
     * IAP, background playback, kids restriction and private watch parties default to off; GIFs,
     * publish dates and bundle content default to on.
     */
    val isIapEnabled: Boolean = remoteSettings.iapEnabled?.getValue() ?: false
    val isGifEnabled: Boolean = remoteSettings.gifEnabled?.getValue() ?: true
    val showPublishDate: Boolean = remoteSettings.showPublishDate?.getValue() ?: true
    val microsite: String? = remoteSettings.microsite?.getValue()
    val showBundleContent: Boolean = remoteSettings.showBundleContent?.getValue() ?: true
    val pubnub: RemotePubNubConfiguration? = remoteSettings.pubnub?.getValue()
    val settingsCustomLinks: RemoteCustomLinks? = remoteSettings.settingsCustomLinks?.getValue()
    val menuCustomLinks: RemoteCustomLinks? = remoteSettings.menuCustomLinks?.getValue()
    /**
     * The legal links resolve with useAndroidForTV set to false, unlike every other value here.
     */
    val privacyUrl: String = remoteSettings.privacyUrl?.getValue(false) ?: defaultPrivacyUrl
    val termsUrl: String = remoteSettings.termsUrl?.getValue(false) ?: defaultTermsUrl
    val supportEmail: String = remoteSettings.supportEmail?.getValue() ?: "support@app.example"
    /**
     * The default is two welcome messages, each with English and Spanish text keyed by language
     * code.
     */
    val welcomeScreenMessages: ArrayList<HashMap<String, String>> = remoteSettings.welcomeScreenMessages?.getValue() ?: arrayListOf(
        hashMapOf(
            "en" to "Navigate between a\nvariety of channels",
            "es" to "Navega entre\nuna variedad de canales"
        ),
        hashMapOf(
            "en" to "Tag, share, and even create\nGIFs of your favorite scenes",
            "es" to "Pon Etiqueta, Comparte, e incluso crea\nGIFs de tus escenas favoritas"
        )
    )
    val backgroundPlaybackEnabled: Boolean = remoteSettings.backgroundPlaybackEnabled?.getValue() ?: false
    val isKidsRestricted: Boolean = remoteSettings.kidsRestricted?.getValue() ?: false
    /**
     * A missing paywall configuration yields one built with 1, so this value is never null.
     */
    val payWallConfiguration: RemotePayWallConfiguration = remoteSettings.payWallConfiguration?.getValue() ?: RemotePayWallConfiguration(1)
    val isPrivateWatchPartyEnabled: Boolean = remoteSettings.privateChatsEnabled?.getValue() ?: false
    val ketch: Ketch? = remoteSettings.ketch

    /**
     * This must stay a getter: property initializers run in declaration order, so a stored value
     * declared here would still be null when privacyUrl reads it above.
     */
    private val defaultPrivacyUrl: String
        get() = if (isTV) {
            "https://app.example/privacy.txt"
        }
        else {
            "https://app.example/legal/privacy/"
        }

    private val defaultTermsUrl: String
        get() = if (isTV) {
            "https://app.example/tos.txt"
        }
        else {
            "https://app.example/legal/tos/"
        }

    /**
     * Calls the wrapped function with the platform flag and useAndroidForTV, which defaults to
     * true.
     */
    private fun <T> RemoteValue<T>.getValue(useAndroidForTV: Boolean = true): T {
        return value.invoke(isTV, useAndroidForTV)
    }
}
