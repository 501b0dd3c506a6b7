/*
 * Builds the application-wide Dagger object graph: every function here tells Dagger how to create
 * one dependency, and Dagger calls them in dependency order, feeding each result into the
 * functions that ask for that type. Most bindings are @Singleton, so one instance is shared for
 * the life of the component. Shared state flows mainly through the single ICacheRepository,
 * IDataRepository, ConsumerProvider and GlobalDisposable instances. A media download chain
 * (database provider, cache, Media3 DownloadManager, PowrDownloadManager, DownloadRepository)
 * feeds the download service, the context-menu manager and ChannelDataSource.
 */
package co.cytero.di.modules.app

import android.content.Context
import android.media.AudioManager

import androidx.media3.database.DatabaseProvider
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.exoplayer.offline.DownloadManager

import co.cytero.common.cache.CacheRepository
import co.cytero.common.cache.ICacheRepository
import co.cytero.common.data.DataRepository
import co.cytero.common.data.IDataRepository
import co.cytero.common.data.LoadingItemsState
import co.cytero.common.data.PrepareManager
import co.cytero.common.data.epg.EpgRepository
import co.cytero.common.data.subscription.ISubscriptionRepository
import co.cytero.common.funnel.lock.ILockIconService
import co.cytero.common.funnel.lock.LockIconService
import co.cytero.common.patterns.Mapper
import co.cytero.common.presentation.models.PresentationPurchaseStatus
import co.cytero.common.presentation.viewmodel.mappers.PurchaseStatusMapper
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.common.schedulers.impl.DefaultSchedulersSet
import co.cytero.core.CoreApplication
import co.cytero.core.analytics.PurchaseAnalytics
import co.cytero.core.api.model.util.DeviceUtils
import co.cytero.core.billing.Billing
import co.cytero.core.data.ApplicationInitializer
import co.cytero.core.data.ConsumerProvider
import co.cytero.core.data.MicrositeProvider
import co.cytero.core.data.PermissionsProvider
import co.cytero.core.data.auth.AuthService
import co.cytero.core.data.auth.SessionTypeSource
import co.cytero.core.data.continuewatching.ContinueWatchingSource
import co.cytero.core.data.network.CommonPipelines
import co.cytero.core.data.network.api.PlayUrlApi
import co.cytero.core.data.network.service.PlayUrlApiService
import co.cytero.core.data.platform.NetworkConnectionSource
import co.cytero.core.data.platform.ScreenSizeProvider
import co.cytero.core.data.platform.StringResources
import co.cytero.core.data.profile.UserIdSource
import co.cytero.core.data.profile.UserNameSource
import co.cytero.core.data.video.ContentSourceProvider
import co.cytero.core.data.video.LockIconEnabledService
import co.cytero.core.data.video.LockIconEnabledSource
import co.cytero.core.data.video.VideoAccessProvider
import co.cytero.core.data.watchlater.WatchLaterSource
import co.cytero.core.ui.ProcessLifecycleHolder
import co.cytero.core.util.AppUtil
import co.cytero.di.modules.app.networking.api.ApiModule
import co.cytero.di.modules.app.platform.ResourcesModule
import co.cytero.extenstions.rx2.GlobalDisposable
import co.cytero.extenstions.rx2.newChildDisposable
import co.cytero.tvapp.CategoriesLab
import co.cytero.tvapp.core.billing.BillingSystem
import co.cytero.tvapp.domain.bundle.BundleTvDelegate
import co.cytero.tvapp.domain.bundle.BundleTvDelegateImpl
import co.cytero.videoapp.ads.AdsManager
import co.cytero.videoapp.ads.IAdsManager
import co.cytero.videoapp.api.CyteroApi
import co.cytero.videoapp.data.Session
import co.cytero.videoapp.playback.closedcaptions.ClosedCaptionsManager
import co.cytero.videoapp.remote.config.IRemoteConfig
import co.cytero.videoapp.remote.config.RemoteConfig
import co.cytero.videoapp.repositories.IOrientationRepository
import co.cytero.videoapp.repositories.OrientationRepository
import co.cytero.videoapp.repositories.progress.HistoryProgressRepository
import co.cytero.videoapp.repositories.progress.IHistoryProgressRepository
import co.cytero.videoapp.services.purchase.ConsumablePurchasesStorage
import co.cytero.videoapp.services.purchase.PurchaseService
import co.cytero.videoapp.services.purchase.PurchaseServiceImpl
import co.cytero.videoapp.ui.fragment.channeldetails.ChannelViewModelFactory
import co.cytero.videoapp.ui.fragment.discover.DiscoverViewModelFactory
import co.cytero.videoapp.util.AppSettings
import co.cytero.videoapp.util.ApplicationSettings
import co.cytero.videoapp.util.EpgFormatter

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.powr.common.ads.AdsPrivacyService
import com.powr.common.ads.AdsPrivacyServiceImpl
import com.powr.common.ads.UserIdProvider

