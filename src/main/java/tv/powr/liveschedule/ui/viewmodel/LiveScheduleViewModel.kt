/*
 * Turns a live schedule for one asset into screen states and routes taps on live events to
 * playback or a context menu. Each public method pushes into a private subject. Subscriptions made
 * in init handle those subjects and are handed to the delegated ViewModel through plusAssign.
 * Nothing is loaded until refresh is called. Results move to the main scheduler before they reach
 * state, startPlayer or the menu router.
 */
package tv.powr.liveschedule.ui.viewmodel

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.analytics.ScreenAnalytics
import co.cytero.core.analytics.core.Screen
import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.VideoGroup
import co.cytero.core.api.model.VideoItem
import co.cytero.extenstions.rx2.filterTrue
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.viewmodel.contextmenu.ContextVideoItem
import co.cytero.videoapp.ui.viewmodel.contextmenu.MenuRouter
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import tv.powr.arch.BaseViewModel
import tv.powr.arch.ViewModel
import tv.powr.core.ui.adapters.SectionViewData
import tv.powr.core.ui.adapters.ThumbnailViewData
import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some
import tv.powr.koptional.rxjava2.filterSome
import tv.powr.liveschedule.domain.LiveSchedule
import tv.powr.liveschedule.domain.LiveScheduleError
import tv.powr.liveschedule.domain.source.LiveScheduleSource

class LiveScheduleViewModel(
    context: ViewModel = BaseViewModel(),
    private val assetId: String,
    label: String,
    private val liveScheduleSource: LiveScheduleSource,
    private val liveScheduleMapper: (List<LiveSchedule>) -> List<SectionViewData>,
    private val menuRouter: MenuRouter,
    screenAnalytics: ScreenAnalytics,
    schedulers: SchedulersSet,
    isVisible: Observable<Boolean>
) : ViewModel by context {

    /**
     * A BehaviorSubject replays the latest state to a new subscriber, so a view that attaches
     * after loading still gets it.
     */
    private val _state = BehaviorSubject.create<LiveScheduleState>()
    val state: Observable<LiveScheduleState>
        get() = _state

    private val _startPlayer = PublishSubject.create<Pair<Channel, VideoItem>>()
    val startPlayer: Observable<Pair<Channel, VideoItem>>
        get() = _startPlayer

    /**
     * Only calls to refresh feed the state pipeline, so the first refresh call starts the first
     * load.
     */
    private val refresh = PublishSubject.create<Refresh>()

    private val onPlayLiveEvent = PublishSubject.create<ThumbnailViewData>()

    private val onShowContextMenu = PublishSubject.create<ThumbnailViewData>()

    init {
        // Each false-to-true change of visibility tracks the screen once; repeated true values are
        // dropped by distinctUntilChanged.
        isVisible
            .distinctUntilChanged()
            .filterTrue()
            .subscribeNoErrors { screenAnalytics.trackScreen(Screen.LiveSchedule(label, assetId)) }
            .let(::plusAssign)

        // Hard maps to true and Soft to false. switchMap drops the previous load when a new
        // refresh arrives, and equal consecutive states are emitted once.
        refresh
            .map { it == Refresh.Hard }
            .switchMap(::getState)
            .distinctUntilChanged()
            .observeOn(schedulers.main)
            .subscribeNoErrors(_state::onNext)
            .let(::plusAssign)

        // A newer tap cancels a lookup that is still pending, and an unknown uid emits nothing.
        onPlayLiveEvent
            .switchMap { findLiveEvent(it.uid) }
            .observeOn(schedulers.main)
            .subscribeNoErrors(_startPlayer::onNext)
            .let(::plusAssign)

        // The matched channel is cast to VideoGroup before it is passed to the menu.
        onShowContextMenu
            .switchMap { findLiveEvent(it.uid) }
            .observeOn(schedulers.main)
            .subscribeNoErrors { (channel, event) ->
                menuRouter.showMenu(ContextVideoItem(channel as VideoGroup, event))
            }
            .let(::plusAssign)
    }

    /**
     * Loading(isRefresh) comes first. The error stream starts with None, so combineLatest can emit
     * as soon as the first schedule arrives. A null error stream becomes never, so it stays None.
     * Errors for other asset ids are ignored.
     */
    private fun getState(isRefresh: Boolean): Observable<LiveScheduleState> = Observable
        .combineLatest(
            liveScheduleSource
                .getLiveSchedule(assetId, isRefresh)
                .map { liveScheduleMapper(it) },
            (liveScheduleSource.error ?: Observable.never())
                .filter { it.assetId == assetId }
                .map { Some(it) as Optional<LiveScheduleError> }
                .startWith(None),
            BiFunction<List<SectionViewData>, Optional<LiveScheduleError>, LiveScheduleState> { schedule, error ->
                when {
                    // An error takes priority over data, and it stays in place for the rest of
                    // this getState stream, even if later schedules arrive.
                    error is Some -> LiveScheduleState.Error(R.string.something_went_wrong)
                    // A mapped list with two sections gives Data. An empty list with no error
                    // gives Empty.
                    schedule.isNotEmpty() -> LiveScheduleState.Data(schedule)
                    else -> LiveScheduleState.Empty(R.string.search_no_live_events_found)
                }
            }
        )
        .startWith(LiveScheduleState.Loading(isRefresh))

    /**
     * Only the first schedule emission is searched. A missing uid becomes None, as does an
     * event without a first channel, and None is filtered out, so nothing is emitted.
     */
    private fun findLiveEvent(uid: String): Observable<Pair<Channel, VideoItem>> = liveScheduleSource
        .getLiveSchedule(assetId)
        .take(1)
        .map { items ->
            items
                .flatMap { it.events }
                .firstOrNull { it.uid == uid }
                ?.let { event ->
                    event.firstChannel?.let { channel ->
                        Some(channel to event)
                    } ?: None
                } ?: None
        }
        .filterSome()

    fun playLiveEvent(event: ThumbnailViewData) {
        onPlayLiveEvent.onNext(event)
    }

    fun showContextMenu(event: ThumbnailViewData) {
        onShowContextMenu.onNext(event)
    }

    fun refresh(type: Refresh) {
        refresh.onNext(type)
    }

    /**
     * Hard and Soft differ only in the isRefresh flag passed to getLiveSchedule and Loading.
     */
    sealed class Refresh {
        object Hard : Refresh()
        object Soft : Refresh()
    }
}
