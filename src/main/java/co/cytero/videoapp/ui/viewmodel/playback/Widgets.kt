/*
 * Builds the overlay widgets of the playback screen and swaps them as the screen changes. The View
 * wraps a container layout. It creates a view object for each widget, pads the scrollable area for
 * the navigation bar, toggles a blocking overlay and reports touch-mode changes. The view model
 * creates the playback widget once. It then rebuilds a title widget and one side widget (live
 * chat, moments or description) whenever orientation, the moments flag or the player error
 * changes, and builds none of them in landscape. The blocking overlay stays up until the player is
 * ready and no ad is running.
 */
package co.cytero.videoapp.ui.viewmodel.playback

import android.graphics.Rect
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import co.cytero.core.data.chat.ChatConfigProvider
import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.data.moments.MomentsConfigProvider
import co.cytero.core.data.playback.ads.AdsController
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.core.util.ActivityHolder
import co.cytero.core.util.ScreenConfiguration
import co.cytero.extenstions.ViewUtils
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.newChildDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.InfoActivity
import co.cytero.videoapp.R
import co.cytero.videoapp.emailAuth.EmailAuthParameters
import co.cytero.videoapp.ui.viewmodel.playback.livechat.LiveChats
import co.cytero.videoapp.ui.viewmodel.playback.moments.Moments
import co.cytero.videoapp.ui.viewmodel.playback.viewData.PlayerErrorViewData.Companion.toErrorViewData
import co.cytero.videoapp.ui.viewmodel.playback.widgets.DescriptionWidget
import co.cytero.videoapp.ui.viewmodel.playback.widgets.PlaybackWidget
import co.cytero.videoapp.ui.viewmodel.playback.widgets.TitleWidget
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import tv.powr.core.ui.adapters.AccessibleFrameLayout
import tv.powr.koptional.Some
import tv.powr.videoplayer.VideoPlayer

object Widgets {

    interface View{
        fun destroy()

        fun createPlaybackWidget(): PlaybackWidget.View

        fun createDescriptionWidget(): DescriptionWidget.View

        fun createTitleWidget(): TitleWidget.View

        fun createLiveChats(): LiveChats.View

        fun createMoments(): Moments.View

        fun setWidgetsEnabled(enabled: Boolean)

        val touchModeChanges: Observable<Boolean>

        class Impl(private val container: AccessibleFrameLayout): View{

            // The description widget is placed in this scrollable container, which is also the
            // only view that gets bottom navigation-bar padding.
            private val scrollableWidgetsContainer: ViewGroup = ViewUtils.find(container, R.id.widgets_container_scroll_view)
            private val momentsContainer: ViewGroup = ViewUtils.find(container, R.id.moments_container)
            // When this overlay is visible the widgets are disabled, so setWidgetsEnabled and
            // destroy set its visibility to the inverse of "enabled".
            private val widgetsOverlay: android.view.View = container.findViewById(R.id.widgets_overlay)

            init {
                ViewUtils.setVisibilityWithFade(container, true)

                // The bottom padding is the navigation bar inset plus the padding value the helper
                // passes in. For example, an inset of 48 with a padding of 16 gives 64.
                ViewUtils.doOnApplyWindowInsets(scrollableWidgetsContainer) { v: android.view.View, insets: WindowInsetsCompat, padding: Rect ->
                    ViewUtils.setPadding(v,
                        bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom + padding.bottom
                    )
                    insets
                }
            }

            override fun createPlaybackWidget(): PlaybackWidget.View = PlaybackWidget.View.Impl(container)

            override fun createDescriptionWidget(): DescriptionWidget.View = DescriptionWidget.View.Impl(scrollableWidgetsContainer)

            override fun createTitleWidget(): TitleWidget.View = TitleWidget.View.Impl(container)

            override fun createLiveChats(): LiveChats.View {
                return LiveChats.View.Impl(ViewUtils.find(container, R.id.live_chat_container))
            }

            override fun createMoments(): Moments.View {
                // The view model calls this on every rebuild, so the old layout is removed first
                // and the container holds at most one inflated moments layout.
                momentsContainer.removeAllViews()
                return momentsContainer
                    .let { ViewUtils.inflate(it, R.layout.view_playback_widget_moments) }
                    .also { momentsContainer.addView(it) }
                    .let { Moments.View.Impl(it as ViewGroup) }
            }

            // Only the overlay is hidden here; the container keeps the visibility it was faded to
            // in init.
            override fun destroy() {
                ViewUtils.setVisible(widgetsOverlay, false)
            }

            override fun setWidgetsEnabled(enabled: Boolean) {
                ViewUtils.setVisible(widgetsOverlay, !enabled)
            }

