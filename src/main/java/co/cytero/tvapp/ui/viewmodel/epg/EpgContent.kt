/*
 * Wires an EPG screen's child view models (channel grid, fullscreen channel list, playback,
 * description, overlay, double- and long-click titles) to a MotionLayout that switches between a
 * normal and a fullscreen layout. Impl builds shared streams from the EPG source and from a
 * selected-channel subject that it fills itself, and passes them to each child. It then listens to
 * the children's outputs to decide when to enter or leave fullscreen, when a back press goes up to
 * the host, and when to raise the auth or caption dialog. Subscriptions and most child view models
 * are added to the view model with +=, so disposing it tears them down. View.Impl turns
 * MotionLayout transition callbacks into Boolean streams and hands out child views bound to the
 * same layout.
 */
package co.cytero.tvapp.ui.viewmodel.epg

import android.annotation.SuppressLint
import androidx.constraintlayout.motion.widget.MotionLayout
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.auth.SessionTypeSource
import co.cytero.core.data.epg.EpgSource
import co.cytero.core.ui.KeyEvent
import co.cytero.core.ui.isUpButtonPressed
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.core.util.FragmentHolder
import co.cytero.extenstions.find
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.events
import co.cytero.extenstions.rx2.filterTrue
import co.cytero.extenstions.rx2.mapToLatestFrom
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.extenstions.rx2.takeFirst
import co.cytero.tvapp.ui.viewmodel.epg.longClick.EpgLongClickTitle
import co.cytero.tvapp.ui.viewmodel.epg.longClick.EpgLongClickTitleView
import co.cytero.tvapp.ui.viewmodel.epg.viewdata.EpgViewData
import co.cytero.tvapp.ui.viewmodel.overlay.Overlay
import co.cytero.tvapp.ui.viewmodel.overlay.OverlayView
import co.cytero.videoapp.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function4
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some
import tv.powr.koptional.rxjava2.filterSome
import tv.powr.koptional.toOptional

@SuppressLint("CheckResult")
object EpgContent {

    /**
     * Being both AddDisposable and Disposable lets the host own this view model, while Impl
     * collects its own subscriptions with +=.
     */
    interface ViewModel : AddDisposable, Disposable {
        val onBackPressed: Observable<Unit>

        /**
         * Passed straight through from the playback view model.
         */
        val bundlesRequired: Observable<ChannelBundleIds>

        /**
         * Emits only when playback asks for auth while the latest session type is anonymous.
         */
        val authRequired: Observable<Unit>

        /**
         * Emits on a long click on the channel that is already selected, or on a long click from
         * playback.
         */
        val showClosedCaptionDialog: Observable<Unit>