import dagger.Module
import dagger.Provides
import dagger.Reusable

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import kotlin.jvm.JvmStatic

import tv.powr.common.AppSetIdService
import tv.powr.common.AppSetIdServiceImpl
import tv.powr.core.data.playback.url.ArtworkUrlPlaceholdersProcessor
import tv.powr.core.data.playback.url.UrlPlaceholdersProcessor
import tv.powr.core.di.modules.app.DeviceModule
import tv.powr.core.di.modules.notification.NotificationModule
import tv.powr.discover.data.ChannelDataSource
import tv.powr.downloads.PowrDownloadManager
import tv.powr.downloads.data.DownloadDao
import tv.powr.downloads.data.SimpleCacheWrapper
import tv.powr.downloads.data.repository.DownloadRepository
import tv.powr.downloads.data.repository.PowrDownloadRepository
import tv.powr.downloads.domail.DownloadService
import tv.powr.downloads.domail.notifier.AppProcessDownloadsResultNotifier
import tv.powr.downloads.domail.notifier.DownloadsResultNotifier
import tv.powr.downloads.ui.contextMenu.ContextMenuDownloadManager
import tv.powr.notifications.NotificationTopicsSubscriber
import tv.powr.privacy.PrivacyProvider
import tv.powr.privacy.didomi.DidomiProvider

/**
 * The included modules add their bindings to the same graph, so types such as CyteroApi,
 * GlobalDisposable, StringResources or the analytics objects that are asked for below can come
 * from them.
 */
@Module(
        includes = [
            ResourcesModule::class,
            ApiModule::class,
            AnalyticsModule::class,
            DeviceModule::class,
            NotificationModule::class
        ]
)
object AppModule {

    /**
     * Main thread for UI delivery, the io pool for network calls and the computation pool for CPU
     * work; as a singleton, every consumer shares the same three schedulers.
     */
    @Provides
    @JvmStatic
    @Singleton
    fun provideSchedulersSet(): SchedulersSet =
            DefaultSchedulersSet(
                    mainScheduler = AndroidSchedulers.mainThread(),
                    networkingScheduler = Schedulers.io(),
                    executionScheduler = Schedulers.computation()
            )

    @Provides
    @JvmStatic
    @Singleton
    fun provideApplicationSettings(context: Context): ApplicationSettings =
            ApplicationSettings.Impl(context)

    /**
     * The repository gets the shared GlobalDisposable itself, not a child of it.
     */
    @Provides
    @JvmStatic
    @Singleton
    fun provideHistoryProgressRepository(
            context: Context,
            cacheRepository: ICacheRepository,
            cyteroApi: CyteroApi,
            mainDisposable: GlobalDisposable
    ): IHistoryProgressRepository =
            HistoryProgressRepository(context, cacheRepository, cyteroApi, mainDisposable)

    /**
     * This single cache instance is shared by the data, subscription, history, prepare and
     * lock-icon bindings, so anything one of them stores is visible to the others.
     */
    @Provides
    @JvmStatic
    @Singleton
    fun provideCacheRepository(): ICacheRepository =
            CacheRepository()