            // Each subscriber registers its own listener, and setCancellable removes it on
            // dispose. Values are only pushed while the emitter is not disposed. The startWith
            // value gives subscribers a touch mode before any change occurs.
            override val touchModeChanges: Observable<Boolean> = Observable.create<Boolean> { emitter ->
                AccessibleFrameLayout.OnTouchModeChangedListener { emitter.takeIf { !emitter.isDisposed }?.onNext(it) }
                    .also(container::addOnTouchModeChangedListener)
                    .also { emitter.setCancellable { container.removeOnTouchModeChangedListener(it) } }
            }.startWith(container.isInTouchMode)

        }
    }

    interface ViewModel : Disposable{

        class Impl(
                playingVideoEntity: PlayingVideoEntity,
                view: View,
                activityHolder: ActivityHolder,
                factory: PlaybackViewModelFactory,
                chatConfigProvider: ChatConfigProvider,
                momentsConfigProvider: MomentsConfigProvider,
                adsController: AdsController,
                videoPlayer: VideoPlayer,
                openLogin: (EmailAuthParameters) -> Unit,
                openInfo: (InfoActivity.Parameters) -> Unit
        ) : BaseViewModel(), ViewModel{
            /**
             * This holds only the title and side widgets, so clearing it on a rebuild disposes
             * them without touching the playback widget, which is added to the view model itself
             * and lives as long as it does.
             */
            private val widgets = newChildDisposable()

            /**
             * A BehaviorSubject replays the latest touch mode, so widgets created later in a
             * rebuild still receive the current value.
             */
            private val touchModeState: BehaviorSubject<kotlin.Boolean> = BehaviorSubject.create()

            init {
                plusAssign(Observables.doOnDispose(view::destroy))

                plusAssign(
                        factory.createPlaybackWidget(
                                view.createPlaybackWidget(),
                                playingVideoEntity,
                                touchModeState,
                                openLogin,
                                openInfo
                        )
                )

                // combineLatest emits nothing until all three sources have emitted once. After
                // that, distinctUntilChanged stops rebuilds on configuration changes that keep the
                // same orientation, and on repeated equal error states.
                plusAssign(
                        Observables.combineLatest(
                                activityHolder.onConfigurationChange.map { it.orientation }.distinctUntilChanged(),
                                momentsConfigProvider.isMomentsEnabled().toObservable(),
                                videoPlayer.state.toErrorViewData().distinctUntilChanged())
                                .subscribeNoErrors {
                                    val (orientation, momentsEnabled, error) = it
                                    // Clearing comes before every branch, so the landscape early
                                    // return also disposes earlier widgets. For example, rotating
                                    // to landscape removes both the title and the side widget.
                                    widgets.clear()

                                    if (orientation == ScreenConfiguration.Orientation.Landscape) {
                                        return@subscribeNoErrors
                                    }

                                    // The title is built in portrait even when there is a player
                                    // error, because the error check comes after it.
                                    widgets += factory.createTitleWidget(
                                            view.createTitleWidget(),
                                            playingVideoEntity.video
                                    )

                                    // disables right widget when error occours
                                    if (error is Some<*>) {
                                        return@subscribeNoErrors
                                    }

                                    val isLiveEvent = playingVideoEntity is PlayingVideoEntity.LiveEvent

                                    // A live event with chat enabled gets live chats, and a
                                    // non-live video with moments enabled gets moments. Every
                                    // other case falls back to the description, including a live
                                    // event with chat disabled.
                                    widgets += when {
                                        isLiveEvent && chatConfigProvider.isChatEnabled -> {
                                            factory.createLiveChats(view.createLiveChats(), openLogin)
                                        }
                                        !isLiveEvent && momentsEnabled -> {
                                            factory.createMomentsWidget(
                                                    view.createMoments(),
                                                    playingVideoEntity,
                                                    touchModeChanges = touchModeState,
                                                    openLogin = openLogin,
                                                    videoPlayer = videoPlayer
                                            )
                                        }
                                        else -> {
                                            factory.createDescriptionWidget(
                                                    view.createDescriptionWidget(),
                                                    playingVideoEntity.video
                                            )
                                        }
                                    }
                                }
                )
                // Widgets are enabled only when the player is Playing, Paused or Ended and the ad
                // state is Idle. For example, Playing with a non-idle ad gives false, which shows
                // the blocking overlay.
                plusAssign(
                        Observables.combineLatest(
                                videoPlayer.state.map { it is VideoPlayer.State.Playing || it is VideoPlayer.State.Paused || it is VideoPlayer.State.Ended },
                                adsController.state.map { it == AdsController.AdState.Idle }
                        ) { videoReady, adEnded -> videoReady && adEnded }
                        .subscribeNoErrors(view::setWidgetsEnabled)
                )

                // The view's touch-mode stream is relayed into the subject, so the widgets built
                // above never subscribe to the view directly.
                plusAssign(
                        view.touchModeChanges.subscribeNoErrors {
                            touchModeState.onNext(it)
                        }
                )
            }
        }

    }
}