        /**
         * Fields are initialised in declaration order, before init runs: epgPlayback must exist
         * before bundlesRequired and isPlaybackActive read it, and init then reads its streams.
         */
        class Impl(
                private val view: View,
                epgSource: EpgSource,
                private val channelsConverter: ChannelsViewDataConverter,
                private val viewModelFactory: EpgViewModelFactory,
                private val sessionTypeSource: SessionTypeSource,
                private val schedulers: SchedulersSet,
                private val isContentActive: Observable<Boolean>,
                bundlePurchased: Observable<Boolean>,
                authRequested: Observable<Unit>
        ) : BaseViewModel(), ViewModel {

            private companion object {
                /**
                 * Seconds without grid interaction before fullscreen is entered automatically.
                 */
                const val FULLSCREEN_DELAY = 30L
            }

            override val onBackPressed = PublishSubject.create<Unit>()

            override val authRequired = PublishSubject.create<Unit>()

            override val showClosedCaptionDialog = PublishSubject.create<Unit>()

            // Shared so one MotionLayout listener serves every subscriber. It emits only when a
            // transition starts, so most users prepend false with startWith to have a value before
            // the first transition.
            private val isFullscreen = view.isFullscreen()
                    .share()

            // A PublishSubject, so a subscriber that arrives late misses earlier visibility
            // values.
            private val isFullscreenChannelsVisible = PublishSubject.create<Boolean>()

            // Holds None when the current channel list has no match. Consumers read it through
            // filterSome, which skips None. Being a BehaviorSubject, it replays the current choice
            // to view models created later, such as the title view models.
            private val channelSelection =
                BehaviorSubject.create<Optional<EpgViewData.Channel>>()

            // Shared so the conversion runs once per EPG emission, however many child view models
            // subscribe.
            private val channels = epgSource.epg
                    .map { (timeline, categories, epg) -> channelsConverter.convert(categories, timeline, epg) }
                    .share()

            private val timeline = epgSource.epg
                    .map { it.timeline }
                    .share()

            // Gets isFullscreen with false prepended, so playback has a mode value before any
            // transition starts.
            private val epgPlayback: EpgPlayback.ViewModel = viewModelFactory.createEpgPlayback(view.provideEpgPlaybackView(),
                    isFullscreen.startWith(false),
                    channelSelection.filterSome(),
                    bundlePurchased,
                    authRequested)
                    .also { playback ->
                        this += playback
                        // This subscription is added to playback's own disposables, so it ends
                        // with playback. Requests made during a non-anonymous session are dropped.
                        playback += playback.authRequired
                                .mapToLatestFrom(sessionTypeSource.sessionType)
                                .filter(SessionTypeSource.SessionType::isAnonymous)
                                .subscribeNoErrors { authRequired.onNext(Unit) }
                    }

            override val bundlesRequired: Observable<ChannelBundleIds> = epgPlayback.bundlesRequired

            private val isPlaybackActive = epgPlayback.isActive()
                    .share()

            private val epgChannels: EpgChannels.ViewModel

            private val fullscreen: EpgFullscreen.ViewModel

            private val overlay: Overlay.ViewModel

            init {
                // The grid receives the inverse of isFullscreen with no startWith, so it gets no
                // value until the first transition starts.
                epgChannels = viewModelFactory.createEpgChannelsViewModel(view.provideEpgView(),
                        channels,
                        timeline,
                        channelSelection.filterSome(),
                        isFullscreen.map { !it })
                        .also { this += it }

                fullscreen = viewModelFactory.createFullscreenViewModel(view.provideFullscreenView(),
                        channels,
                        channelSelection.filterSome(),
                        isFullscreenChannelsVisible)
                        .also { this += it }

                overlay = viewModelFactory.createOverlayViewModel(view.provideOverlayView())

                // When this view model is disposed, the layout transitions back to its start
                // state.
                this += Observables.doOnDispose { view.exitFullscreen() }

                this += viewModelFactory.createDescriptionViewModel(view.provideDescriptionView(),
                        channelSelection.filterSome())

                val isTransitionRunning = view.isTransitionRunning()
                        .share()

                // Playback back presses pass only while no transition is running, because
                // switchMap drops the subscription as soon as one starts. With no startWith here,
                // nothing passes until the first transition callback arrives.
                val playerBackPressed = isTransitionRunning
                        .map { !it }
                        .switchMap { if (it) epgPlayback.onBackPressed else Observable.never() }
                        .share()

                // Back from the grid reaches the host only outside fullscreen.
                // distinctUntilChanged avoids resubscribing to the grid when the same mode value
                // repeats.
                this += isFullscreen.startWith(false)
                        .map { !it }
                        .distinctUntilChanged()
                        .switchMap { if (it) epgChannels.onBackPressed else Observable.never() }
                        .observeOn(schedulers.main)
                        .subscribeNoErrors(onBackPressed::onNext)

                // Title view models are created once, on the main thread, after the first channel
                // list arrives.
                this += channels.takeFirst()
                        .observeOn(schedulers.main)
                        .subscribeNoErrors {
                            viewModelFactory.createDoubleClickTitleViewModel(view.provideDoubleClickTitleView(), isFullscreen.startWith(false))
                                    .also { this += it }
                            viewModelFactory.createLongClickTitleViewModel(view.provideLongClickTitleView(),
                                    isFullscreen.startWith(false), channelSelection.filterSome(), epgChannels.focusedChannel)
                                    .also { this += it }
                        }


                // These calls must come after epgChannels and fullscreen are assigned, since they
                // read those view models' streams.
                observeEpgUpdates()
                observeScreenModes(playerBackPressed)
                observeFullscreenChannelsVisibility(isTransitionRunning, playerBackPressed)
                observeLongPress()
            }

            private fun observeEpgUpdates() {
                // The selection starts as None, so the first channel list selects its first
                // channel.
                val selectedChannel = Observable.merge(epgChannels.selectedChannel, fullscreen.selectedChannel)
                        .map { Some(it) as Optional<EpgViewData.Channel> }
                        .startWith(None)

                // When a new list arrives, the selection is kept only if a channel with the same
                // id and categoryId is still present. For example, if channel 5 in category 2 is
                // selected and a refreshed list still holds it, it stays selected. If the list no
                // longer holds it, None is pushed. An empty list also yields None.
                this += Observable.combineLatest(channels.map { it.filterIsInstance<EpgViewData.Channel>() }, selectedChannel,
                        BiFunction<List<EpgViewData.Channel>, Optional<EpgViewData.Channel>, Optional<EpgViewData.Channel>> { channelsData, selected ->
                            when (selected) {
                                is None -> channelsData.firstOrNull().toOptional()
                                is Some -> channelsData.firstOrNull { it.id == selected.value.id && it.categoryId == selected.value.categoryId }
                                        .toOptional()
                            }
                        }).subscribeNoErrors(channelSelection::onNext)
            }

            // In fullscreen, once the transition is over, the channels are shown; Up key shows them again, back press hides them
            private fun observeFullscreenChannelsVisibility(isTransitionRunning: Observable<Boolean>,
                                                            playerBackPressed: Observable<Unit>) {
                // Both inputs get false prepended so combineLatest can emit before either callback
                // fires. On entering fullscreen, the input pairs go (true, true), then (true,
                // false) when the transition completes, and only the last one yields true.
                this += Observable.combineLatest(isFullscreen.startWith(false), isTransitionRunning.startWith(false),
                        BiFunction<Boolean, Boolean, Boolean> { isFullscreen, isAnimating -> isFullscreen && !isAnimating })
                        .distinctUntilChanged()
                        .switchMap {
                            if (it) {
                                // A fresh inner stream is built each time the list may show: it
                                // starts visible, and each Up key or player back press toggles it.
                                Observable.merge(epgPlayback.onKeyPressed
                                        .filterTrue(KeyEvent::isUpButtonPressed)
                                        .map { true }
                                        .startWith(true),

                                        playerBackPressed.map { false })
                            } else {
                                // Outside fullscreen, or during a transition, one false is emitted
                                // and key presses are ignored.
                                Observable.just(false)
                            }
                        }.subscribeNoErrors(isFullscreenChannelsVisible::onNext)
            }

            // A player back press in fullscreen exits it. The same stream also hides the
            // fullscreen channel list, through the subscription in
            // observeFullscreenChannelsVisibility. Auto fullscreen waits until all four inputs
            // have emitted. Its debounce restarts the timer on each interaction, and
            // startWith(Unit) starts the timer as soon as the conditions hold. For example, if the
            // conditions become true at 0 s and an interaction happens at 10 s, fullscreen is
            // entered at 40 s. If any condition turns false first, switchMap drops the pending
            // timer.
            private fun observeScreenModes(playerBackPressed: Observable<Unit>) {
                this += isFullscreen.startWith(false)
                        .distinctUntilChanged()
                        .switchMap { if (it) playerBackPressed else Observable.never() }
                        .observeOn(schedulers.main)
                        .subscribeNoErrors { view.exitFullscreen() }

                // Fullscreen requested from the grid is entered on the main thread.
                this += epgChannels.showFullscreen
                        .observeOn(schedulers.main)
                        .subscribeNoErrors { view.enterFullscreen() }

                // Goes fullscreen after a period without interactions while playback and content are active
                this += Observable.combineLatest(isFullscreen.startWith(false),
                        isPlaybackActive,
                        isContentActive,
                        overlay.isOverlaid(),
                        Function4<Boolean, Boolean, Boolean, Boolean, Boolean> { isFullscreen, isPlaybackActive, isContentActive, isOverlaid -> !isFullscreen && isContentActive && isPlaybackActive && !isOverlaid })
                        .distinctUntilChanged()
                        .switchMap { if (it) epgChannels.interactions.startWith(Unit).debounce(FULLSCREEN_DELAY, TimeUnit.SECONDS, schedulers.computation) else Observable.never() }
                        .observeOn(schedulers.main)
                        .subscribeNoErrors { view.enterFullscreen() }
            }

            // A grid or fullscreen long click counts only when it hits the selected channel.
            // withLatestFrom drops long clicks that arrive before any channel has been selected.
            private fun observeLongPress() {
                this += Observable.merge(epgChannels.onLongClick, fullscreen.onLongClick)
                        .withLatestFrom(channelSelection.filterSome(),
                                BiFunction<EpgViewData.Channel, EpgViewData.Channel, Boolean> { longClick, channelSelected -> channelSelected.id == longClick.id })
                        .filterTrue()
                        .events()
                        .mergeWith(epgPlayback.onLongClick)
                        .subscribeNoErrors(showClosedCaptionDialog::onNext)
            }
        }
    }

