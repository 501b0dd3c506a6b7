/*
 * Builds the view models of the EPG screen from one set of dependencies. Impl creates one EPG
 * source, one router and one left-menu factory per instance and hands those same instances to the
 * view models that use them. Per-screen streams such as fullscreen state, channel selection and
 * purchase or auth signals come in as parameters from the caller. Root, playback and content view
 * models receive the factory itself, so they can create their own child view models through it.
 * Construction also builds the closed-caption settings service and passes it to the dialog
 * component factory before any view model is created.
 */
package co.cytero.tvapp.ui.viewmodel.epg

import androidx.fragment.app.FragmentActivity
import co.cytero.core.data.epg.EpgSource
import co.cytero.core.data.epg.TimelineProvider
import co.cytero.core.data.playback.VideoViewDataFactory
import co.cytero.core.data.playback.closedcaptions.CaptionsSettingService
import co.cytero.core.data.video.ContentSource
import co.cytero.core.util.FragmentHolder
import co.cytero.di.dependencies.epg.EpgDependencies
import co.cytero.extenstions.rx2.MainDisposable
import co.cytero.extenstions.rx2.newChildDisposable
import co.cytero.tvapp.ui.closedCaptionSettingsDialog.ClosedCaptionDialogComponentFactory
import co.cytero.tvapp.ui.viewmodel.epg.longClick.EpgLongClickTitle
import co.cytero.tvapp.ui.viewmodel.epg.longClick.EpgLongClickTitleViewModel
import co.cytero.tvapp.ui.viewmodel.epg.router.EpgRouter
import co.cytero.tvapp.ui.viewmodel.epg.router.EpgRouterImpl
import co.cytero.tvapp.ui.viewmodel.epg.viewdata.EpgViewData
import co.cytero.tvapp.ui.viewmodel.epg.viewdata.EpgViewData.Channel
import co.cytero.tvapp.ui.viewmodel.leftMenu.LeftMenuFactory
import co.cytero.tvapp.ui.viewmodel.overlay.Overlay
import co.cytero.tvapp.ui.viewmodel.overlay.OverlayViewModel
import co.cytero.videoapp.ui.viewmodel.playback.di.PlaybackFactory
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Each method takes the view the new view model will drive, plus the per-call values or streams it
 * reacts to. The factory supplies everything else from its dependencies.
 */
interface EpgViewModelFactory {
    fun createPlayerViewModel(view: EpgPlayer.View, channel: Channel, contentSource: ContentSource): EpgPlayer.ViewModel

    fun createRootViewModel(view: EpgRoot.View): EpgRoot.ViewModel

    fun createDescriptionViewModel(portrait: EpgDescription.View,
                                   channelSelection: Observable<Channel>
    ): EpgDescription.ViewModel

    fun createEpgSleepModeViewModel(view: EpgSleepMode.View,
                                    isFullscreenSource: Observable<Boolean>,
                                    isPlaybackActiveSource: Observable<Boolean>
    ): EpgSleepMode.ViewModel

    fun createPlayerKeyEvents(view: EpgPlayerKeyEvents.View,
                              isFullscreenSource: Observable<Boolean>
    ): EpgPlayerKeyEvents.ViewModel

    fun createEpgUrlLoader(view: EpgUrlLoader.View,
                           bundleNotPurchased: Observable<Unit>,
                           channel: Channel
    ): EpgUrlLoader.ViewModel

    fun createDoubleClickTitleViewModel(view: EpgDoubleClickTitle.View,
                                        isFullscreenSource: Observable<Boolean>
    ): EpgDoubleClickTitle.ViewModel

    fun createLongClickTitleViewModel(view: EpgLongClickTitle.View,
                                      isFullscreenSource: Observable<Boolean>,
                                      currentChannelSource: Observable<Channel>,
                                      focusedChannelSource: Observable<Channel>
    ): EpgLongClickTitle.ViewModel

    fun createEpgPlayback(view: EpgPlayback.View,
                          isFullscreenSource: Observable<Boolean>,
                          channelSelection: Observable<Channel>,
                          bundlePurchased: Observable<Boolean>,
                          authRequested: Observable<Unit>
    ): EpgPlayback.ViewModel

    fun createErrorViewModel(view: EpgError.View, error: EpgSource.Error): EpgError.ViewModel

    fun createOverlayViewModel(view: Overlay.View): Overlay.ViewModel

    fun createContentViewModel(view: EpgContent.View,
                               isConentActive: Observable<Boolean>,
                               bundlePurchased: Observable<Boolean>,
                               authRequested: Observable<Unit>
    ): EpgContent.ViewModel

    fun createEpgChannelsViewModel(view: EpgChannels.View,
                                   channels: Observable<List<EpgViewData>>,
                                   timeline: Observable<TimelineProvider.Timeline>,
                                   channelSelection: Observable<Channel>,
                                   isInteractive: Observable<Boolean>
    ): EpgChannels.ViewModel

