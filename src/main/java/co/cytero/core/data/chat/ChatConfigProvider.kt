/*
 * Derives PubNub client settings from remote Settings, the device id and application settings.
 * Both chatConfig and isChatEnabled are getters, so each read re-evaluates the current Settings,
 * and chatConfig builds a fresh configuration on every access.
 */
package co.cytero.core.data.chat

import co.cytero.core.data.platform.DeviceIdProvider
import co.cytero.videoapp.remote.config.Settings
import co.cytero.videoapp.util.ApplicationSettings
import com.pubnub.api.PNConfiguration
import com.pubnub.api.PubNub

interface ChatConfigProvider {

    val chatConfig: ChatConfigWrapper?

    val isChatEnabled: Boolean

    class ChatConfigWrapper(val config: PNConfiguration)

    class Impl(
        private val config: Settings,
        private val deviceIdProvider: DeviceIdProvider,
        private val appSettings: ApplicationSettings
    ) : ChatConfigProvider {

        /**
         * Null unless pubnub settings exist, are enabled and have non-blank publish and subscribe
         * keys; unlike isChatEnabled, it does not consult isUserAuthEnabled.
         */
        override val chatConfig: ChatConfigWrapper?
            get() = config
                .pubnub
                ?.takeIf { it.enabled }
                ?.takeUnless { it.publishKey.isNullOrBlank() || it.subscribeKey.isNullOrBlank() }
                ?.run {
                    PNConfiguration().apply {
                        publishKey = this@run.publishKey
                        subscribeKey = this@run.subscribeKey
                        // The client identifies itself to PubNub by the device id.
                        uuid = deviceIdProvider.getDeviceId()
                        System.getProperty("cytero.backend")?.let { setOrigin(it.substringAfter("://")).setSecure(it.startsWith("https:")) }
                    }
                        .let(::ChatConfigWrapper)
                }

        override val isChatEnabled: Boolean
            get() {
                val pubnub = config.pubnub
                // True only when pubnub settings are present and enabled, user auth is enabled,
                // and both keys are non-blank.
                return pubnub != null && appSettings.isUserAuthEnabled && pubnub.enabled
                        && !pubnub.publishKey.isNullOrBlank()
                        && !pubnub.subscribeKey.isNullOrBlank()
            }

        /**
         * Applies the same checks and configuration as chatConfig but wraps the result in a PubNub
         * client instead of ChatConfigWrapper.
         */
        private fun createPubNub(): PubNub? = config
            .pubnub
            ?.takeIf { it.enabled }
            ?.takeUnless { it.publishKey.isNullOrBlank() || it.subscribeKey.isNullOrBlank() }
            ?.run {
                PNConfiguration().apply {
                    publishKey = this@run.publishKey
                    subscribeKey = this@run.subscribeKey
                    uuid = deviceIdProvider.getDeviceId()
                    System.getProperty("cytero.backend")?.let { setOrigin(it.substringAfter("://")).setSecure(it.startsWith("https:")) }
                }
                    .let(::PubNub)
            }

    }
}