    /**
     * The microsite and session are passed as lambdas, so they are read each time DataRepository
     * invokes them. isAuthEnabled, by contrast, is read once, when this singleton is created.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideDataRepository(
            cacheRepository: ICacheRepository,
            cyteroApi: CyteroApi,
            watchLaterSource: WatchLaterSource,
            continueWatchingSource: ContinueWatchingSource,
            adsPrivacyService: AdsPrivacyService,
            appSettings: ApplicationSettings
    ): IDataRepository =
            DataRepository(
                    cacheRepository,
                    { AppSettings.getMicrosite() },
                    cyteroApi,
                    { Session.getInstance() },
                    LoadingItemsState(),
                    adsPrivacyService,
                    watchLaterSource,
                    continueWatchingSource,
                    TimeUnit.SECONDS,
                    isAuthEnabled = appSettings.isUserAuthEnabled
            )

    /**
     * Unlike DataRepository, this reads the microsite once, when the singleton is built; a later
     * change to AppSettings does not reach this instance.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideEpgRepository(
            cyteroApi: CyteroApi
    ): EpgRepository =
            EpgRepository.Impl(
                    AppSettings.getMicrosite(),
                    cyteroApi
            )

    @Provides
    @Singleton
    @JvmStatic
    fun provideEpgFormatter(): EpgFormatter =
            EpgFormatter.Impl()

    /**
     * Written with a fully qualified class name; the interface import alone does not bring the
     * implementation into scope.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideSubscriptionRepository(
            cyteroApi: CyteroApi,
            cacheRepository: ICacheRepository
    ): ISubscriptionRepository =
            co.cytero.common.data.subscription.SubscriptionRepository(
                    cyteroApi,
                    cacheRepository
            )

    /**
     * Arguments are positional, so they follow the PurchaseServiceImpl constructor order (billing
     * before storage, disposables fourth), not the order of this function's parameters.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun providePurchaseService(
            subscriptionRepository: ISubscriptionRepository,
            disposables: GlobalDisposable,
            billing: Billing,
            consumablePurchasesStorage: ConsumablePurchasesStorage,
            lockIconEnabledService: LockIconEnabledService,
            analytics: PurchaseAnalytics
    ): PurchaseService =
            PurchaseServiceImpl(
                    subscriptionRepository,
                    billing,
                    consumablePurchasesStorage,
                    disposables,
                    lockIconEnabledService,
                    analytics
            )

    /**
     * Depends on ConsumerProvider, which in turn depends on IDataRepository, so building this also
     * builds the data repository if it does not exist yet.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideLockIconEnabledService(
            subscriptionRepository: ISubscriptionRepository,
            consumerProvider: ConsumerProvider
    ): LockIconEnabledService =
            LockIconEnabledService.Impl(subscriptionRepository, consumerProvider)

    /**
     * Binds the source interface to the very same singleton object as LockIconEnabledService. A
     * consumer reading the source therefore sees the same state that the service updates.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideLockIconEnabledSource(
            lockIconEnabledService: LockIconEnabledService
    ): LockIconEnabledSource =
            lockIconEnabledService

    /**
     * Not scoped, so every injection site receives a new mapper.
     */
    @Provides
    @JvmStatic
    fun providePurchaseStatusMapper(stringResources: StringResources): Mapper<PurchaseService.PurchaseStatus, PresentationPurchaseStatus> =
            PurchaseStatusMapper(stringResources)

    /**
     * Creates the billing layer with the shared GlobalDisposable and the network connection
     * source.
     */
    @Provides
    @JvmStatic
    @Singleton
    fun provideBilling(
            context: Context,
            networkConnectionSource: NetworkConnectionSource,
            disposables: GlobalDisposable
    ): Billing = BillingSystem(
            context,
            networkConnectionSource,
            disposables
    )

    @Provides
    @JvmStatic
    @Singleton
    fun provideConsumablePurchasesStorage(): ConsumablePurchasesStorage =
            ConsumablePurchasesStorage.Impl()

