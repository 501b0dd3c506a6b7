/*
 * Creates the view models that make up the playback screen, each wired to the view it drives and
 * to collaborators from PlaybackDependencies and PlaybackFactory. The root, the playback widget
 * and the widgets container receive the factory itself, so they can call back into it to create
 * the pieces beneath them. Moments, live chats and player controls are handed on to sub-factories
 * taken from PlaybackFactory, while the rest are built here directly. The factory is also a
 * Disposable whose state is that of the MainDisposable it holds.
 */
package co.cytero.videoapp.ui.viewmodel.playback

import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.data.entity.VideoInfoEntity
import co.cytero.core.data.playback.queueController.PlaybackQueueController
import co.cytero.core.data.playback.di.dependencies.PlaybackDependencies
import co.cytero.core.util.ActivityHolder
import co.cytero.extenstions.rx2.MainDisposable
import co.cytero.videoapp.InfoActivity
import co.cytero.videoapp.data.DataProvider
import co.cytero.videoapp.emailAuth.EmailAuthParameters
import co.cytero.videoapp.ui.viewmodel.playback.controls.PlayerControls
import co.cytero.videoapp.ui.viewmodel.playback.di.PlaybackFactory
import co.cytero.videoapp.ui.viewmodel.playback.livechat.LiveChats
import co.cytero.videoapp.ui.viewmodel.playback.moments.Moments
import co.cytero.videoapp.ui.viewmodel.playback.widgets.DescriptionWidget
import co.cytero.videoapp.ui.viewmodel.playback.widgets.PlaybackWidget
import co.cytero.videoapp.ui.viewmodel.playback.widgets.TitleWidget

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import tv.powr.videoplayer.SwitchVideoPlayer
import tv.powr.videoplayer.VideoPlayer

interface PlaybackViewModelFactory : Disposable {
    fun createRoot(view: RootPlayback.View, args: PlaybackArgs?): RootPlayback.ViewModel
    fun createPlaybackWidget(
        view: PlaybackWidget.View,
        playingVideoEntity: PlayingVideoEntity,
        touchModeState: Observable<Boolean>,
        openLogin: (EmailAuthParameters) -> Unit,
        openInfo: (InfoActivity.Parameters) -> Unit
    ): PlaybackWidget.ViewModel

    fun createDescriptionWidget(
        view: DescriptionWidget.View,
        video: VideoInfoEntity
    ): DescriptionWidget.ViewModel

    fun createTitleWidget(
        view: TitleWidget.View,
        video: VideoInfoEntity
    ): TitleWidget.ViewModel

    fun createMomentsWidget(
        view: Moments.View,
        video: PlayingVideoEntity,
        touchModeChanges: Observable<Boolean>,
        openLogin: (EmailAuthParameters) -> Unit,
        videoPlayer: VideoPlayer
    ): Moments.ViewModel

    fun createLoadingVideo(view: LoadingVideo.View): LoadingVideo.ViewModel
    fun createError(
        view: ErrorLoadingVideo.View,
        error: PlaybackQueueController.State.Error,
        entity: PlayingVideoEntity
    ): ErrorLoadingVideo.ViewModel

    fun createWidgets(
        view: Widgets.View,
        playingVideoEntity: PlayingVideoEntity
    ): Widgets.ViewModel

    fun createLiveChats(view: LiveChats.View, openLogin: (EmailAuthParameters) -> Unit): LiveChats.ViewModel

    fun createPlayerControls(
        view: PlayerControls.View,
        playingVideoEntity: PlayingVideoEntity,
        landscape: Observable<Boolean>,
        touchModeState: Observable<Boolean>,
        videoPlayer: SwitchVideoPlayer,
        openLogin: (EmailAuthParameters) -> Unit,
        openInfo: (InfoActivity.Parameters) -> Unit
    ): PlayerControls.ViewModel

