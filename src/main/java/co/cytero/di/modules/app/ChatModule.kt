/*
 * Provides chat services: a banned-user API service, a messages-enabled provider built from that
 * service plus the session type and user name sources, a private-chat flag from remote config, and
 * a chat config provider. Including PlaybackModule means any component that installs this module
 * also gets PlaybackModule's bindings. All four bindings are singletons.
 */
package co.cytero.di.modules.app

import co.cytero.core.data.MicrositeProvider
import co.cytero.core.data.auth.SessionTypeSource
import co.cytero.core.data.chat.ChatConfigProvider
import co.cytero.core.data.chat.ChatMessagesEnabledProvider
import co.cytero.core.data.chat.PrivateChatEnabledProvider
import co.cytero.core.data.network.CommonPipelines
import co.cytero.core.data.network.api.ChatBannedApi
import co.cytero.core.data.network.service.ChatBannedApiService
import co.cytero.core.data.platform.DeviceIdProvider
import co.cytero.core.data.profile.UserNameSource
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.remote.config.IRemoteConfig
import co.cytero.videoapp.util.ApplicationSettings

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import kotlin.jvm.JvmStatic

@Module(includes = [PlaybackModule::class])
object ChatModule {

    /**
     * Built from ChatBannedApi plus the shared pipelines and microsite provider, and reused by the
     * messages-enabled provider below.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideChatBannedApiService(
        api: ChatBannedApi,
        pipelines: CommonPipelines,
        micrositeProvider: MicrositeProvider,
    ): ChatBannedApiService = ChatBannedApiService.Impl(api, pipelines, micrositeProvider)

    /**
     * Needs the ChatBannedApiService singleton above, so that service is created first when this
     * provider is requested.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideChatMessagesEnabledProvider(
        chatBannedApiService: ChatBannedApiService,
        sessionTypeSource: SessionTypeSource,
        userNameSource: UserNameSource,
    ): ChatMessagesEnabledProvider =
        ChatMessagesEnabledProvider.Impl(chatBannedApiService, sessionTypeSource, userNameSource)

    /**
     * Takes IRemoteConfig as an injected dependency, so its config arrives through the graph.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun providePrivateChatEnabledProvider(
        remoteConfig: IRemoteConfig,
    ): PrivateChatEnabledProvider = PrivateChatEnabledProvider.Impl(remoteConfig)

    /**
     * remoteSettings comes from CyteroApplication.getInstance() rather than the graph. The
     * application instance must exist when this provider is first requested.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideChatConfigProvider(
        deviceIdProvider: DeviceIdProvider,
        appSettings: ApplicationSettings,
    ): ChatConfigProvider = ChatConfigProvider.Impl(
        config = CyteroApplication.getInstance().remoteSettings,
        deviceIdProvider = deviceIdProvider,
        appSettings = appSettings,
    )
}
