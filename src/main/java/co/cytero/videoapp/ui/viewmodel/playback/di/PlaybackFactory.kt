/*
 * Builds, on demand, one switching video player and the ad, caption, quality, history, queue,
 * analytics and screen-level objects that work on it, all from a single PlaybackDependencies
 * source. Ad event sources feed both the client-side IMA loader and the server-side DAI loader.
 * Those loaders and a track selector feed the local player factory, which together with the cast
 * factory builds the switching player that most services receive. Each object is created on first
 * access and then cached, so every caller of one Impl gets the same instances. Services needing
 * cleanup each get their own child of rootDisposable, and dispose() on the factory is forwarded to
 * rootDisposable.
 */
package co.cytero.videoapp.ui.viewmodel.playback.di

import android.app.PendingIntent
import android.content.Intent

import androidx.media3.exoplayer.ima.ImaServerSideAdInsertionMediaSource

import co.cytero.core.analytics.AdAnalyticsService
import co.cytero.core.analytics.PlaybackAnalyticsService
import co.cytero.core.data.playback.ads.AdsController
import co.cytero.core.data.playback.closedcaptions.CaptionsSettingService
import co.cytero.core.data.playback.di.dependencies.PlaybackDependencies
import co.cytero.core.data.playback.mediaItem.DaiMediaItemFactory
import co.cytero.core.data.playback.mediaItem.UrlMediaItemFactory
import co.cytero.core.data.playback.quality.VideoQualityService
import co.cytero.core.data.playback.queueController.PlaybackQueueController
import co.cytero.core.util.ActivityHolder
import co.cytero.extenstions.Component
import co.cytero.extenstions.ViewUtils
import co.cytero.extenstions.immutablePendingIntent
import co.cytero.extenstions.rx2.MainDisposable
import co.cytero.extenstions.rx2.newChildDisposable
import co.cytero.videoapp.repositories.progress.VideoHistoryProgressRepository
import co.cytero.videoapp.repositories.progress.VideoHistoryProgressService
import co.cytero.videoapp.ui.PlaybackRouter
import co.cytero.videoapp.ui.viewmodel.playback.controls.PlayerControlsViewModelFactory
import co.cytero.videoapp.ui.viewmodel.playback.livechat.LiveChatViewModelFactory
import co.cytero.videoapp.ui.viewmodel.playback.moments.MomentsFactory
import co.cytero.videoapp.ui.viewmodel.playback.settings.SettingsViewModelFactory

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import tv.powr.videoplayer.SwitchVideoPlayer
import tv.powr.videoplayer.ad.AdErrorEventSource
import tv.powr.videoplayer.ad.AdEventSource
import tv.powr.videoplayer.ad.PowrAdErrorEventSource
import tv.powr.videoplayer.ad.PowrAdEventSource
import tv.powr.videoplayer.impl.PowrVideoPlayer
import tv.powr.videoplayer.impl.ad.PowrImaAdsLoader
import tv.powr.videoplayer.impl.cast.converter.PowrMediaItemConverter
import tv.powr.videoplayer.impl.cast.factory.CastVideoPlayerFactory
import tv.powr.videoplayer.impl.local.factory.ExoPlayerFactory
import tv.powr.videoplayer.impl.local.factory.VideoPlayerFactory
import tv.powr.videoplayer.impl.videoPlayer.trackselector.PowrTrackSelector

/**
 * Exposes one playback session's shared objects; being a Disposable, it lets the owner end the
 * session with one dispose() call.
 */
interface PlaybackFactory : Disposable {
    fun switchVideoPlayer(): SwitchVideoPlayer
    fun adsController(): AdsController
    fun videoHistoryProgressRepository(): VideoHistoryProgressRepository
    fun videoHistoryProgressService(): VideoHistoryProgressService
    fun playbackQueueController(): PlaybackQueueController
    fun captionSettingsService(): CaptionsSettingService
    fun videoQualityProcessor(): VideoQualityService
    fun urlMediaItemFactory(): UrlMediaItemFactory
    fun daiMediaItemFactory(): DaiMediaItemFactory
    fun startAdAnalyticsService()
    fun startPlaybackAnalyticsService()

    // The accessors below serve the phone player screen and need the activityHolder given to Impl.
    fun playbackRouter(): PlaybackRouter
    fun settingsViewModelFactory(): SettingsViewModelFactory
    fun playerControlsViewModelFactory(): PlayerControlsViewModelFactory
    fun liveChatFactory(): LiveChatViewModelFactory
    fun momentsFactory(): MomentsFactory

