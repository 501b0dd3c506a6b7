/*
 * Wires the EPG data path. The API service wraps CyteroApi with the microsite provider, the
 * pipelines and a source value taken from the context. A converter and a timeline provider built
 * on time and schedulers feed the source factory. The module also binds a channel view converter
 * and the cast button status holder. Only EpgHistory and the cast holder are singletons; every
 * other binding builds new instances per injection.
 */
package co.cytero.di.modules.app

import android.content.Context
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.MicrositeProvider
import co.cytero.core.data.epg.EpgApiService
import co.cytero.core.data.epg.EpgConverter
import co.cytero.core.data.epg.EpgHistory
import co.cytero.core.data.epg.EpgSourceFactory
import co.cytero.core.data.epg.TimelineProvider
import co.cytero.core.data.network.CommonPipelines
import co.cytero.core.data.platform.StringResources
import co.cytero.core.data.platform.TimeDateFormatter
import co.cytero.core.data.platform.TimeProvider
import co.cytero.core.util.AppUtil
import co.cytero.extenstions.rx2.GlobalDisposable
import co.cytero.tvapp.ui.viewmodel.epg.ChannelsViewDataConverter
import co.cytero.videoapp.api.CyteroApi
import co.cytero.videoapp.playback.CastConfigurationProvider
import co.cytero.videoapp.ui.fragment.actionBar.CastButtonStatusHolder
import co.cytero.videoapp.ui.fragment.actionBar.CastButtonStatusHolderImpl
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlin.jvm.JvmStatic

@Module
object EpgModule {

    /**
     * The factory receives the service, timeline and converter produced by the bindings below.
     */
    @Provides
    @JvmStatic
    fun provideEpgSourceFactory(
        epgApiService: EpgApiService,
        timelineProvider: TimelineProvider,
        epgConverter: EpgConverter
    ): EpgSourceFactory =
        EpgSourceFactory.Impl(epgApiService, timelineProvider, epgConverter)

    @Provides
    @JvmStatic
    fun provideEpgApiService(
            context: Context,
            api: CyteroApi,
            micrositeProvider: MicrositeProvider,
            pipelines: CommonPipelines
    ): EpgApiService {
        // The binding is unscoped, so AppUtil reads this source value from the context each time a
        // service is created.
        val source = AppUtil.getSource(context)
        return EpgApiService.Impl(api, micrositeProvider, pipelines, source)
    }

    @Provides
    @JvmStatic
    fun provideEpgConverter(stringResources: StringResources): EpgConverter =
        EpgConverter.Impl(stringResources)

    @Provides
    @JvmStatic
    fun provideChannelsConverter(stringResources: StringResources, timeFormatter: TimeDateFormatter): ChannelsViewDataConverter =
        ChannelsViewDataConverter.Impl(stringResources, timeFormatter)

    @Provides
    @JvmStatic
    fun provideTimelineProvider(
        timeProvider: TimeProvider,
        schedulersSet: SchedulersSet
    ): TimelineProvider {
        return TimelineProvider.Impl(timeProvider, schedulersSet)
    }

    /**
     * EpgHistory is given the global disposable itself, not a child. Its subscriptions are
     * therefore tied to that app-wide disposable.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideEpgHistory(api: EpgApiService, disposable: GlobalDisposable): EpgHistory {
        return EpgHistory.Impl(api, disposable)
    }

    /**
     * Singleton scope means every consumer shares one holder. It reads the same
     * CastConfigurationProvider used by the cast context binding in PlaybackModule.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideCastEnableStatusHolder(
        castConfigurationProvider: CastConfigurationProvider
    ): CastButtonStatusHolder {
        return CastButtonStatusHolderImpl(castConfigurationProvider)
    }
}
