/*
 * Builds and holds the playback object graph for one activity. Each controller, repository and
 * service is created on first use by a lazy property and then reused, wired from
 * PlayerDependencies, the activity and each other. Construction eagerly forces analytics, captions
 * settings and quality processing, which in turn build the local player and the core controllers.
 * Objects that own subscriptions each get their own disposable from
 * rootDisposable.newChildDisposable(), and the factory's own Disposable calls are delegated to
 * rootDisposable.
 */
package co.cytero.di.player

import android.app.Activity
import co.cytero.core.analytics.PlaybackAnalyticsService
import co.cytero.core.data.playback.DaiMediaItemFactory
import co.cytero.core.data.playback.LocalPlaybackController
import co.cytero.core.data.playback.LocalPlaybackControllerImpl
import co.cytero.core.data.playback.PlaybackQueueController
import co.cytero.core.data.playback.PlaybacksController
import co.cytero.core.data.playback.UrlMediaItemFactory
import co.cytero.core.data.playback.ads.AdsController
import co.cytero.core.data.playback.closedcaptions.CaptionsSettingService
import co.cytero.core.data.playback.player.LocalVideoPlayer
import co.cytero.core.data.playback.quality.VideoQualityProcessor
import co.cytero.extenstions.rx2.MainDisposable
import co.cytero.extenstions.rx2.newChildDisposable
import co.cytero.videoapp.repositories.progress.VideoHistoryProgressRepository
import co.cytero.videoapp.ui.PlaybackRouter
import co.cytero.videoapp.ui.viewmodel.backgroundPlayback.BackgroundPlayback
import co.cytero.videoapp.ui.viewmodel.playback.settings.SettingsViewModelFactory
import io.reactivex.disposables.Disposable

/**
 * Adds the player-screen objects to the local video player, and being a Disposable lets the owner
 * dispose the factory as a whole.
 */
interface PlayerFactory : LocalVideoPlayerFactory, Disposable {

    fun localPlaybackController(): LocalPlaybackController

    fun playbacksController(): PlaybacksController

    fun playbackQueueController(): PlaybackQueueController

    fun adsController(): AdsController

    fun videoHistoryProgressRepository(): VideoHistoryProgressRepository

    fun playbackRouter(): PlaybackRouter

    fun playbackAnalyticsService(): PlaybackAnalyticsService

    fun settingsViewModelFactory(): SettingsViewModelFactory

    fun backgroundPlaybackFactory(): BackgroundPlayback.Factory