    @Provides
    @JvmStatic
    @Singleton
    fun provideClosedCaptionsManager(): ClosedCaptionsManager =
            ClosedCaptionsManager()

    /**
     * Kotlin's `as` cast throws at injection time if the system service lookup returns null or
     * another type.
     */
    @Provides
    @JvmStatic
    @Singleton
    fun provideAudioManager(context: Context): AudioManager =
            context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    @Provides
    @JvmStatic
    @Singleton
    fun provideAdsManager(
            userIdProvider: UserIdProvider,
            @AdsPlaceholders urlPlaceholdersProcessor: UrlPlaceholdersProcessor,
            privacyProvider: PrivacyProvider,
            audioManager: AudioManager
    ): IAdsManager =
            AdsManager(
                    urlPlaceholdersProcessor,
                    userIdProvider,
                    privacyProvider,
                    audioManager
            )

    /**
     * Combines the data repository, cache, content sources, settings and strings into one
     * PrepareManager; all five are singletons, so it works on the same state as every other
     * consumer.
     */
    @Provides
    @JvmStatic
    @Singleton
    fun providePrepareManager(
            dataRepository: IDataRepository,
            cacheRepository: ICacheRepository,
            contentSourceProvider: ContentSourceProvider,
            appSettings: ApplicationSettings,
            stringResources: StringResources
    ): PrepareManager =
            PrepareManager.Impl(
                    dataRepository,
                    cacheRepository,
                    contentSourceProvider,
                    appSettings,
                    stringResources
            )

    /**
     * Exposed under the PlayUrlApiService type even though the function name mentions video.
     */
    @Provides
    @JvmStatic
    @Singleton
    fun provideVideoApiService(
            commonPipelines: CommonPipelines,
            playUrlApi: PlayUrlApi,
            micrositeProvider: MicrositeProvider
    ): PlayUrlApiService =
            PlayUrlApiService.Impl(playUrlApi, commonPipelines, micrositeProvider)

    @Provides
    @JvmStatic
    @Singleton
    fun provideVideoAccessProvider(
            contentSourceProvider: ContentSourceProvider
    ): VideoAccessProvider = VideoAccessProvider.Impl(contentSourceProvider)

    @Provides
    @JvmStatic
    @Singleton
    fun provideOrientationRepository(): IOrientationRepository = OrientationRepository()

    /**
     * Every constructor argument is read once, at first injection: the fetch interval, the
     * configured microsite and the TV check are fixed for the lifetime of this instance.
     */
    @Provides
    @JvmStatic
    @Singleton
    fun provideRemoteConfig(): IRemoteConfig =
            RemoteConfig(
                    FirebaseRemoteConfig.getInstance(),
                    AppSettings.firebaseMinimumFetchIntervalInSeconds(),
                    CoreApplication.config.microsite,
                    DeviceUtils.isTV()
            )

    /**
     * Collects the remote config, auth, data, consumer, subscription, notification, privacy and
     * lock-icon services into one object. Asking for it forces Dagger to build all of these first.
     */
    @Provides
    @JvmStatic
    @Singleton
    fun provideApplicationInitializer(
            remoteConfig: IRemoteConfig,
            authService: AuthService,
            dataRepository: IDataRepository,
            consumerProvider: ConsumerProvider,
            subscriptionRepository: ISubscriptionRepository,
            notificationTopicsSubscriber: NotificationTopicsSubscriber,
            didomiInitializer: DidomiProvider,
            lockIconEnabledService: LockIconEnabledService
    ): ApplicationInitializer =
            ApplicationInitializer.Impl(
                    remoteConfig,
                    authService,
                    dataRepository,
                    consumerProvider,
                    subscriptionRepository,
                    notificationTopicsSubscriber,
                    didomiInitializer,
                    lockIconEnabledService
            )

    /**
     * Takes LockIconEnabledSource rather than the service type, but both resolve to the same
     * singleton.
     */
    @Provides
    @JvmStatic
    @Singleton
    fun provideLockIconService(
            cacheRepository: ICacheRepository, consumerProvider: ConsumerProvider,
            lockIconEnabledSource: LockIconEnabledSource
    ): ILockIconService {
        // Returns the concrete class under the ILockIconService interface, which both view-model
        // factories below ask for.
        return LockIconService(cacheRepository, consumerProvider, lockIconEnabledSource)
    }