    fun createFullscreenViewModel(view: EpgFullscreen.View,
                                  channels: Observable<List<EpgViewData>>,
                                  channelSelection: Observable<Channel>,
                                  isVisible: Observable<Boolean>
    ): EpgFullscreen.ViewModel

    /**
     * Disposing this factory acts on `disposable`, which is passed in or defaults to a fresh
     * MainDisposable. `rootDisposable` is a separate container from which the captions service's
     * disposable is derived. `epgId` is only used to create `epgSource` and is not kept as a
     * property.
     */
    class Impl(private val activity: FragmentActivity,
               private val disposable: MainDisposable = MainDisposable(),
               private val fragmentHolder: FragmentHolder,
               private val dependencies: EpgDependencies,
               private val playbackFactory: PlaybackFactory,
               epgId: String,
               private val rootDisposable: MainDisposable = MainDisposable()
    ): EpgViewModelFactory,
            Disposable by disposable {

        /**
         * Created once per factory and shared by every root view model this factory creates.
         */
        private val leftMenuFactory = LeftMenuFactory.Impl(fragmentHolder)
        /**
         * One EPG source per factory, built for `epgId`. The root and content view models both
         * receive this same instance.
         */
        private val epgSource = dependencies.provideEpgSourceFactory().create(epgId = epgId)

        /**
         * Kotlin runs property initializers and init blocks in declaration order. So this runs
         * after `leftMenuFactory` and `epgSource` exist and before `router` is built.
         */
        init {
         // The service's lifetime is tied to a child of `rootDisposable`. It is built from stored
         // caption settings, system caption settings, application settings and the switching video
         // player.
         val captionsSettingService = CaptionsSettingService.Impl(
             newChildDisposable(rootDisposable),
             dependencies.provideCaptionsSettingStorage(),
             dependencies.provideSystemCaptionsSettingProvider(),
             dependencies.provideApplicationSettings(),
             playbackFactory.switchVideoPlayer()
         )
            // The return value is not kept; the call only hands the service to the closed-caption
            // dialog component factory.
            ClosedCaptionDialogComponentFactory.dependAndGet(captionsSettingService)
        }

        /**
         * Declared after the init block, so it is built only once the captions service exists.
         * Only the root view model receives it.
         */
        private val router: EpgRouter = EpgRouterImpl(activity, fragmentHolder)

        /**
         * Each call builds a new player view model for one fixed channel and content source. It
         * gets the URL and DAI media item factories from `playbackFactory` and a fresh
         * `VideoViewDataFactory`.
         */
        override fun createPlayerViewModel(view: EpgPlayer.View, channel: Channel,
                                           contentSource: ContentSource
        ): EpgPlayer.ViewModel =
                EpgPlayer.ViewModel.Impl(
                        view,
                        dependencies.provideSchedulersSet(),
                        channel,
                        contentSource,
                        playbackFactory.switchVideoPlayer(),
                        playbackFactory.urlMediaItemFactory(),
                        playbackFactory.daiMediaItemFactory(),
                        VideoViewDataFactory.Impl()
                )

        override fun createDescriptionViewModel(portrait: EpgDescription.View,
                                                channelSelection: Observable<EpgViewData.Channel>
        ): EpgDescription.ViewModel = EpgDescription.ViewModel.Impl(
                portrait,
                dependencies.provideSchedulersSet(),
                dependencies.provideTimeProvider(),
                channelSelection)

        /**
         * Passes this factory so the root view model can create its child view models.
         * `leftMenuFactory`, `epgSource` and `router` are held by the factory, so repeated calls
         * share them.
         */
        override fun createRootViewModel(view: EpgRoot.View): EpgRoot.ViewModel =
                EpgRoot.ViewModel.Impl(
                        view,
                        fragmentHolder,
                        this,
                        leftMenuFactory,
                        epgSource,
                        dependencies.provideScreenAnalytics(),
                        dependencies.provideSchedulersSet(),
                        router
                )


        override fun createEpgSleepModeViewModel(view: EpgSleepMode.View,
                                                 isFullscreenSource: Observable<Boolean>,
                                                 isPlaybackActiveSource: Observable<Boolean>
        ): EpgSleepMode.ViewModel = EpgSleepMode.ViewModel.Impl(
                view,
                dependencies.provideSchedulersSet(),
                isFullscreenSource,
                isPlaybackActiveSource
        )

        override fun createPlayerKeyEvents(view: EpgPlayerKeyEvents.View,
                                           isFullscreenSource: Observable<Boolean>
        ): EpgPlayerKeyEvents.ViewModel = EpgPlayerKeyEvents.ViewModel.Impl(
                view,
                dependencies.provideSchedulersSet(),
                isFullscreenSource
        )

        /**
         * Unlike most methods here, this takes the channel as a plain value rather than a stream,
         * so each loader is bound to a single channel.
         */
        override fun createEpgUrlLoader(view: EpgUrlLoader.View,
                                        bundleNotPurchased: Observable<Unit>,
                                        channel: Channel
        ): EpgUrlLoader.ViewModel = EpgUrlLoader.ViewModel.Impl(
                view,
                dependencies.provideContentSourceProvider(),
                dependencies.provideSchedulersSet(),
                dependencies.provideApplicationSettings(),
                dependencies.provideStringResources(),
                dependencies.provideBundleTvDelegate(),
                bundleNotPurchased,
                channel
        )

        override fun createDoubleClickTitleViewModel(view: EpgDoubleClickTitle.View, isFullscreenSource: Observable<Boolean>): EpgDoubleClickTitle.ViewModel = EpgDoubleClickTitle.ViewModel.Impl(
                view,
                dependencies.provideSchedulersSet(),
                isFullscreenSource
        )

        /**
         * Returns `EpgLongClickTitleViewModel` directly rather than a nested Impl. The current and
         * focused channels arrive as two separate streams.
         */
        override fun createLongClickTitleViewModel(view: EpgLongClickTitle.View,
                                                   isFullscreenSource: Observable<Boolean>,
                                                   currentChannelSource: Observable<Channel>,
                                                   focusedChannelSource: Observable<Channel>
        ): EpgLongClickTitle.ViewModel = EpgLongClickTitleViewModel(
                view,
                dependencies.provideSchedulersSet(),
                isFullscreenSource,
                currentChannelSource,
                focusedChannelSource
        )

        /**
         * `fragmentHolder.getVisibility()` is called once, at the moment this view model is
         * created. The factory passes itself too, so playback can create further view models.
         */
        override fun createEpgPlayback(view: EpgPlayback.View,
                                       isFullscreenSource: Observable<Boolean>,
                                       channelSelection: Observable<Channel>,
                                       bundlePurchased: Observable<Boolean>,
                                       authRequested: Observable<Unit>
        ): EpgPlayback.ViewModel = EpgPlayback.ViewModel.Impl(
                view,
                this,
                dependencies.provideEpgAnalyticsService(),
                dependencies.provideEpgHistory(),
                dependencies.provideBundleTvDelegate(),
                dependencies.provideSchedulersSet(),
                isFullscreenSource,
                channelSelection,
                bundlePurchased,
                authRequested,
                playbackFactory.switchVideoPlayer(),
                fragmentHolder.getVisibility()
        )

        /**
         * Takes one fixed error value and no schedulers or streams.
         */
        override fun createErrorViewModel(view: EpgError.View, error: EpgSource.Error): EpgError.ViewModel =
                EpgError.ViewModel.Impl(view, error)

        override fun createOverlayViewModel(view: Overlay.View): Overlay.ViewModel = OverlayViewModel(view)


        /**
         * Gets the shared `epgSource` and this factory. `isConentActive`, `bundlePurchased` and
         * `authRequested` are forwarded unchanged from the caller.
         */
        override fun createContentViewModel(view: EpgContent.View,
                                            isConentActive: Observable<Boolean>,
                                            bundlePurchased: Observable<Boolean>,
                                            authRequested: Observable<Unit>
        ): EpgContent.ViewModel =
                EpgContent.ViewModel.Impl(
                        view,
                        epgSource,
                        dependencies.provideChannelsViewDataConverter(),
                        this,
                        dependencies.provideSessionTypeSource(),
                        dependencies.provideSchedulersSet(),
                        isConentActive,
                        bundlePurchased,
                        authRequested
                )

        /**
         * The channel list and timeline both come from caller-supplied streams rather than from
         * `epgSource`. The same applies to the fullscreen view model below.
         */
        override fun createEpgChannelsViewModel(view: EpgChannels.View,
                                                channels: Observable<List<EpgViewData>>,
                                                timeline: Observable<TimelineProvider.Timeline>,
                                                channelSelection: Observable<EpgViewData.Channel>,
                                                isInteractive: Observable<Boolean>
        ): EpgChannels.ViewModel = EpgChannels.ViewModel.Impl(
                view,
                dependencies.provideStringResources(),
                dependencies.provideTimeDateFormatter(),
                dependencies.provideTimeProvider(),
                dependencies.provideSchedulersSet(),
                timeline,
                channels,
                channelSelection,
                isInteractive
        )

        override fun createFullscreenViewModel(view: EpgFullscreen.View,
                                               channels: Observable<List<EpgViewData>>,
                                               channelSelection: Observable<Channel>,
                                               isVisible: Observable<Boolean>
        ): EpgFullscreen.ViewModel = EpgFullscreen.ViewModel.Impl(
                view,
                dependencies.provideStringResources(),
                dependencies.provideSchedulersSet(),
                dependencies.provideTimeProvider(),
                channels,
                channelSelection,
                isVisible
        )

    }
}
