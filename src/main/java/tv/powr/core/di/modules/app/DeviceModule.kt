/*
 * Supplies device-level Dagger bindings: cast and billing switches, a layered chain of content
 * source providers for playback, and Google analytics trackers. The download provider takes the
 * singleton ContentSourceProvider built here as a dependency, so downloads and streaming use the
 * same playback URL pipeline instance.
 */
package tv.powr.core.di.modules.app

import android.content.Context
import co.cytero.core.CoreApplication
import co.cytero.core.analytics.PlatformTrackersProvider
import co.cytero.core.analytics.core.tracker.GoogleTracker
import co.cytero.core.api.model.util.DeviceUtils
import co.cytero.core.billing.BillingConfigurationProvider
import co.cytero.core.data.network.service.PlayUrlApiService
import co.cytero.core.data.video.ContentSourceProvider
import co.cytero.core.data.video.DownloadContentSourceProvider
import co.cytero.core.data.video.PlayUrlContentSourceProvider
import co.cytero.core.data.video.PostProcessContentSourceProvider
import co.cytero.di.modules.app.PlayUrlPlaceholders
import co.cytero.videoapp.R
import co.cytero.videoapp.playback.CastConfigurationProvider
import co.cytero.videoapp.util.ApplicationSettings
import com.powr.common.ads.UserIdProvider
import dagger.Module
import dagger.Provides
import dagger.Reusable
import javax.inject.Singleton
import kotlin.jvm.JvmStatic
import tv.powr.core.data.playback.url.UrlPlaceholdersProcessor
import tv.powr.downloads.data.repository.DownloadRepository
import tv.powr.privacy.PrivacyProvider

@Module
object DeviceModule {

    @JvmStatic
    @Provides
    @Singleton
    fun provideCastConfigurationProvider(): CastConfigurationProvider =
        object : CastConfigurationProvider {
            // Casting is on only when a Chromecast app id is configured and the device is not a
            // TV; an empty id turns it off on every device.
            override fun isEnabled() = CoreApplication.config.chromecastAppId.isNotEmpty() && !DeviceUtils.isTV()
        }

    @JvmStatic
    @Provides
    @Reusable
    fun provideBillingConfigurationProvider(): BillingConfigurationProvider =
        object : BillingConfigurationProvider {
            // Billing is always enabled; @Reusable lets Dagger reuse an instance where convenient
            // without holding it for the component's lifetime.
            override val isEnabled = true
        }

    @JvmStatic
    @Provides
    @Singleton
    fun provideContentSourceProvider(
        playUrlApiService: PlayUrlApiService,
        userIdProvider: UserIdProvider,
        @PlayUrlPlaceholders urlPlaceholdersProcessor: UrlPlaceholdersProcessor,
        context: Context,
        privacyProvider: PrivacyProvider,
        appSettings: ApplicationSettings,
    ): ContentSourceProvider {
        // The play-URL provider is wrapped by a post-processor that also gets the user id, privacy
        // provider and placeholder processor; the four messages are passed by position, and the
        // unplayable text fills both the first and fourth slots.
        return PostProcessContentSourceProvider(
            PlayUrlContentSourceProvider(
                context.getString(R.string.playback_failed_unplayble),
                context.getString(R.string.playback_failed_geoblocking),
                context.getString(R.string.playback_failed_payment),
                context.getString(R.string.playback_failed_unplayble),
                playUrlApiService,
                appSettings,
            ),
            userIdProvider,
            privacyProvider,
            urlPlaceholdersProcessor
        )
    }

    /**
     * Layers the download repository over the singleton ContentSourceProvider, so this provider
     * receives the same instance other consumers get.
     */
    @JvmStatic
    @Provides
    @Singleton
    fun provideDownloadContentSourceProvider(
        contentSourceProvider: ContentSourceProvider,
        downloadRepository: DownloadRepository
    ) = DownloadContentSourceProvider(
        downloadRepository,
        contentSourceProvider
    )

    @JvmStatic
    @Provides
    @Singleton
    fun providePlatformTrackersProvider(context: Context): PlatformTrackersProvider {
        return object : PlatformTrackersProvider {
            override val platformTrackers: List<GoogleTracker> get() {
                // The getter rebuilds the list on every read, and listOfNotNull yields an empty
                // list whenever GoogleTracker.create returns null.
                return listOfNotNull(GoogleTracker.create(context))
            }
        }
    }
}
