/*
 * Shows a list of timestamped moments for the playing video, with an input field for adding new
 * ones and a list that scrolls to follow playback. View.Impl wraps the RecyclerView and input
 * field inside root, reports scroll states as an Observable and carries out jump and smooth scroll
 * commands. ViewModel.Impl loads moments from a MomentsSource, waits until the player has once
 * been Playing or Paused, and turns each moment into a Moment.ViewModel. Each item shares one
 * selected-moment stream, driven by playback progress or the user's pick, which also drives
 * auto-scrolling. Auto-scrolling stops while the user drags and while touch exploration is on or
 * the device is out of touch mode; disposing the view model hides the view.
 */
package co.cytero.videoapp.ui.viewmodel.playback.moments

import android.util.DisplayMetrics
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.Group
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.data.moments.MomentViewData
import co.cytero.core.data.moments.MomentsSource
import co.cytero.core.data.network.NetworkResult
import co.cytero.core.data.platform.TouchExplorationStateProvider
import co.cytero.core.ui.viewmodels.BaseList
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.ViewUtils
import co.cytero.extenstions.rx2.Disposables
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.filterTrue
import co.cytero.extenstions.rx2.newChildDisposable
import co.cytero.extenstions.rx2.skipFirst
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.extenstions.rx2.takeFirst
import co.cytero.extenstions.rx2.withLatestFrom
import co.cytero.videoapp.R
import co.cytero.videoapp.emailAuth.EmailAuthParameters
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlin.math.max
import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.rxjava2.filterSome
import tv.powr.koptional.toOptional
import tv.powr.videoplayer.VideoPlayer

object Moments {

    /**
     * Contract the view model drives; scrollState must emit the list's scroll states as the user
     * and scrollers move it.
     */
    interface View {

        val scrollState: Observable<ScrollState>

        fun provideListView(): BaseList.View<Moment.ViewModel, MomentViewData>

        fun provideInputFieldView(): MomentsInputField.View

        fun smoothScrollToPosition(position: Int)
        fun scrollToPosition(position: Int)
        fun setListFocusable(focusable: Boolean)
        fun setInputFieldVisibility(visible: Boolean)
        fun destroy()

        /**
         * Building an Impl shows root at once, and destroy hides it again, so the panel's
         * visibility follows the view's lifetime.
         */
        class Impl(
            private val root: ViewGroup
        ) : View {

            private val recyclerView: RecyclerView = ViewUtils.find(root, R.id.list)
            private val inputFieldGroup: Group = ViewUtils.find(root, R.id.input_field_group)
            private val inputFieldContainer: ViewGroup = ViewUtils.find(root, R.id.input_field_container)

            // This same manager is passed to the list view in provideListView, and
            // findViewByPosition and scrollToPositionWithOffset below read its state.
            private val layoutManager = object : LinearLayoutManager(recyclerView.context, VERTICAL, false) {
                // Used only when the target row is not laid out: the scroller brings the row's top
                // to the list's top (SNAP_TO_START).
                override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
                    object : LinearSmoothScroller(recyclerView.context) {

                        override fun getVerticalSnapPreference(): Int {
                            return SNAP_TO_START
                        }

                        /**
                         * Returns milliseconds per pixel: at 420 dpi, 40 / 420 is about 0.095 ms,
                         * so a 1000 px scroll takes about 95 ms.
                         */
                        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                            return MILLIS_PER_INCH / displayMetrics.densityDpi
                        }
                    }.apply {
                        targetPosition = position
                        startSmoothScroll(this)
                    }
                }
            }

            // Measures a laid-out child's decorated top relative to the list, which is the
            // distance smoothScrollToPosition scrolls by.
            private val orientationHelper = OrientationHelper.createVerticalHelper(layoutManager)
            private val decelerateInterpolator = DecelerateInterpolator()

