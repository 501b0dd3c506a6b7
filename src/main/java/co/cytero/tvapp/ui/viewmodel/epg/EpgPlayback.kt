/*
 * Drives video playback for the channel chosen in the programme guide. Each new channel id starts
 * a content-source load through a URL-loader view model. A successful result swaps that loader for
 * a player view model in the same disposable slot. A bundle-payment error is turned into a
 * `bundlesRequired` event. Later bundle purchases or auth requests reload the same channel as a
 * refresh. `isLoadingUrl` and the player state are merged into an "active" stream that the
 * sleep-mode view model consumes, while visibility moves the player in and out of the background.
 */
package co.cytero.tvapp.ui.viewmodel.epg

import co.cytero.common.data.LoadUrlException
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.analytics.EpgAnalyticsService
import co.cytero.core.data.entity.AccessType
import co.cytero.core.data.entity.EpgChannelId
import co.cytero.core.data.epg.EpgHistory
import co.cytero.core.data.video.ContentSourceProvider
import co.cytero.core.ui.KeyEvent
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.SwapDisposable
import co.cytero.extenstions.rx2.events
import co.cytero.extenstions.rx2.filterFalse
import co.cytero.extenstions.rx2.filterTrue
import co.cytero.extenstions.rx2.newChildSwapDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.tvapp.domain.bundle.BundleTvDelegate
import co.cytero.tvapp.ui.viewmodel.epg.viewdata.EpgViewData
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import tv.powr.videoplayer.SwitchVideoPlayer
import tv.powr.videoplayer.VideoPlayer

object EpgPlayback {

    interface ViewModel : Disposable, AddDisposable {
        val bundlesRequired: Observable<ChannelBundleIds>
        val authRequired: Observable<Unit>
        fun isActive(): Observable<Boolean>

        val onKeyPressed: Observable<KeyEvent>
        val onBackPressed: Observable<Unit>
        val onLongClick: Observable<Unit>

