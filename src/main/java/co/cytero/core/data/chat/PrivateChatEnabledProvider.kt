package co.cytero.core.data.chat

import co.cytero.videoapp.remote.config.IRemoteConfig

/**
 * Whether a live event may open a private (watch party) chat, as the remote settings say.
 */
interface PrivateChatEnabledProvider {

    val isEnabled: Boolean

    class Impl(private val remoteConfig: IRemoteConfig) : PrivateChatEnabledProvider {

        override val isEnabled: Boolean
            get() = remoteConfig.data.isPrivateWatchPartyEnabled
    }
}