    fun createAccessTypePopUp(): AccessTypePopUp.ViewModel
    /**
     * Disposable by disposable forwards dispose() and isDisposed to the given MainDisposable,
     * which is a new one unless the caller passes another.
     */
    class Impl(
        private val activityHolder: ActivityHolder,
        private val dependencies: PlaybackDependencies,
        private val playbackFactory: PlaybackFactory,
        private val disposable: MainDisposable = MainDisposable()
    ) : PlaybackViewModelFactory, Disposable by disposable {
        override fun createRoot(
            view: RootPlayback.View,
            args: PlaybackArgs?
        ): RootPlayback.ViewModel {
            // The root gets the queue controller, router, history progress service and switch
            // video player from playbackFactory, and analytics and schedulers from dependencies.
            // args is passed on unchanged, null included.
            val playbackQueueController = playbackFactory.playbackQueueController()
            return RootPlayback.ViewModel.Impl(
                view,
                playbackQueueController,
                dependencies.provideScreenAnalytics(),
                args,
                activityHolder,
                factory = this,
                dependencies.provideSchedulersSet(),
                playbackFactory.playbackRouter(),
                playbackFactory.videoHistoryProgressService(),
                playbackFactory.switchVideoPlayer()
            )
        }

        override fun createPlaybackWidget(
            view: PlaybackWidget.View,
            playingVideoEntity: PlayingVideoEntity,
            touchModeState: Observable<Boolean>,
            openLogin: (EmailAuthParameters) -> Unit,
            openInfo: (InfoActivity.Parameters) -> Unit
        ): PlaybackWidget.ViewModel {
            // The caller supplies touchModeState and both navigation callbacks. This factory adds
            // the player, queue controller, orientation source and ad view provider, and passes
            // itself so the widget can create its own children.
            return PlaybackWidget.ViewModel.Impl(
                playingVideoEntity,
                view,
                activityHolder,
                playbackFactory.switchVideoPlayer(),
                playbackFactory.playbackQueueController(),
                dependencies.provideSchedulersSet(),
                dependencies.provideOrientationSource(),
                dependencies.provideBindableAdViewProviderWrapper(),
                factory = this,
                touchModeState,
                openLogin,
                openInfo
            )
        }

        override fun createDescriptionWidget(
            view: DescriptionWidget.View,
            video: VideoInfoEntity
        ): DescriptionWidget.ViewModel = DescriptionWidget.ViewModel.Impl(
            video,
            view
        )

        override fun createTitleWidget(
            view: TitleWidget.View,
            video: VideoInfoEntity
        ): TitleWidget.ViewModel =
            TitleWidget.ViewModel.Impl(video, view)

        /**
         * Forwards to the moments sub-factory, whose createMoments takes the player before
         * openLogin, the reverse of this method's parameter order.
         */
        override fun createMomentsWidget(
            view: Moments.View,
            video: PlayingVideoEntity,
            touchModeChanges: Observable<Boolean>,
            openLogin: (EmailAuthParameters) -> Unit,
            videoPlayer: VideoPlayer
        ): Moments.ViewModel = playbackFactory.momentsFactory().createMoments(view, video, touchModeChanges, videoPlayer, openLogin)


        override fun createLoadingVideo(view: LoadingVideo.View): LoadingVideo.ViewModel =
            LoadingVideo.ViewModel.Impl(view, activityHolder)

        /**
         * Wraps the DataProvider instance returned by getInstance() in a new funnel provider on
         * each call, and takes the session type source from dependencies.
         */
        override fun createError(
            view: ErrorLoadingVideo.View,
            error: PlaybackQueueController.State.Error,
            entity: PlayingVideoEntity
        ): ErrorLoadingVideo.ViewModel =
            ErrorLoadingVideo.ViewModel.Impl(
                view,
                activityHolder,
                error,
                entity,
                ErrorLoadingVideo.FunnelProvider.Impl(DataProvider.getInstance()),
                dependencies.provideSessionTypeSource()
            )

        /**
         * Unlike the other creators, this one builds the login and info callbacks itself. Each
         * callback looks up playbackFactory.playbackRouter() at the moment it runs, and the login
         * callback unpacks EmailAuthParameters into the router's four login arguments.
         */
        override fun createWidgets(
            view: Widgets.View,
            playingVideoEntity: PlayingVideoEntity
        ): Widgets.ViewModel = Widgets.ViewModel.Impl(
            playingVideoEntity,
            view,
            activityHolder,
            factory = this,
            dependencies.provideChatConfigProvider(),
            dependencies.provideMomentsConfigProvider(),
            playbackFactory.adsController(),
            playbackFactory.switchVideoPlayer(),
            openLogin = { playbackFactory.playbackRouter().openLogin(it.ignoreProfileInfo, it.skippable, it.from, it.requestCode) },
            openInfo = { playbackFactory.playbackRouter().openInfo(it) }
        )

        /**
         * Delegates to the live chat sub-factory; openLogin comes from the caller.
         */
        override fun createLiveChats(view: LiveChats.View, openLogin: (EmailAuthParameters) -> Unit): LiveChats.ViewModel =
            playbackFactory.liveChatFactory().createRoot(view, openLogin)

        /**
         * Passes every argument unchanged and in the same order to the player controls
         * sub-factory.
         */
        override fun createPlayerControls(
            view: PlayerControls.View,
            playingVideoEntity: PlayingVideoEntity,
            landscape: Observable<Boolean>,
            touchModeState: Observable<Boolean>,
            videoPlayer: SwitchVideoPlayer,
            openLogin: (EmailAuthParameters) -> Unit,
            openInfo: (InfoActivity.Parameters) -> Unit
        ): PlayerControls.ViewModel =
            playbackFactory.playerControlsViewModelFactory().createPlayerControls(
                view,
                playingVideoEntity,
                landscape,
                touchModeState,
                videoPlayer,
                openLogin,
                openInfo
            )

        /**
         * Takes no view. It combines the queue controller with the session type source and the app
         * settings.
         */
        override fun createAccessTypePopUp(): AccessTypePopUp.ViewModel =
            AccessTypePopUp.ViewModel.Impl(
                playbackFactory.playbackQueueController(),
                dependencies.provideSessionTypeSource(),
                dependencies.provideAppSettings()
            )
    }
}
