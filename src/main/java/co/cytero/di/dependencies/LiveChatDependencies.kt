/*
 * Declares what the live chat screens pull from the app graph, and extends MuteDependencies so one
 * implementation serves both. Members marked override restate ones MuteDependencies already
 * declares. A single method then meets both interfaces, so its return type must stay the same as
 * the inherited one or a subtype of it.
 */
package co.cytero.di.dependencies

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.PermissionsProvider
import co.cytero.core.data.auth.SessionManager
import co.cytero.core.data.chat.ChatConfigProvider
import co.cytero.core.data.chat.ChatMessagesEnabledProvider
import co.cytero.core.data.chat.PrivateChatEnabledProvider
import co.cytero.core.data.platform.NetworkConnectionSource
import co.cytero.core.data.platform.StringResources
import co.cytero.core.data.platform.TimeDateFormatter
import co.cytero.core.data.platform.UuidGenerator
import co.cytero.core.data.profile.UserIdSource
import co.cytero.core.data.profile.UserNameSource
import co.cytero.core.data.video.ShareUrlProvider
import co.cytero.videoapp.ui.viewmodel.mute.di.MuteDependencies

/**
 * What the live chat screens take from the app graph.
 */
interface LiveChatDependencies : MuteDependencies {
    fun provideNetworkConnectionSource(): NetworkConnectionSource
    /**
     * Also meets the MuteDependencies declaration, so live chat and mute code get whatever
     * scheduler set the implementer returns.
     */
    override fun provideSchedulersSet(): SchedulersSet
    fun provideChatConfigProvider(): ChatConfigProvider
    fun provideUidGenerator(): UuidGenerator
    fun providePrivateChatEnabledProvider(): PrivateChatEnabledProvider
    fun provideChatMessagesEnabledProvider(): ChatMessagesEnabledProvider
    /**
     * Likewise shared with MuteDependencies.
     */
    override fun provideStringResources(): StringResources
    fun provideShareUrlProvider(): ShareUrlProvider
    fun permissionsProvider(): PermissionsProvider
    fun provideUserNameSource(): UserNameSource
    fun provideUserIdSource(): UserIdSource
    override fun provideSessionManager(): SessionManager
    fun provideTimeDateFormatter(): TimeDateFormatter
}