    /**
     * With no declared return type, the binding key is the inferred type DiscoverViewModelFactory.
     * It is unscoped, so each injection creates a new factory that wraps the shared lock-icon
     * service.
     */
    @Provides
    @JvmStatic
    fun provideDiscoverViewModelFactory(
            iconLockService: ILockIconService
    ) = DiscoverViewModelFactory(iconLockService = iconLockService)

    /**
     * Same pattern as the discover factory: unscoped and keyed by its inferred type.
     */
    @Provides
    @JvmStatic
    fun provideChannelViewModelFactory(iconLockService: ILockIconService) =
            ChannelViewModelFactory(iconLockService = iconLockService)

    @Provides
    @JvmStatic
    @Singleton
    fun provideMicrositeProvider(): MicrositeProvider = MicrositeProvider.Impl()

    @Provides
    @JvmStatic
    @Singleton
    fun provideBundleTvDelegate(): BundleTvDelegate = BundleTvDelegateImpl()

    /**
     * Depends only on IDataRepository, and IDataRepository does not ask for ConsumerProvider, so
     * these two bindings form no cycle.
     */
    @Provides
    @JvmStatic
    @Singleton
    fun provideConsumerProvider(
            dataRepository: IDataRepository
    ): ConsumerProvider = ConsumerProvider.Impl(dataRepository)

    @Provides
    @JvmStatic
    @Singleton
    fun providePermissionProvider(
            consumerProvider: ConsumerProvider,
            appSettings: ApplicationSettings
    ): PermissionsProvider = PermissionsProvider.Impl(consumerProvider, appSettings)

    /**
     * Session.getInstance() is called once, when this singleton is created; the source keeps that
     * session object from then on.
     */
    @Provides
    @JvmStatic
    @Singleton
    fun provideUserNameSource(): UserNameSource = UserNameSource.Impl(Session.getInstance())

    /**
     * Like UserNameSource, this captures the Session instance once, at creation.
     */
    @Provides
    @JvmStatic
    @Singleton
    fun provideUserIdSource(): UserIdSource = UserIdSource.Impl(Session.getInstance())

    @Provides
    @JvmStatic
    @Singleton
    fun provideScreenSizeProvider(context: Context): ScreenSizeProvider =
            ScreenSizeProvider.Impl(context)

    @Provides
    @JvmStatic
    @Reusable
    fun provideAdsPrivacyService(
            context: Context
    ): AdsPrivacyService {
        // Stable id derived from the application package name
        val id = AppUtil.getPackageName(context).let {
            // String.hashCode gives an Int; toLong sign-extends it, so a hash of -1 becomes
            // 0xFFFFFFFFFFFFFFFF.
            val hash = it.hashCode().toLong()
            // The same long is used for both halves of the UUID. Every install of the same package
            // therefore yields the same string, e.g. a hash of 1 gives
            // 00000000-0000-0001-0000-000000000001.
            UUID(hash, hash).toString()
        }
        return AdsPrivacyServiceImpl(id)
    }

    @Provides
    @JvmStatic
    @ArtworkUrlPlaceholders
    fun provideArtworkUrlPlaceholderProcessor(
            applicationSettings: ApplicationSettings
    ): UrlPlaceholdersProcessor = ArtworkUrlPlaceholdersProcessor(applicationSettings)

    /**
     * Returns ProcessLifecycleHolder.Impl as it stands, with no constructor call, so Dagger just
     * hands out that reference.
     */
    @Provides
    @JvmStatic
    @Singleton
    fun provideProcessLifecycleHolder(): ProcessLifecycleHolder = ProcessLifecycleHolder.Impl

    @Provides
    @JvmStatic
    @Singleton
    fun provideAppSetIdService(
            context: Context
    ): AppSetIdService = AppSetIdServiceImpl(context)