    /**
     * Abstracts the MotionLayout: its start state is the normal layout and its end state is
     * fullscreen.
     */
    interface View {
        fun isTransitionRunning(): Observable<Boolean>
        fun isFullscreen(): Observable<Boolean>
        fun enterFullscreen()
        fun exitFullscreen()

        fun provideEpgPlaybackView(): EpgPlayback.View
        fun provideEpgView(): EpgChannels.View
        fun provideFullscreenView(): EpgFullscreen.View
        fun provideDescriptionView(): EpgDescription.View
        fun provideDoubleClickTitleView(): EpgDoubleClickTitle.View
        fun provideLongClickTitleView(): EpgLongClickTitle.View
        fun provideOverlayView(): Overlay.View

        class Impl(private val fragmentHolder: FragmentHolder,
                   private val motion: MotionLayout
        ) : View {

            /**
             * Cold: each subscription registers its own listener and removes it on dispose, which
             * is why the view model shares it.
             */
            private val fullscreenChanges = Observable.create<Boolean> { emitter ->
                val listener = FullscreenTransitionListener(emitter)
                emitter.setCancellable { motion.removeTransitionListener(listener) }
                motion.addTransitionListener(listener)
            }

            private val transitionRunningChanges = Observable.create<Boolean> { emitter ->
                val listener = TransitionRunningListener(emitter)
                emitter.setCancellable { motion.removeTransitionListener(listener) }
                motion.addTransitionListener(listener)
            }

            override fun isTransitionRunning() = transitionRunningChanges

            override fun isFullscreen() = fullscreenChanges

            override fun provideDescriptionView(): EpgDescription.View {
                return EpgDescription.View.Impl(motion)
            }

            override fun provideEpgView(): EpgChannels.View = EpgChannels.View.Impl(motion)

            /**
             * Unlike the other child views, this one is bound to a child container looked up by
             * id, not to the whole layout.
             */
            override fun provideFullscreenView(): EpgFullscreen.View = EpgFullscreen.View.Impl(motion.find(R.id.fullscreen_container))

            override fun provideEpgPlaybackView(): EpgPlayback.View = EpgPlayback.View.Impl(motion)

            override fun provideDoubleClickTitleView(): EpgDoubleClickTitle.View = EpgDoubleClickTitle.View.Impl(motion)

            override fun provideLongClickTitleView(): EpgLongClickTitle.View = EpgLongClickTitleView(motion)

            override fun provideOverlayView(): Overlay.View = OverlayView(fragmentHolder)

            override fun enterFullscreen() {
                motion.transitionToEnd()
            }

            override fun exitFullscreen() {
                motion.transitionToStart()
            }
        }
    }
}
