/*
 * Builds the playback object graph for the EPG screen and hands out single shared instances of its
 * routers, controllers and factories. Each object is created lazily on first access, and its
 * creator reads the other lazy properties it needs, so asking for one object builds its whole
 * dependency chain in order. Every controller that owns subscriptions gets a disposable from
 * rootDisposable.newChildDisposable(), and dispose() on the factory is delegated to
 * rootDisposable. PlaybackDependencies supplies the services built outside this graph.
 */
package co.cytero.videoapp.ui.fragment.epg

import android.app.Activity

import co.cytero.core.data.playback.DaiMediaItemFactory
import co.cytero.core.data.playback.LocalPlaybackController
import co.cytero.core.data.playback.LocalPlaybackControllerImpl
import co.cytero.core.data.playback.PlaybackQueueController
import co.cytero.core.data.playback.PlaybacksController
import co.cytero.core.data.playback.UrlMediaItemFactory
import co.cytero.core.data.playback.ads.AdsController
import co.cytero.core.data.playback.closedcaptions.CaptionsSettingService
import co.cytero.core.data.playback.di.dependencies.PlaybackDependencies
import co.cytero.core.data.playback.player.LocalVideoPlayer
import co.cytero.core.data.playback.quality.VideoQualityProcessor
import co.cytero.di.player.LocalVideoPlayerFactory
import co.cytero.extenstions.rx2.MainDisposable
import co.cytero.extenstions.rx2.newChildDisposable
import co.cytero.videoapp.repositories.progress.VideoHistoryProgressRepository
import co.cytero.videoapp.ui.PlaybackRouter
import co.cytero.videoapp.ui.viewmodel.backgroundPlayback.BackgroundPlayback
import co.cytero.videoapp.ui.viewmodel.playback.settings.SettingsViewModelFactory

import io.reactivex.disposables.Disposable

/**
 * In Impl, each accessor is backed by a lazy property, so repeated calls to it return the same
 * instance.
 */
interface EpgPlayerFactory : Disposable {

    fun playbackRouter(): PlaybackRouter

    fun localPlaybackController(): LocalPlaybackController

    fun playbacksController(): PlaybacksController

    fun backgroundPlaybackFactory(): BackgroundPlayback.Factory

    fun settingsViewModelFactory(): SettingsViewModelFactory

    fun queueController(): PlaybackQueueController

    fun adsController(): AdsController

