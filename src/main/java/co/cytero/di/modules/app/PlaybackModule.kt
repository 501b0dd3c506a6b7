/*
 * Supplies playback-related bindings: ads, content and channel lookup, background and autoplay
 * settings, captions, cast context, qualities, share URLs, ad views and the activity lifecycle
 * holder. It includes AppModule and AdModule. Two UrlPlaceholdersProcessor bindings coexist and
 * are separated only by qualifiers. The ads one is consumed here, and the play-URL one is provided
 * here. Every binding except the play-URL processor is a singleton.
 */
package co.cytero.di.modules.app

import android.content.Context
import co.cytero.common.cache.ICacheRepository
import co.cytero.common.data.IDataRepository
import co.cytero.core.CoreApplication
import co.cytero.core.data.ConsumerProvider
import co.cytero.core.data.platform.StringResources
import co.cytero.core.data.playback.ads.AdsProvider
import co.cytero.core.data.playback.ads.AdsProviderImpl
import co.cytero.core.data.playback.ads.BindableAdViewProviderWrapper
import co.cytero.core.data.playback.ads.BindableAdViewProviderWrapperImpl
import co.cytero.core.data.playback.ads.VmapXmlBuilderImpl
import co.cytero.core.data.playback.cast.ChromeCastContextProvider
import co.cytero.core.data.playback.closedcaptions.CaptionsSettingCache
import co.cytero.core.data.playback.closedcaptions.CaptionsSettingStorage
import co.cytero.core.data.playback.closedcaptions.SystemCaptionsSettingProvider
import co.cytero.core.data.playback.data.ContentInfoProvider
import co.cytero.core.data.playback.data.PlaybackActivityLifecycleHolder
import co.cytero.core.data.playback.data.PlaybackChannelProvider
import co.cytero.core.data.playback.quality.GlobalQualitiesSource
import co.cytero.core.data.playback.settings.AutoPlaySettingProvider
import co.cytero.core.data.playback.settings.PlaybackBackgroundSettingsProvider
import co.cytero.core.data.video.ShareUrlProvider
import co.cytero.videoapp.ads.url.AdsUrlBuilderFactory
import co.cytero.videoapp.playback.CastConfigurationProvider
import co.cytero.videoapp.util.ApplicationSettings
import com.powr.common.ads.UserIdProvider
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlin.jvm.JvmStatic
import tv.powr.core.data.playback.url.PlayUrlPlaceholdersProcessor
import tv.powr.core.data.playback.url.UrlPlaceholdersProcessor
import tv.powr.privacy.PrivacyProvider
import tv.powr.videoplayer.impl.cast.factory.CastContextProvider

@Module(includes = [AppModule::class, AdModule::class])
object PlaybackModule {

    @Provides
    @Singleton
    @JvmStatic
    fun provideAdsProvider(
        consumerProvider: ConsumerProvider,
        adsUrlBuilderFactory: AdsUrlBuilderFactory,
        userIdProvider: UserIdProvider,
        @AdsPlaceholders urlPlaceholdersProcessor: UrlPlaceholdersProcessor,
        privacyProvider: PrivacyProvider
    ): AdsProvider =
        AdsProviderImpl(
            consumerProvider,
            adsUrlBuilderFactory,
            urlPlaceholdersProcessor,
            VmapXmlBuilderImpl(),
            userIdProvider,
            privacyProvider
        )

    /**
     * Content info and the channel provider below are each built from the same data and cache
     * repositories.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideVideoInfoProvider(
        dataRepository: IDataRepository,
        cacheRepository: ICacheRepository
    ): ContentInfoProvider {
        return ContentInfoProvider.Impl(dataRepository, cacheRepository)
    }

    @Provides
    @Singleton
    @JvmStatic
    fun providePlaybackChannelProvider(
        dataRepository: IDataRepository,
        cacheRepository: ICacheRepository
    ): PlaybackChannelProvider {
        return PlaybackChannelProvider.Impl(dataRepository, cacheRepository)
    }

    /**
     * These setting providers take no dependencies, and each is created once for the component.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun providePlaybackBackgroundSettingsProvider(): PlaybackBackgroundSettingsProvider {
        return PlaybackBackgroundSettingsProvider.Impl()
    }

    @Provides
    @Singleton
    @JvmStatic
    fun provideAutoPlaySettingProvider(): AutoPlaySettingProvider {
        return AutoPlaySettingProvider.Impl()
    }

    /**
     * The storage interface is backed by CaptionsSettingCache, which is built on
     * ApplicationSettings.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideCaptionLanguageSettingStorage(
            applicationSettings: ApplicationSettings
    ): CaptionsSettingStorage {
        return CaptionsSettingCache(applicationSettings)
    }

    @Provides
    @Singleton
    @JvmStatic
    fun provideSystemCaptionSettingProvider(
            context: Context
    ): SystemCaptionsSettingProvider {
        return SystemCaptionsSettingProvider.Impl(context)
    }

    /**
     * Binds the video player's CastContextProvider type to ChromeCastContextProvider. It uses the
     * same cast configuration that EpgModule passes to the cast button holder.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideCastComponentFactory(
            context: Context,
            castConfigurationProvider: CastConfigurationProvider
    ): CastContextProvider {
        return ChromeCastContextProvider(context, castConfigurationProvider)
    }

    @Provides
    @Singleton
    @JvmStatic
    fun provideQualitiesProvider(): GlobalQualitiesSource {
        return GlobalQualitiesSource.Impl()
    }

    @Provides
    @Singleton
    @JvmStatic
    fun provideShareUrlProvider(stringResources: StringResources): ShareUrlProvider {
        // The base domain is read from the static CoreApplication config when the singleton is
        // first created. The provider keeps that value from then on.
        return ShareUrlProvider.Impl(
            stringResources,
            CoreApplication.config.baseDomain
        )
    }

    @Provides
    @Singleton
    @JvmStatic
    fun provideBindableAdViewProvider2(): BindableAdViewProviderWrapper {
        // Created once with no dependencies, so all ad views share this wrapper.
        return BindableAdViewProviderWrapperImpl()
    }

    @Provides
    @Singleton
    @JvmStatic
    fun provideAdsUrlBuilderFactory(): AdsUrlBuilderFactory {
        return AdsUrlBuilderFactory.Impl()
    }

    @PlayUrlPlaceholders
    @Provides
    @JvmStatic
    fun providerPlayUrlPlaceholderProcessor(applicationSettings: ApplicationSettings): UrlPlaceholdersProcessor {
        return PlayUrlPlaceholdersProcessor(applicationSettings)
    }

    @Provides
    @Singleton
    @JvmStatic
    fun provideActivityLifecycleHolder(): PlaybackActivityLifecycleHolder {
        // Impl is referenced as a Kotlin object, not constructed, so there is only ever one
        // instance whatever the scope.
        return PlaybackActivityLifecycleHolder.Impl
    }
}