    /**
     * All members are Kotlin lazy delegates, synchronized by default, so each object is built at
     * most once even if first accessed from two threads. Declaration order does not matter because
     * nothing is built in the constructor. sessionActivity and activityHolder default to null: the
     * player then gets no session PendingIntent, and the screen-level accessors below throw
     * NullPointerException.
     */
    class Impl @JvmOverloads constructor(
        private val dependencies: PlaybackDependencies,
        private val rootDisposable: MainDisposable = MainDisposable(),
        private val sessionActivity: Class<*>? = null,
        private val activityHolder: ActivityHolder? = null
    ) : PlaybackFactory,
        Disposable by rootDisposable {

        /**
         * Returns null when no sessionActivity class was given. It is called only from the
         * videoPlayerFactory lazy, so at most one PendingIntent is made per Impl. With request
         * code 0 and FLAG_UPDATE_CURRENT, a matching existing PendingIntent is reused and its
         * extras are replaced rather than a new one being added.
         */
        private fun createSessionActivity(): PendingIntent? = sessionActivity?.let {
            immutablePendingIntent(
                Component.ACTIVITY,
                dependencies.appContext(),
                0,
                // Single top: the notification returns to the screen that plays instead of
                // opening a second one with a player of its own.
                Intent(
                    dependencies.appContext(),
                    it
                ).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        /**
         * Registered with rootDisposable in the init block below, tying this composite to the
         * factory's lifetime.
         */
        private val playerDisposable = CompositeDisposable()

        init {
            rootDisposable += playerDisposable
        }

        /**
         * One selector instance is handed to both exoPlayerFactory and videoPlayerFactory, so both
         * work on the same track selection state.
         */
        private val trackSelector: PowrTrackSelector by lazy {
            PowrTrackSelector(
                dependencies.appContext()
            )
        }
        /**
         * Shared by the IMA loader, the DAI loader, AdsController and AdAnalyticsService, so
         * client-side and server-side ad events reach the same listeners.
         */
        private val adEventSource: AdEventSource by lazy {
            PowrAdEventSource()
        }
        /**
         * Shared in the same way as adEventSource, but for ad errors.
         */
        private val adErrorEventSource: AdErrorEventSource by lazy {
            PowrAdErrorEventSource()
        }
        private val imaAdsLoader: PowrImaAdsLoader by lazy {
            PowrImaAdsLoader(
                context = dependencies.appContext(),
                adEventSource = adEventSource,
                adErrorEventSource = adErrorEventSource
            )
        }
        /**
         * Built with the same bindable ad view provider wrapper that exoPlayerFactory receives,
         * and reports into the shared ad event and error sources.
         */
        private val daiAdsLoader: ImaServerSideAdInsertionMediaSource.AdsLoader by lazy {
            ImaServerSideAdInsertionMediaSource.AdsLoader.Builder(
                dependencies.appContext(),
                dependencies.provideBindableAdViewProviderWrapper()
            )
                .setAdEventListener(adEventSource)
                .setAdErrorListener(adErrorEventSource)
                .build()
        }
        private val exoPlayerFactory: ExoPlayerFactory by lazy {
            ExoPlayerFactory.Impl(
                context = dependencies.appContext(),
                adViewProvider = dependencies.provideBindableAdViewProviderWrapper(),
                trackSelector = trackSelector,
                imaAdsLoader = imaAdsLoader,
                daiAdsLoader = daiAdsLoader,
                cache = dependencies.provideCache()
            )
        }
        /**
         * Only this lazy calls createSessionActivity, so the PendingIntent is made when the local
         * player factory is first needed.
         */
        private val videoPlayerFactory: VideoPlayerFactory by lazy {
            VideoPlayerFactory.Impl(
                context = dependencies.appContext(),
                sessionActivity = createSessionActivity(),
                trackSelector = trackSelector,
                imaAdsLoader = imaAdsLoader,
                daiAdsLoader = daiAdsLoader,
                exoPlayerFactory = exoPlayerFactory
            )
        }

        private val castVideoPlayerFactory: CastVideoPlayerFactory by lazy {
            CastVideoPlayerFactory.Impl(
                castContextProvider = dependencies.provideCastContextProvider(),
                mediaItemConverter = PowrMediaItemConverter()
            )
        }

        /**
         * The isActive value of the background setting is read once, when this lazy runs, and the
         * player keeps what was read at that moment. Building this also builds both player
         * factories and, through them, every ad loader above.
         */
        private val switchVideoPlayer: SwitchVideoPlayer by lazy {
            PowrVideoPlayer(
                context = dependencies.appContext(),
                castContextProvider = dependencies.provideCastContextProvider(),
                isBackgroundEnabled = dependencies.providePlaybackBackgroundSettingsProvider()
                    .isActive,
                videoPlayerFactory = videoPlayerFactory,
                castVideoPlayerFactory = castVideoPlayerFactory
            )
        }
        private val videoHistoryProgressRepository: VideoHistoryProgressRepository by lazy {
            VideoHistoryProgressRepository.Impl(
                dependencies.provideHistoryProgressRepository(),
                dependencies.provideCacheRepository()
            )
        }

        /**
         * Building this service builds switchVideoPlayer if it does not exist yet. It uses the
         * same repository instance that videoHistoryProgressRepository() returns.
         */
        private val videoHistoryProgressService: VideoHistoryProgressService by lazy {
            VideoHistoryProgressService.Impl(
                playerDisposable = rootDisposable.newChildDisposable(),
                videoPlayer = switchVideoPlayer,
                videoHistoryProgressRepository = videoHistoryProgressRepository
            )
        }

        override fun switchVideoPlayer(): SwitchVideoPlayer = switchVideoPlayer
        override fun adsController(): AdsController = adsController
        override fun videoHistoryProgressRepository(): VideoHistoryProgressRepository =
            videoHistoryProgressRepository

        override fun videoHistoryProgressService(): VideoHistoryProgressService =
            videoHistoryProgressService

        /**
         * Declared after its accessor; this works because the delegate object exists before any
         * accessor can run, and the controller is only built on first read.
         */
        private val adsController: AdsController by lazy {
            AdsController.Impl(
                videoPlayer = switchVideoPlayer,
                adsEventSource = adEventSource,
                playerDisposable = rootDisposable.newChildDisposable()
            )
        }
        override fun playbackQueueController(): PlaybackQueueController = playbackQueueController

        private val captionsSettingService: CaptionsSettingService by lazy {
            CaptionsSettingService.Impl(
                playerDisposable = rootDisposable.newChildDisposable(),
                closedCaptionSettingsStorage = dependencies.provideCaptionsSettingStorage(),
                systemCaptionsSettingProvider = dependencies.provideSystemCaptionsSettingProvider(),
                applicationSettings = dependencies.provideApplicationSettings(),
                closedCaptionSource = switchVideoPlayer
            )
        }

        override fun captionSettingsService(): CaptionsSettingService = captionsSettingService

        /**
         * Passed through positionally, so the argument order must match VideoQualityService.Impl's
         * constructor: player, global qualities source, schedulers, then disposable.
         */
        private val videoQualityProcessor: VideoQualityService by lazy {
            VideoQualityService.Impl(
                switchVideoPlayer,
                dependencies.provideGlobalQualitiesSource(),
                dependencies.provideSchedulersSet(),
                rootDisposable.newChildDisposable()
            )
        }

        override fun videoQualityProcessor(): VideoQualityService = videoQualityProcessor

        /**
         * 160 dp is converted to pixels with the app context's display density. For example, at a
         * density of 3.0 this passes 480, and at 2.0 it passes 320.
         */
        private val urlMediaItemFactory: UrlMediaItemFactory by lazy {
            UrlMediaItemFactory(
                ViewUtils.dpToPx(
                    160,
                    dependencies.appContext()
                )
            )
        }

        override fun urlMediaItemFactory(): UrlMediaItemFactory = urlMediaItemFactory

        /**
         * Uses the same 160 dp conversion as urlMediaItemFactory but keeps a separate instance.
         */
        private val daiMediaItemFactory: DaiMediaItemFactory by lazy {
            DaiMediaItemFactory(
                ViewUtils.dpToPx(
                    160,
                    dependencies.appContext()
                )
            )
        }

        override fun daiMediaItemFactory(): DaiMediaItemFactory = daiMediaItemFactory

        /**
         * Gets the same cached history repository and media item factories that the public
         * accessors return, so state written through one is seen by the other. First access builds
         * switchVideoPlayer and everything behind it.
         */
        private val playbackQueueController: PlaybackQueueController by lazy {
            PlaybackQueueController.Impl(
                disposable = rootDisposable.newChildDisposable(),
                videoPlayer = switchVideoPlayer,
                contentSourceProvider = dependencies.provideDownloadContentSourceProvider(),
                playbackChannelProvider = dependencies.providePlaybackChannelProvider(),
                contentInfoProvider = dependencies.provideContentInfoProvider(),
                adsProvider = dependencies.provideAdsProvider(),
                schedulers = dependencies.provideSchedulersSet(),
                autoPlaySettingProvider = dependencies.provideAutoPlaySettingProvider(),
                historyProgressRepository = videoHistoryProgressRepository,
                castConfigurationProvider = dependencies.provideCastConfigurationProvider(),
                castButtonStatusHolder = dependencies.provideCastButtonStatusHolder(),
                urlMediaItemFactory = urlMediaItemFactory,
                daiMediaItemFactory = daiMediaItemFactory,
                appSettings = dependencies.provideAppSettings(),
                stringResources = dependencies.provideStringResources()
            )
        }

        /**
         * Typed as the concrete Impl rather than the interface. Its only reader is
         * startAdAnalyticsService.
         */
        private val adAnalyticsService: AdAnalyticsService.Impl by lazy {
            AdAnalyticsService.Impl(
                playerDisposable = rootDisposable.newChildDisposable(),
                playbackQueueController = playbackQueueController,
                adEventSource = adEventSource,
                adErrorEventSource = adErrorEventSource,
                adAnalytics = dependencies.provideAdAnalytics(),
                schedulersSet = dependencies.provideSchedulersSet()
            )
        }

        /**
         * Goes through the playbackQueueController() accessor, which returns the same cached
         * controller as the property.
         */
        private val playbackAnalyticsService: PlaybackAnalyticsService by lazy {
            PlaybackAnalyticsService.Impl(
                playbackAnalytics = dependencies.providePlaybackAnalytics(),
                timeProvider = dependencies.provideTimeProvider(),
                disposable = rootDisposable.newChildDisposable(),
                videoPlayer = switchVideoPlayer,
                playbackQueueController = playbackQueueController(),
                schedulers = dependencies.provideSchedulersSet()
            )
        }

        // Accessing the lazy property creates and thereby starts the service
        override fun startAdAnalyticsService() {
            // Calling this again returns the cached instance, so the service is never constructed
            // a second time.
            adAnalyticsService
        }

        /**
         * Same pattern as startAdAnalyticsService: the first call builds the service, and later
         * calls only read the cached instance.
         */
        override fun startPlaybackAnalyticsService() {
            playbackAnalyticsService
        }

        /**
         * The activity is read from the holder once, at first access, and the router keeps that
         * activity for the factory's lifetime. Throws NullPointerException if Impl was built
         * without an activityHolder.
         */
        private val playbackRouter: PlaybackRouter by lazy {
            PlaybackRouter.Impl(activityHolder!!.activity, switchVideoPlayer)
        }

        override fun playbackRouter(): PlaybackRouter = playbackRouter

        /**
         * Receives the same ads, captions and quality instances as the public accessors, so
         * settings changed on screen act on the live player's services.
         */
        private val settingsViewModelFactory: SettingsViewModelFactory by lazy {
            SettingsViewModelFactory.Impl(
                dependencies = dependencies,
                adsController = adsController,
                captionsSettingService = captionsSettingService,
                videoQualityProcessor = videoQualityProcessor
            )
        }

        override fun settingsViewModelFactory(): SettingsViewModelFactory = settingsViewModelFactory

        /**
         * Wraps the cached settingsViewModelFactory, so the controls and the settings screen share
         * one settings factory.
         */
        private val playerControlsViewModelFactory: PlayerControlsViewModelFactory by lazy {
            PlayerControlsViewModelFactory.Impl(
                dependencies,
                settingsViewModelFactory,
                adsController
            )
        }

        override fun playerControlsViewModelFactory(): PlayerControlsViewModelFactory =
            playerControlsViewModelFactory

        /**
         * Throws NullPointerException when activityHolder is null. It gets its own child
         * disposable and the shared queue controller.
         */
        private val liveChatFactory: LiveChatViewModelFactory by lazy {
            LiveChatViewModelFactory.Impl(
                dependencies,
                activityHolder!!,
                playbackQueueController,
                rootDisposable.newChildDisposable()
            )
        }

        override fun liveChatFactory(): LiveChatViewModelFactory = liveChatFactory

        /**
         * Needs a non-null activityHolder like the other screen-level factories, and shares the
         * one AdsController.
         */
        private val momentsFactory: MomentsFactory by lazy {
            MomentsFactory.Impl(dependencies, activityHolder!!, adsController)
        }

        override fun momentsFactory(): MomentsFactory = momentsFactory
    }
}