    class Impl @JvmOverloads constructor(
        private val activity: Activity,
        private val backgroundPlaybackDestination: Class<*>,
        private val dependencies: PlaybackDependencies,
        private val rootDisposable: MainDisposable = MainDisposable()
    ) : EpgPlayerFactory, Disposable by rootDisposable {

        /**
         * This is created eagerly with the instance, unlike the lazy properties below. It produces
         * a LocalVideoPlayer only when localPlayer is first read.
         */
        private val localVideoPlayerFactory = LocalVideoPlayerFactory.Impl(dependencies)

        private val localPlayer by lazy { createLocalPlayer() }

        /**
         * One instance is shared by the playbacks controller, the background playback factory, the
         * captions service and the quality processor, so all of them act on the same local player.
         */
        private val localPlaybackController: LocalPlaybackController by lazy { createLocalPlaybackController() }

        private val playbacksController: PlaybacksController by lazy { createPlaybacksController() }

        private val playbackRouter: PlaybackRouter by lazy { createPlaybackRouter() }

        private val backgroundPlaybackFactory: BackgroundPlayback.Factory by lazy { createBackgroundPlaybackFactory() }

        private val settingsViewModelFactory: SettingsViewModelFactory by lazy { createSettingsViewModelFactory() }

        private val videoHistoryProgressRepository: VideoHistoryProgressRepository by lazy { createVideoHistoryProgressRepository() }

        /**
         * Creation order is fixed by reads, not by declaration. Reading adsController builds
         * playbackQueueController, which builds playbacksController, which builds
         * localPlaybackController and then localPlayer. A creator that read back a property still
         * being created would recurse without end, so new links must keep the chain acyclic.
         */
        private val playbackQueueController: PlaybackQueueController by lazy { createPlaybackQueueController() }

        private val adsController: AdsController by lazy { createAdsController() }

        private val captionsSettingService: CaptionsSettingService by lazy { createCaptionsSettingService() }

        private val videoQualityProcessor: VideoQualityProcessor by lazy { createVideoQualityProcessor() }

        /**
         * The first call builds the router, and with it playbacksController if that is not built
         * yet. Later calls return the cached router.
         */
        override fun playbackRouter(): PlaybackRouter = playbackRouter

        override fun localPlaybackController(): LocalPlaybackController = localPlaybackController

        override fun playbacksController(): PlaybacksController = playbacksController

        override fun backgroundPlaybackFactory(): BackgroundPlayback.Factory = backgroundPlaybackFactory

        override fun settingsViewModelFactory(): SettingsViewModelFactory = settingsViewModelFactory

        override fun queueController(): PlaybackQueueController = playbackQueueController

        override fun adsController(): AdsController = adsController

        private fun createPlaybackRouter(): PlaybackRouter {
            return PlaybackRouter.Impl(activity, playbacksController)
        }

        private fun createLocalPlayer(): LocalVideoPlayer {
            return localVideoPlayerFactory.localVideoPlayer()
        }

        private fun createLocalPlaybackController(): LocalPlaybackController {
            // It takes a child disposable from rootDisposable, like every controller here that
            // owns subscriptions.
            return LocalPlaybackControllerImpl(
                videoPlayer = localPlayer,
                disposables = rootDisposable.newChildDisposable(),
                urlMediaItemFactory = UrlMediaItemFactory.Impl(),
                daiMediaItemFactory = DaiMediaItemFactory.Impl()
            )
        }

        private fun createPlaybacksController(): PlaybacksController {
            // Joins the cast service, the local controller and the remote controller with the
            // background-settings and lifecycle holders. The arguments are positional, so their
            // order must match the Impl constructor.
            return PlaybacksController.Impl(
                dependencies.provideCastService(),
                localPlaybackController,
                dependencies.provideRemotePlaybackController(),
                rootDisposable.newChildDisposable(),
                dependencies.providePlaybackBackgroundSettingsProvider(),
                dependencies.provideProcessLifecycleHolder(),
                dependencies.providePlaybackActivityLifecycleHolder()
            )
        }

        private fun createBackgroundPlaybackFactory(): BackgroundPlayback.Factory {
            // The Activity is passed as the resources source. The queue controller passed here is
            // built now if nothing has read it yet.
            return BackgroundPlayback.Factory.Impl(
                dependencies = dependencies,
                resources = activity,
                destination = backgroundPlaybackDestination,
                localPlaybackController = localPlaybackController,
                queueController = playbackQueueController
            )
        }

        private fun createVideoHistoryProgressRepository(): VideoHistoryProgressRepository {
            // Wraps the injected history progress and cache repositories. Only the queue
            // controller reads it.
            return VideoHistoryProgressRepository.Impl(
                dependencies.provideHistoryProgressRepository(),
                dependencies.provideCacheRepository()
            )
        }

        private fun createPlaybackQueueController(): PlaybackQueueController {
            // Needs playbacksController and the history repository, which their lazy reads create
            // first. It must not read adsController, because the ads controller already depends on
            // this controller.
            return PlaybackQueueController.Impl(
                disposables = rootDisposable.newChildDisposable(),
                playbackController = playbacksController,
                playbackProvider = dependencies.providePlaybackChannelProvider(),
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

        private fun createSettingsViewModelFactory(): SettingsViewModelFactory {
            // Reading this triggers the widest chain in the graph. It builds the ads, queue,
            // playbacks and local controllers and the player, plus the router, the captions
            // service and the quality processor.
            return SettingsViewModelFactory.Impl(
                dependencies = dependencies,
                adsController = adsController,
                playbackRouter = playbackRouter,
                captionsSettingService = captionsSettingService,
                videoQualityProcessor = videoQualityProcessor
            )
        }

        private fun createCaptionsSettingService(): CaptionsSettingService {
            // Bound to the same local playback controller that the playbacks controller uses.
            return CaptionsSettingService.Impl(
                rootDisposable.newChildDisposable(),
                dependencies.provideCaptionsSettingStorage(),
                dependencies.provideCaptionsPlayerSelector(),
                dependencies.provideSystemCaptionsSettingProvider(),
                localPlaybackController,
                dependencies.provideApplicationSettings()
            )
        }

        private fun createAdsController(): AdsController {
            // Depends on the queue controller rather than the reverse. The ad event source comes
            // from the dependencies.
            return AdsController.Impl(
                playbackQueueController,
                dependencies.provideAdEventSource(),
                rootDisposable.newChildDisposable()
            )
        }

        private fun createVideoQualityProcessor(): VideoQualityProcessor {
            // The local playback controller serves here as the source of playback callbacks. The
            // trailing disposable argument is positional and must stay last.
            return VideoQualityProcessor.Impl(
                playbackCallbacks = localPlaybackController,
                videoQualitySelector = dependencies.provideVideoQualitySelector(),
                persistableQualitySource = dependencies.provideGlobalQualitiesSource(),
                schedulers = dependencies.provideSchedulersSet(),
                rootDisposable.newChildDisposable()
            )
        }
    }
}