    /**
     * backgroundPlaybackDestination is handed to the background playback factory as its
     * destination activity. rootDisposable defaults to a fresh MainDisposable but can be passed
     * in, and the delegation forwards dispose() and isDisposed() to it.
     */
    class Impl(
            private val activity: Activity,
            private val backgroundPlaybackDestination: Class<out Any>,
            private val dependencies: PlayerDependencies,
            private val rootDisposable: MainDisposable = MainDisposable()
    ) : PlayerFactory, Disposable by rootDisposable {

        // region Fields

        private val localVideoPlayerFactory = LocalVideoPlayerFactory.Impl(dependencies)

        /**
         * These lazy properties must stay acyclic. If a create method reads a property whose
         * creator reads it back, the synchronized lazy re-enters its own initializer and recurses
         * until the stack overflows.
         */
        private val localPlaybackController: LocalPlaybackController by lazy { createLocalPlaybackController() }
        private val playbacksController: PlaybacksController by lazy { createPlaybacksController() }
        private val playbackQueueController: PlaybackQueueController by lazy { createPlaybackQueueController() }
        private val adsController: AdsController by lazy { createAdsController() }
        private val videoHistoryProgressRepository: VideoHistoryProgressRepository by lazy { createVideoHistoryProgressRepository() }
        private val playbackRouter: PlaybackRouter by lazy { createPlaybackRouter() }
        private val playbackAnalyticsService: PlaybackAnalyticsService by lazy { createPlaybackAnalyticsService() }
        private val settingsViewModelFactory: SettingsViewModelFactory by lazy { createSettingsViewModelFactory() }
        private val backgroundPlaybackFactory: BackgroundPlayback.Factory.Impl by lazy { createBackgroundPlaybackFactory() }

        /**
         * Neither is exposed through PlayerFactory. The init block forces them, and
         * createSettingsViewModelFactory reads them.
         */
        private val captionsSettingService: CaptionsSettingService by lazy { createCaptionsSettingService() }
        private val videoQualityProcessor: VideoQualityProcessor by lazy { createVideoQualityProcessor() }

        // endregion Fields

        // region Constructors

        init {
            // Create these services eagerly so they are active from the start
            playbackAnalyticsService()
            // Trace of the call above: createPlaybackAnalyticsService pulls playbacksController,
            // which pulls localPlaybackController and with it the local video player. It then
            // pulls playbackQueueController, which pulls videoHistoryProgressRepository. Captions
            // and quality reuse that localPlaybackController, so after construction only
            // adsController, playbackRouter, settingsViewModelFactory and
            // backgroundPlaybackFactory remain unbuilt.
            captionsSettingService()

            // Kotlin runs property initializers and init blocks in declaration order, so these
            // calls work only because every lazy delegate above is declared before this block.
            videoQualityProcessor()
        }

        // endregion Constructors

        // region Methods from PlayerFactory

        override fun localPlaybackController(): LocalPlaybackController {
            // Each getter in this region returns the single instance its lazy property built on
            // first access, and repeated calls never rebuild it.
            return localPlaybackController
        }

        override fun playbacksController(): PlaybacksController {
            return playbacksController
        }

        override fun playbackQueueController(): PlaybackQueueController {
            return playbackQueueController
        }

        override fun adsController(): AdsController {
            return adsController
        }

        override fun videoHistoryProgressRepository(): VideoHistoryProgressRepository {
            return videoHistoryProgressRepository
        }

        override fun playbackRouter(): PlaybackRouter {
            return playbackRouter
        }

        override fun playbackAnalyticsService(): PlaybackAnalyticsService {
            return playbackAnalyticsService
        }

        override fun settingsViewModelFactory(): SettingsViewModelFactory {
            return settingsViewModelFactory
        }

        override fun backgroundPlaybackFactory(): BackgroundPlayback.Factory {
            return backgroundPlaybackFactory
        }

        // endregion Methods from PlayerFactory

        // region Methods from LocalVideoPlayerFactory

        override fun localVideoPlayer(): LocalVideoPlayer {
            // Forwards to the nested LocalVideoPlayerFactory, so external callers and
            // localPlaybackController share one player instance.
            return localVideoPlayerFactory.localVideoPlayer()
        }

        // endregion Methods from LocalVideoPlayerFactory

        // region Private methods

        private fun captionsSettingService(): CaptionsSettingService {
            // Both private accessors serve the init block, which calls them only to force these
            // lazy services into existence.
            return captionsSettingService
        }

        private fun videoQualityProcessor(): VideoQualityProcessor {
            return videoQualityProcessor
        }

        /**
         * The player comes through localVideoPlayer(), so it is the instance external callers
         * receive. The media item factories are created here once, together with the controller.
         */
        private fun createLocalPlaybackController(): LocalPlaybackController {
            return LocalPlaybackControllerImpl(
                    player = localVideoPlayer(),
                    disposable = rootDisposable.newChildDisposable(),
                    urlMediaItemFactory = UrlMediaItemFactory.Impl(),
                    daiMediaItemFactory = DaiMediaItemFactory.Impl()
            )
        }

        /**
         * Joins local playback with the cast service and the remote controller. The background
         * settings and both lifecycle holders come straight from dependencies.
         */
        private fun createPlaybacksController(): PlaybacksController {
            return PlaybacksController.Impl(
                    castService = dependencies.provideCastService(),
                    localPlaybackController = localPlaybackController,
                    remotePlaybackController = dependencies.provideRemotePlaybackController(),
                    disposable = rootDisposable.newChildDisposable(),
                    backgroundSettingsProvider = dependencies.providePlaybackBackgroundSettingsProvider(),
                    processLifecycleHolder = dependencies.provideProcessLifecycleHolder(),
                    activityLifecycleHolder = dependencies.providePlaybackActivityLifecycleHolder()
            )
        }

        /**
         * Reads playbacksController and videoHistoryProgressRepository, so a first access here
         * also builds those and, through them, the local player if it is still unbuilt.
         */
        private fun createPlaybackQueueController(): PlaybackQueueController {
            return PlaybackQueueController.Impl(
                    disposable = rootDisposable.newChildDisposable(),
                    playbacksController = playbacksController,
                    playbackChannelProvider = dependencies.providePlaybackChannelProvider(),
                    contentInfoProvider = dependencies.provideVideoInfoProvider(),
                    adsProvider = dependencies.provideAdsProvider(),
                    schedulers = dependencies.provideSchedulersSet(),
                    autoPlaySettingProvider = dependencies.provideAutoPlaySettingProvider(),
                    historyProgressRepository = videoHistoryProgressRepository,
                    castConfigurationProvider = dependencies.provideCastConfigurationProvider(),
                    castButtonStatusHolder = dependencies.provideCastButtonStatusHolder(),
                    contentSourceProvider = dependencies.provideContentSourceProvider()
            )
        }

        /**
         * Reads playbackQueueController, so the queue controller always exists before this one.
         */
        private fun createAdsController(): AdsController {
            return AdsController.Impl(
                    playbackQueueController = playbackQueueController,
                    adEventSource = dependencies.provideAdEventSource(),
                    disposable = rootDisposable.newChildDisposable()
            )
        }

        /**
         * Takes no disposable; it only combines the history repository with the cache repository
         * from dependencies.
         */
        private fun createVideoHistoryProgressRepository(): VideoHistoryProgressRepository {
            return VideoHistoryProgressRepository.Impl(
                    repository = dependencies.provideHistoryProgressRepository(),
                    cache = dependencies.provideCacheRepository()
            )
        }

        /**
         * Receives the activity directly, so the router stays bound to the activity this factory
         * was created with.
         */
        private fun createPlaybackRouter(): PlaybackRouter {
            return PlaybackRouter.Impl(
                    activity = activity,
                    playbacksController = playbacksController
            )
        }

        /**
         * Calls the public getters rather than the fields, but both read the same lazy delegates,
         * so the result is identical. Because init forces this service first, this creator drives
         * most of the early graph construction.
         */
        private fun createPlaybackAnalyticsService(): PlaybackAnalyticsService {
            return PlaybackAnalyticsService.Impl(
                    applicationPlaybackAnalytics = dependencies.providePlaybackAnalytics(),
                    timeProvider = dependencies.provideTimeProvider(),
                    disposable = rootDisposable.newChildDisposable(),
                    playbacksController = playbacksController(),
                    playbackQueueController = playbackQueueController()
            )
        }

        /**
         * Receives the whole dependencies object plus four wired objects. Building it also forces
         * adsController and playbackRouter, which init leaves unbuilt.
         */
        private fun createSettingsViewModelFactory(): SettingsViewModelFactory {
            return SettingsViewModelFactory.Impl(
                    dependencies = dependencies,
                    adsController = adsController,
                    playbackRouter = playbackRouter,
                    captionsSettingService = captionsSettingService,
                    videoQualityProcessor = videoQualityProcessor
            )
        }

        /**
         * Returns the Impl type, which the public getter widens to BackgroundPlayback.Factory. The
         * activity serves as its context.
         */
        private fun createBackgroundPlaybackFactory(): BackgroundPlayback.Factory.Impl {
            return BackgroundPlayback.Factory.Impl(
                    dependencies = dependencies,
                    context = activity,
                    destinationActivity = backgroundPlaybackDestination,
                    localPlaybackController = localPlaybackController,
                    playbackQueueController = playbackQueueController
            )
        }

        /**
         * Reads localPlaybackController, so that controller is always built before this service.
         * Init forces this creator.
         */
        private fun createCaptionsSettingService(): CaptionsSettingService {
            return CaptionsSettingService.Impl(
                    disposable = rootDisposable.newChildDisposable(),
                    storage = dependencies.provideCaptionsSettingStorage(),
                    captionsPlayerSelector = dependencies.provideCaptionsPlayerSelector(),
                    systemCaptionsSettingProvider = dependencies.provideSystemCaptionsSettingProvider(),
                    localPlaybackController = localPlaybackController,
                    applicationSettings = dependencies.provideApplicationSettings()
            )
        }

        /**
         * localPlaybackController is passed as qualityProvider, so quality processing works
         * against the one local controller.
         */
        private fun createVideoQualityProcessor(): VideoQualityProcessor {
            return VideoQualityProcessor.Impl(
                    qualityProvider = localPlaybackController,
                    qualitySelector = dependencies.provideVideoQualitySelector(),
                    globalQualitiesSource = dependencies.provideGlobalQualitiesSource(),
                    schedulers = dependencies.provideSchedulersSet(),
                    disposable = rootDisposable.newChildDisposable()
            )
        }

        // endregion Private methods
    }
}
