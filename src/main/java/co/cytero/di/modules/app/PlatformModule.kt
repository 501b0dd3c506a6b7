/*
 * Provides app-wide singletons for platform services: device id, time, network connection,
 * voice-input availability and UUID generation. Device id, network and voice-input providers are
 * built from the injected Context. Time and UUID providers take no dependencies.
 */
package co.cytero.di.modules.app

import android.content.Context
import co.cytero.core.data.platform.DeviceIdProvider
import co.cytero.core.data.platform.NetworkConnectionSource
import co.cytero.core.data.platform.TimeProvider
import co.cytero.core.data.platform.UuidGenerator
import co.cytero.tvapp.core.data.platform.VoiceInputEnabledProvider
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlin.jvm.JvmStatic

@Module
object PlatformModule {

    @Provides
    @Singleton
    @JvmStatic
    fun provideDeviceIdProvider(context: Context): DeviceIdProvider =
        DeviceIdProvider.Impl(context)

    /**
     * This single TimeProvider is also what EpgModule hands to the TimelineProvider.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideTimeProvider(): TimeProvider =
        TimeProvider.Impl()

    @Provides
    @Singleton
    @JvmStatic
    fun provideNetworkConnectionSource(context: Context): NetworkConnectionSource =
        NetworkConnectionSource.Impl(context)

    @Provides
    @Singleton
    @JvmStatic
    fun provideVoiceInputEnabledProvider(context: Context): VoiceInputEnabledProvider =
        VoiceInputEnabledProvider.Impl(context)

    @Provides
    @Singleton
    @JvmStatic
    fun provideUuidGenerator(): UuidGenerator =
        UuidGenerator.Impl()

}