        class Impl(
            private val view: View,
            private val viewModelFactory: EpgViewModelFactory,
            private val analyticsService: EpgAnalyticsService,
            private val epgHistory: EpgHistory,
            private val bundleTvDelegate: BundleTvDelegate,
            private val schedulers: SchedulersSet,
            private val isFullscreenSource: Observable<Boolean>,
            private val channelSelection: Observable<EpgViewData.Channel>,
            private val bundlePurchased: Observable<Boolean>,
            private val authRequested: Observable<Unit>,
            private val videoPlayer: SwitchVideoPlayer,
            private val visibility: Observable<Boolean>
        ) : BaseViewModel(), ViewModel {

            // True from just before a content-source load subscribes until its first result
            // arrives, so the UI counts as active even before the player exists.
            val isLoadingUrl = BehaviorSubject.createDefault(false)

            // Emits true while the player is Playing or Buffering or a URL is loading. `share`
            // lets every caller of `isActive` reuse one upstream subscription. The
            // `startWith(false)` lets `combineLatest` emit before the player reports any state.
            private val activeObservable = Observable.combineLatest(
                videoPlayer.state
                    .map {
                        it == VideoPlayer.State.Playing || it == VideoPlayer.State.Buffering
                    }
                    .startWith(false),
                isLoadingUrl,
                BiFunction<Boolean, Boolean, Boolean> { isPlaying, isLoading -> isPlaying || isLoading })
                .share()

            override fun isActive() = activeObservable

            override val bundlesRequired = PublishSubject.create<ChannelBundleIds>()

            override val authRequired = PublishSubject.create<Unit>()

            // Built during property initialisation, before `init` runs, and registered for
            // disposal with this view model.
            private val playerKeyEvents = this.viewModelFactory.createPlayerKeyEvents(
                view.providePlayerKeyEventsView(),
                isFullscreenSource
            )
                .also { plusAssign(it) }

            override val onKeyPressed = playerKeyEvents.onKeyPressed
            override val onBackPressed = playerKeyEvents.onBackPressed
            override val onLongClick = playerKeyEvents.onLongClick

            // `observeSleepMode` reads `isActive()`, which works only because `activeObservable`
            // is declared above and is already initialised when `init` runs.
            init {
                observePlayback()
                observeSleepMode()
                trackAnalytics()
            }

            private fun trackAnalytics() {
                // Reports the stop to analytics when this view model is disposed.
                plusAssign(Observables.doOnDispose { analyticsService.notifyStop() })

                // Repeated emissions of the same channel id are ignored, so history and analytics
                // start are recorded once per channel change.
                plusAssign(channelSelection
                    .distinctUntilChanged { channel -> channel.id }
                    .observeOn(schedulers.main)
                    .subscribeNoErrors { channel ->
                        epgHistory.saveWatchedChannel(channel.id)
                        analyticsService.notifyStart(channel)
                    })
            }

            private fun observePlayback() {

                // Holds one child at a time: either the URL loader or the player for the current
                // selection.
                val playbackDisposable = newChildSwapDisposable()

                // `switchMap` drops the previous channel's refresh triggers. Each new channel
                // loads at once with `isRefresh` false, and each later purchase or auth request
                // reloads it with `isRefresh` true. For example, selecting channel A emits
                // `(false, A)`; a purchase then emits `(true, A)`, which triggers a second load.
                plusAssign(channelSelection
                    .distinctUntilChanged { channel -> channel.id }
                    .switchMap { channel ->
                        Observable.merge(
                            bundlePurchased.filterTrue().map { true },
                            authRequested.map { true },
                            Observable.just(Unit).map { false }
                        ).map { isRefresh ->
                            ViewModel.ChannelSelection(isRefresh, channel)
                        }
                    }
                    .observeOn(schedulers.main)
                    .subscribeNoErrors { selection -> loadContentSource(playbackDisposable, selection) })

                // `startWith(true)` brings the player into the foreground on subscription, before
                // `visibility` emits anything.
                plusAssign(visibility
                    .startWith(true)
                    .observeOn(schedulers.main)
                    .subscribeNoErrors { isVisible ->
                        if (isVisible) {
                            videoPlayer.moveFromBackground()
                        } else {
                            videoPlayer.moveToBackground()
                        }
                    })

                // Releases the player when this view model is disposed.
                plusAssign(Observables.doOnDispose { videoPlayer.release() })
            }

            private fun observeSleepMode() {
                plusAssign(
                    viewModelFactory.createEpgSleepModeViewModel(
                        view.provideEpgSleepModeView(),
                        isFullscreenSource,
                        isActive()
                    )
                )
            }

            // Puts a new URL loader into the playback slot, replacing whatever loader or player it
            // held before.
            private fun loadContentSource(
                playbackDisposable: SwapDisposable,
                selection: ViewModel.ChannelSelection
            ) {
                playbackDisposable.set {

                    val urlLoaderViewModel = viewModelFactory.createEpgUrlLoader(
                        view.provideUrlLoaderView(),
                        bundlePurchased.filterFalse().events(),
                        selection.channel
                    )

                    // Set before subscribing to `contentSource`, so `isActive` turns true while
                    // the request is pending.
                    isLoadingUrl.onNext(true)

                    urlLoaderViewModel.run {
                        plusAssign(
                            contentSource.observeOn(schedulers.main)
                                .subscribeNoErrors { result ->
                                    isLoadingUrl.onNext(false)
                                    // Both branches clear the loading flag first. On success the
                                    // loader is replaced by a player; on error no player is
                                    // created.
                                    when (result) {
                                        is ContentSourceProvider.Result.Success -> createPlayer(
                                            selection,
                                            playbackDisposable,
                                            result
                                        )
                                        is ContentSourceProvider.Result.Error   -> createError(
                                            result
                                        )
                                    }
                                }
                        )
                    }

                    // Returned so the swap slot holds the loader until `createPlayer` replaces it.
                    urlLoaderViewModel
                }
            }

            // Only a bundle payment-required reason is acted on, and only when the delegate
            // accepts bundled-video errors. Any other error is dropped here.
            fun createError(result: ContentSourceProvider.Result.Error) {
                (result.reason as? LoadUrlException.PaymentRequired.Bundle)
                    ?.let { reason ->
                        if (bundleTvDelegate.canHandleBundledVideoError()) {
                            // Carries the required bundle ids, an empty second list, and the
                            // channel id rebuilt from the failing playable's id.
                            bundlesRequired.onNext(
                                ChannelBundleIds(
                                    reason.bundleIds,
                                    emptyList(),
                                    EpgChannelId(reason.playableId.id)
                                )
                            )
                        }

                    }
            }

            // Called from the loader's own result callback, so the player takes the loader's place
            // in the slot.
            fun createPlayer(
                selection: ViewModel.ChannelSelection,
                playbackDisposable: SwapDisposable,
                result: ContentSourceProvider.Result.Success
            ) {
                // An auth prompt is raised only on the first load of a login-only channel.
                // Refreshes, which follow an auth request or a purchase, do not prompt again. The
                // player is created in either case.
                if (selection.channel.accessType == AccessType.REQUIRES_LOGIN &&
                    !selection.isRefresh
                ) {
                    authRequired.onNext(Unit)
                }

                playbackDisposable.set {
                    viewModelFactory.createPlayerViewModel(
                        view.providePlayerView(),
                        selection.channel,
                        result.contentSource
                    )
                }
            }
        }

        /**
         * Pairs the channel with whether the load is a reload triggered by purchase or auth rather
         * than a new selection.
         */
        class ChannelSelection(val isRefresh: Boolean, val channel: EpgViewData.Channel)

    }

    interface View {
        fun provideUrlLoaderView(): EpgUrlLoader.View
        fun providePlayerView(): EpgPlayer.View
        fun provideEpgSleepModeView(): EpgSleepMode.View
        fun providePlayerKeyEventsView(): EpgPlayerKeyEvents.View

        /**
         * Each provider call creates a new view wrapper around the same Android view.
         */
        class Impl(private val view: android.view.View) : View {

            override fun provideUrlLoaderView(): EpgUrlLoader.View =
                EpgUrlLoader.View.Impl(view)

            override fun providePlayerView(): EpgPlayer.View =
                EpgPlayer.View.Impl(view)

            override fun provideEpgSleepModeView(): EpgSleepMode.View =
                EpgSleepMode.View.Impl(view)

            override fun providePlayerKeyEventsView(): EpgPlayerKeyEvents.View =
                EpgPlayerKeyEvents.View.Impl(view)
        }
    }

}