            init {
                ViewUtils.show(root)
                // Adds 8 dp below the last row; with clipToPadding off below, rows still scroll
                // through that padding instead of stopping at it.
                ViewUtils.setPadding(
                    recyclerView,
                    bottom = ViewUtils.dpToPx(8, root.context)
                )

                // Lets rows draw into the list's padding and lets root's children draw outside
                // root's own bounds and padding.
                recyclerView.clipToPadding = false
                root.clipToPadding = false
                root.clipChildren = false

                // Keep the content above the keyboard or the navigation bar, whichever is taller
                ViewUtils.doOnApplyWindowInsets(root) { view, windowInsets, initialState ->
                    val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                    // Padding is the starting bottom padding plus the taller inset: initial 16 px,
                    // keyboard 800 px and navigation bar 48 px give 816 px.
                    val navigationBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom

                    ViewUtils.setPadding(
                        v = view,
                        bottom = (initialState.bottom + max(imeInsets, navigationBarInsets))
                    )

                    // Returns the insets unconsumed, so child views still receive them.
                    windowInsets
                }
            }

            // Each subscriber adds its own scroll listener, which is removed on dispose; no value
            // is emitted until the scroll state changes, so the view model prepends IDLE. Unknown
            // states map to IDLE.
            override val scrollState: Observable<ScrollState> = Observable.create<ScrollState> { emitter ->

                val scrollListener = object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        emitter.onNext(when (newState) {
                            RecyclerView.SCROLL_STATE_IDLE -> ScrollState.IDLE
                            RecyclerView.SCROLL_STATE_DRAGGING -> ScrollState.DRAGGING
                            RecyclerView.SCROLL_STATE_SETTLING -> ScrollState.SETTLING
                            else -> ScrollState.IDLE
                        })
                    }
                }

                recyclerView.addOnScrollListener(scrollListener)
                emitter.setCancellable {
                    recyclerView.removeOnScrollListener(scrollListener)
                }
            }

            // Builds a new list view over R.id.moments_list, with the load-failed string as its
            // error text and one MomentViewHolder per row; the view model calls this once.
            override fun provideListView(): BaseList.View<Moment.ViewModel, MomentViewData> {
                return BaseList.View.Impl<Moment.ViewModel, MomentViewData>(
                    ViewUtils.find(root, R.id.moments_list),
                    "",
                    root.context.getString(R.string.moments_loading_failed),
                    BaseList.Adapter<Moment.ViewModel, MomentViewData>(
                        createViewHolder = { parent ->
                            MomentViewHolder(parent)
                        }
                    ),
                    layoutManager
                )
            }

            override fun provideInputFieldView(): MomentsInputField.View {
                return MomentsInputField.View.Impl(
                    root,
                    inputFieldContainer
                )
            }

            // If the row is on screen, scrolls by its top offset with a decelerating curve (a row
            // whose top is 240 px down scrolls 240 px, a row above gives a negative distance).
            // Otherwise it falls back to the custom scroller above.
            override fun smoothScrollToPosition(position: Int) {
                val view = layoutManager.findViewByPosition(position)
                if (view == null) {
                    recyclerView.smoothScrollToPosition(position)
                } else {
                    recyclerView.smoothScrollBy(
                        0,
                        orientationHelper.getDecoratedStart(view),
                        decelerateInterpolator
                    )
                }
            }

            // Jumps without animation, with offset 0 placing the row's top at the list's top.
            override fun scrollToPosition(position: Int) {
                layoutManager.scrollToPositionWithOffset(position, 0)
            }

            override fun setInputFieldVisibility(visible: Boolean) {
                ViewUtils.setVisible(
                    inputFieldGroup,
                    visible
                )
            }

            // Sets focusability for both key and touch navigation together.
            override fun setListFocusable(focusable: Boolean) {
                recyclerView.isFocusable = focusable
                recyclerView.isFocusableInTouchMode = focusable
            }

            override fun destroy() {
                ViewUtils.hide(root)
            }

            companion object {
                /**
                 * Milliseconds needed to scroll one inch; a larger value means a slower smooth
                 * scroll.
                 */
                private const val MILLIS_PER_INCH = 40f
            }
        }
    }

    /**
     * Exposes nothing beyond Disposable; all behaviour lives in the subscriptions Impl sets up.
     */
    interface ViewModel : Disposable {

        /**
         * Everything is wired in init, and each subscription passed to plusAssign ends when the
         * view model is disposed.
         */
        class Impl(
            private val view: View,
            listFactory: BaseList.Factory,
            private val momentsFactory: MomentsFactory,
            momentsSourceFactory: MomentsSource.Factory,
            touchExplorationStateProvider: TouchExplorationStateProvider,
            private val schedulers: SchedulersSet,
            private val entity: PlayingVideoEntity,
            private val touchModeState: Observable<Boolean>,
            videoPlayer: VideoPlayer,
            openLogin: (EmailAuthParameters) -> Unit
        ) : BaseViewModel(), ViewModel {

            /**
             * Holds the current item view models: cleared before each new request result is
             * mapped, and added to for every mapped or inserted moment, so items from a replaced
             * list stop their subscriptions.
             */
            private val listItemsDisposable: Disposables = newChildDisposable()
            /**
             * The source is keyed by the video's id and given this view model as its first
             * argument.
             */
            private val momentsSource = momentsSourceFactory.create(this, entity.video.id.id)
            /**
             * replay(1).refCount shares one subscription to the provider and hands its latest
             * value to later subscribers while any remain.
             */
            private val touchExplorationState = touchExplorationStateProvider
                .isEnabled()
                .replay(1)
                .refCount()

            /**
             * Each user pick restarts the playback-following stream below: the pick is emitted
             * first, then each progress tick recomputes the moment. distinctUntilChanged compares
             * whole seconds, so a progress-derived moment at the same second as the pick does not
             * replace it. replay(1).refCount shares one result among all items and the
             * auto-scroll.
             */
            init {
                // Disposing the view model hides the view through destroy.
                plusAssign(
                    Observables.doOnDispose {
                        view.destroy()
                    }
                )
                // The fold takes moments in list order and keeps the last whose second (timestamp
                // / 1000) has been reached, skipping one that shares the kept moment's second.
                // Moments at 3, 5a, 5b and 9 s with progress 6400 ms (6 s) give 5a. Ticks with
                // duration 0 are dropped, and progress before any reached moment emits nothing.
                val selectedMomentSubject = PublishSubject.create<MomentViewData>()

                // Follows playback: the latest moment whose second has been reached, or the one picked by the user
                val selectedMoment = selectedMomentSubject
                    .map { it.toOptional() as Optional<MomentViewData> }
                    .startWith(None as Optional<MomentViewData>)
                    .switchMap { moment: Optional<MomentViewData> ->
                        videoPlayer
                            .contentProgress
                            .filter { it.duration > 0 }
                            .map { it.progress / MS_IN_SEC }
                            .withLatestFrom(momentsSource.moments)
                            .map { (currentPositionSeconds, moments) ->
                                moments
                                    .asSequence()
                                    .fold<MomentViewData, MomentViewData?>(null) { acc, item ->
                                        if (item.timestamp / 1000 <= currentPositionSeconds
                                            && (item.timestamp / 1000) != (acc?.timestamp?.div(1000))) item
                                        else acc
                                    }
                                    .takeIf { it != null && (it.timestamp / 1000) <= currentPositionSeconds }
                                    .toOptional()
                            }
                            .startWith(moment)
                            .filterSome()
                            .distinctUntilChanged { previous, current ->
                                (previous.timestamp / 1000) == (current.timestamp / 1000)
                            }
                    }
                    .replay(1)
                    .refCount()

                // Completes after the first Playing or Paused state, so it works as a one-shot
                // gate opened by playback starting.
                val playerStateChangedAtLeastOnce = videoPlayer
                    .state
                    .filter {
                        it == VideoPlayer.State.Playing || it == VideoPlayer.State.Paused
                    }
                    .take(1)

                // Each request result is held until the gate emits on a new subscription to the
                // player state, so items appear only after playback has started. share() lets the
                // list, the input field's error flag and the visibility toggle use one upstream
                // subscription while they overlap.
                val momentsRequest = momentsSource.requestMoments()
                    .observeOn(schedulers.main)
                    .switchMap { result ->
                        playerStateChangedAtLeastOnce.map { result }
                    }
                    .doOnNext {
                        // Ends the previous items' subscriptions before new item view models are
                        // created.
                        listItemsDisposable.clear()
                    }
                    .map { result ->
                        when (result) {
                            is NetworkResult.Success -> {
                                // Replaces the raw data with item view models bound to
                                // selectedMoment; errors pass through unchanged.
                                NetworkResult.Success(
                                    data = with(result.data) {
                                        map { item ->
                                            momentsFactory.createMoment(
                                                item = item,
                                                entity = entity,
                                                selectedMoment = selectedMoment
                                            ).also { moment: Moment.ViewModel ->
                                                listItemsDisposable += moment
                                            }
                                        }
                                    }
                                )
                            }
                            is NetworkResult.Error -> result
                        }
                    }
                    .share()

                // The list consumes momentsRequest via processRequest and is disposed with this
                // view model.
                val list = listFactory.createList<Moment.ViewModel, MomentViewData>(
                    view = view.provideListView(),
                    processRequest = { momentsRequest }
                ).also { momentsList ->
                    plusAssign(momentsList)
                }
                // Rows the user taps feed selectedMomentSubject, which restarts the
                // selected-moment stream from that moment.
                plusAssign(
                    list.onItemSelected
                        .observeOn(schedulers.main)
                        .subscribeNoErrors(selectedMomentSubject::onNext)
                )
                list.refresh()

                // Receives only the timestamps of moments the user picked, not those derived from
                // progress.
                plusAssign(
                    momentsFactory.createMomentsSelection(
                        selectedMoment = selectedMomentSubject.map { it.timestamp },
                        player = videoPlayer
                    )
                )

                // The input field learns of load errors (true for Error results) and player
                // progress; moments it emits are passed to momentsSource.addMoment.
                momentsFactory.createInputField(
                    v = view.provideInputFieldView(),
                    video = entity.video,
                    requestError = momentsRequest.map { it is NetworkResult.Error },
                    playerProgress = videoPlayer.contentProgress,
                    openLogin = openLogin
                ).also { input: MomentsInputField.ViewModel ->
                    plusAssign(
                        input.momentAdded.subscribeNoErrors(momentsSource::addMoment)
                    )
                    // Adds the input field itself so it is disposed with this view model.
                    plusAssign(input)
                }

                // Each new moment becomes an item view model before the switch to the main thread
                // and is inserted at the source's index. It joins listItemsDisposable, so the next
                // request result clears it as well.
                val insertedMomentsDisposable =
                    momentsSource.newMoment
                        .map { (index: Int, item: MomentViewData) ->
                            Pair(
                                index,
                                momentsFactory.createMoment(
                                    item = item,
                                    entity = entity,
                                    selectedMoment = selectedMoment
                                )
                            )
                        }
                        .observeOn(schedulers.main)
                        .subscribeNoErrors { (index: Int, moment: Moment.ViewModel) ->
                            listItemsDisposable += moment
                            // Runs on the main thread because it changes the list's adapter data.
                            list.addItem(index, moment)
                        }
                // Stops inserting items when the view model is disposed.
                plusAssign(insertedMomentsDisposable)

                // Shows the input field only while the latest result is a Success;
                // distinctUntilChanged skips repeated calls with the same value.
                plusAssign(
                    momentsRequest
                        .map { it is NetworkResult.Success }
                        .distinctUntilChanged()
                        .observeOn(schedulers.main)
                        .subscribeNoErrors(view::setInputFieldVisibility)
                )

                // Runs after selectedMoment and the list exist, since auto-scroll maps the
                // selected moment to a list index.
                observeAutoScroll(selectedMoment)
            }

            /**
             * Scrolls the list to the selected moment's index unless accessibility rules it out or
             * the user has recently dragged.
             */
            private fun observeAutoScroll(selectedMoment: Observable<MomentViewData>) {
                // Re-emits the latest scroll state each time the moments list changes, starting
                // from IDLE, so nothing is emitted before moments load.
                val scrollState = Observable.combineLatest(
                    momentsSource.moments,
                    view.scrollState.startWith(ScrollState.IDLE)
                ) { _, state: ScrollState -> state }
                    .share()

                // Auto-scroll pauses while the user drags and resumes after a quiet period
                val autoScrollAllowed = Observable.merge(
                    scrollState
                        .debounce(AUTOSCROLL_DELAY, TimeUnit.MILLISECONDS)
                        .filterTrue { it != ScrollState.DRAGGING }
                        .subscribeOn(schedulers.computation)
                        .map { true }
                        .startWith(true),
                    scrollState
                        .filterTrue { it == ScrollState.DRAGGING }
                        .map { false }
                )

                // Auto-scroll is off when the device is not in touch mode or touch exploration is
                // on. Otherwise each allowed period re-subscribes to selectedMoment, whose replay
                // emits the current moment at once, so 5 s after a drag ends the list returns to
                // it. indexOfFirst gives -1 when the moment is missing from the latest list.
                val preScrollPosition = Observable.combineLatest(
                    touchExplorationState,
                    touchModeState
                ) { isTouchExplorationEnabled, isInTouchMode ->
                    !isInTouchMode || isTouchExplorationEnabled
                }
                    .distinctUntilChanged()
                    .switchMap { isAccessibilityEnabled ->
                        if (isAccessibilityEnabled) {
                            // No positions are produced while that accessibility condition holds.
                            Observable.empty()
                        } else {
                            autoScrollAllowed.switchMap { allowed ->
                                if (allowed) {
                                    selectedMoment
                                        .distinctUntilChanged()
                                        .withLatestFrom(
                                            momentsSource.moments,
                                            BiFunction<MomentViewData, List<MomentViewData>, Int> { selectedMoment, moments ->
                                                moments.indexOfFirst { it == selectedMoment }
                                            }
                                        )
                                } else {
                                    // Drops pending scrolls until the debounced scroll state
                                    // allows scrolling again.
                                    Observable.never<Int>()
                                }
                            }
                        }
                    }
                    .share()

                // The first position jumps directly, later ones scroll smoothly
                plusAssign(
                    Observable.merge(
                        preScrollPosition
                            .takeFirst()
                            .map { index: Int -> index to false },
                        preScrollPosition
                            .skipFirst()
                            .map { index: Int -> index to true }
                    )
                        .observeOn(schedulers.main)
                        .subscribeNoErrors { (index: Int, smooth: Boolean) ->
                            if (index == NO_POSITION) return@subscribeNoErrors
                            // The index -1 is skipped, so if the first position is -1 it never
                            // scrolls, and the next one is animated rather than a jump.
                            if (smooth) {
                                view.smoothScrollToPosition(index)
                            } else {
                                view.scrollToPosition(index)
                            }
                        }
                )
            }

            companion object {
                /**
                 * Matches indexOfFirst's result for a moment missing from the list.
                 */
                private const val NO_POSITION = -1
                /**
                 * Quiet time in milliseconds after scrolling stops before auto-scroll resumes.
                 */
                private const val AUTOSCROLL_DELAY = 5000L
                /**
                 * Converts player progress from milliseconds to whole seconds by integer division.
                 */
                private const val MS_IN_SEC = 1000L
            }
        }
    }

    /**
     * Keeps the bound item view model so unbind can release it when the row is recycled; each bind
     * wraps itemView in a new Moment.View.Impl.
     */
    internal class MomentViewHolder(
        parent: ViewGroup
    ) : BaseList.ViewHolder<Moment.ViewModel, MomentViewData>(
        parent,
        R.layout.view_list_moment
    ) {

        private var viewModel: Moment.ViewModel? = null

        override fun bind(
            item: Moment.ViewModel,
            onItemSelected: (MomentViewData) -> Unit
        ) {
            viewModel = item
            item.bind(
                view = Moment.View.Impl(itemView),
                onItemSelected = onItemSelected
            )
        }

        override fun unbind() {
            // Safe if the row was never bound; clearing the field makes a second unbind do
            // nothing.
            viewModel?.unbind()
            viewModel = null
        }
    }

    /**
     * IDLE also covers any RecyclerView state not mapped explicitly; only DRAGGING pauses
     * auto-scroll.
     */
    enum class ScrollState {
        IDLE, DRAGGING, SETTLING
    }
}