    /**
     * Receives the ads manager, data repository and settings singletons that are also used
     * elsewhere in this graph.
     */
    @Provides
    @JvmStatic
    @Singleton
    fun provideCategoriesLab(
            adsManager: IAdsManager,
            dataRepository: IDataRepository,
            appSettings: ApplicationSettings
    ): CategoriesLab = CategoriesLab(
            adsManager,
            dataRepository,
            appSettings
    )

    /**
     * The download manager and the media cache take this one DatabaseProvider, so both use the
     * same database.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideDatabaseProvider(context: Context): DatabaseProvider =
        StandaloneDatabaseProvider(
            context
        )

    /**
     * The Cache binding is implemented by SimpleCacheWrapper. Being a singleton, the same cache
     * object goes to the DownloadManager below.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideCacheFuture(context: Context, databaseProvider: DatabaseProvider): Cache =
        SimpleCacheWrapper(context, databaseProvider)

    /**
     * Builds the Media3 DownloadManager from the shared database and cache, a default HTTP data
     * source factory, and an executor.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideDownloadManager(
        context: Context,
        databaseProvider: DatabaseProvider,
        cache: Cache,
    ): DownloadManager =
        DownloadManager(
            context,
            databaseProvider,
            cache,
            DefaultHttpDataSource.Factory(),
            // Runs download tasks directly on the calling thread
            Executor { command ->
                command.run()
            }
        ).apply {
            // Media3 runs at most this many downloads at once; a fourth queued download waits
            // until one of the three finishes.
            maxParallelDownloads = 3
        }

    /**
     * Unlike HistoryProgressRepository, this repository gets a child disposable created from the
     * global one, not the global one itself.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun downloadRepository(
        context: Context,
        downloadsResultNotifier: DownloadsResultNotifier,
        downloadManager: PowrDownloadManager,
        schedulers: SchedulersSet,
        globalDisposable: GlobalDisposable
    ): DownloadRepository =
        PowrDownloadRepository(
            context,
            downloadManager,
            downloadsResultNotifier,
            schedulers,
            globalDisposable.newChildDisposable()
        )

    /**
     * Wraps the repository together with the session type and app settings; this is the binding
     * that callers outside the download layer ask for.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideDownloadService(
        downloadRepository: DownloadRepository,
        sessionTypeSource: SessionTypeSource,
        appSettings: ApplicationSettings
    ): DownloadService {
        return DownloadService(downloadRepository, sessionTypeSource, appSettings)
    }

    /**
     * Bound as the DownloadsResultNotifier interface; the repository above asks for that
     * interface.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideDownloadsNotifier(
        context: Context
    ): DownloadsResultNotifier {
        return AppProcessDownloadsResultNotifier(context)
    }

    /**
     * Wraps the Media3 DownloadManager from above with content sources and the DownloadDao. The
     * DownloadDao binding comes from another module in this graph.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun providePowrDownloadManager(
        context: Context,
        mediaDownloadManager: DownloadManager,
        contentSourceProvider: ContentSourceProvider,
        downloadDao: DownloadDao
    ): PowrDownloadManager {
        return PowrDownloadManager(
            context,
            mediaDownloadManager,
            contentSourceProvider,
            downloadDao
        )
    }

    /**
     * Shares the same DownloadRepository singleton as the download service and the channel data
     * source.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun contextMenuDownloadManager(
        downloadRepository: DownloadRepository,
        consumerProvider: ConsumerProvider
    ): ContextMenuDownloadManager {
        return ContextMenuDownloadManager(
            downloadRepository,
            consumerProvider
        )
    }

    /**
     * Gives ChannelDataSource both the general data repository and the download repository, plus
     * strings.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun channelDataSource(
        dataRepository: IDataRepository,
        downloadRepository: DownloadRepository,
        stringResources: StringResources
    ): ChannelDataSource {
        // Arguments are positional and follow the ChannelDataSource constructor order.
        return ChannelDataSource(
            dataRepository,
            downloadRepository,
            stringResources
        )
    }
}
