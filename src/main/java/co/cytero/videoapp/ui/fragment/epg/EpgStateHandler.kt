/*
 * Tracks the EPG screen's selected live channel, its current programme entry and a one-second
 * clock, and records watch history and watch-or-skip analytics. setSelectedLiveChannel pushes into
 * a BehaviorSubject. While the screen is shown, subscriptions set up in onShown derive the current
 * entry, schedule a re-emit when that entry ends, and report the previous channel's viewing when
 * the channel id changes. onHide tears these subscriptions down and reports the channel still
 * being watched. handleChannelPreparedEvent supplies the start time that watch durations are
 * measured from.
 */
package co.cytero.videoapp.ui.fragment.epg

import co.cytero.core.analytics.EpgAnalytics
import co.cytero.core.api.model.LiveChannel
import co.cytero.core.data.entity.EpgChannelId
import co.cytero.core.data.epg.EpgHistory
import co.cytero.extenstions.rx2.withLatestFrom
import co.cytero.videoapp.CyteroApplication

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import tv.powr.koptional.Some
import tv.powr.koptional.toOptional

class EpgStateHandler {

    @Inject
    lateinit var analytics: EpgAnalytics

    @Inject
    lateinit var epgHistoryService: EpgHistory


    private val selectedLiveChannel = BehaviorSubject.create<CategoryLiveChannel>()
    /**
     * Seeded with the construction time, so subscribers get a value before the first one-second
     * tick.
     */
    private val currentTimeSubject = BehaviorSubject.createDefault(System.currentTimeMillis())
    private val currentEntry = BehaviorSubject.create<LiveChannel.IntervalEntry>()
    /**
     * -1 means no channel has been selected yet, or playback has not been prepared since the last
     * selection.
     */
    private var lastSelectionTime: Long = -1L
    private var lastPreparedTime: Long = -1L

    private var shownDisposables: CompositeDisposable? = null
    private var refreshEntryDisposable: Disposable? = null
    private var watchedLiveChannel: CategoryLiveChannel? = null

    var selectedPosition = -1
        private set

    /**
     * Injection runs in the constructor, so analytics and epgHistoryService are set before any
     * other method can use them.
     */
    init {
        CyteroApplication.getInstance().appComponent.inject(this)
    }

    fun onShown() {
        // A new composite is created on each show, because the one from the previous onHide has
        // been disposed.
        shownDisposables = CompositeDisposable().apply {
            // An empty currentEntry is ignored. Only an entry that differs from the last one
            // schedules a new refresh and is published.
            add(selectedLiveChannel.map { it.channel.currentEntry.toOptional() }
                    .distinctUntilChanged()
                    .subscribe { optional ->
                        if (optional is Some<LiveChannel.IntervalEntry>) {
                            scheduleEntryRefresher(optional.value)
                            currentEntry.onNext(optional.value)
                        }
                    })
        }
        // The comparison uses only the channel id, so the same channel re-emitted by the entry
        // refresher does not count as a new view.
        shownDisposables?.add(onSelectedChannelChanged()
                .distinctUntilChanged { prev, channel -> prev.channel.channelId == channel.channel.channelId }
                .observeOn(Schedulers.io())
                .subscribe { watchedLiveChannel: CategoryLiveChannel ->
                    sendLiveChannelViewAnalyticEvent(watchedLiveChannel.channel)
                    // This must run before the fields below are reset, since it reports the
                    // previous channel using the old selection time, prepared time and
                    // watchedLiveChannel.
                    sendLiveChannelAnalyticsEventByDuration()
                    this.lastSelectionTime = System.currentTimeMillis()
                    this.lastPreparedTime = -1L
                    this.watchedLiveChannel = watchedLiveChannel
                })
        // Publishes the wall-clock time every second, and only while the screen is shown.
        shownDisposables?.add(Flowable.interval(1, TimeUnit.SECONDS)
                .map { System.currentTimeMillis() }
                .subscribe { currentTimeSubject.onNext(it) })
    }

    fun onCurrentEntryChanged() = currentEntry.distinctUntilChanged()

    fun onCurrentTimeSubjectChanged() = currentTimeSubject.subscribeOn(Schedulers.computation())

    fun getSelectedLiveChannel() = selectedLiveChannel.value


    /**
     * Disposing also cancels the pending entry refresh timer when it was added to this composite.
     */
    fun onHide() {
        shownDisposables?.dispose()
        sendLiveChannelAnalyticsEventByDuration()
    }

    /**
     * The position is stored before emitting, so anything that reacts to the emission already sees
     * the new position.
     */
    fun setSelectedLiveChannel(liveChannel: CategoryLiveChannel, selectedPosition: Int) {
        this.selectedPosition = selectedPosition
        selectedLiveChannel.onNext(liveChannel)
    }

    // Re-emits the selected channel once the current entry ends so the next entry is picked up
    private fun scheduleEntryRefresher(intervalEntry: LiveChannel.IntervalEntry) {
        // Keeps at most one refresh timer pending, so a replaced entry cannot fire an outdated
        // refresh.
        refreshEntryDisposable?.dispose()
        // The delay lands 1 ms past the entry's stop time. For example, a stopTime 60,000 ms ahead
        // gives 60,001 ms. Re-emitting the selected channel then runs it through the currentEntry
        // mapping again.
        val disposable = Observable.timer(intervalEntry.stopTime + 1 - System.currentTimeMillis(), TimeUnit.MILLISECONDS)
                .withLatestFrom(selectedLiveChannel)
                .subscribe { (_, channel) -> selectedLiveChannel.onNext(channel) }
        shownDisposables?.add(disposable)
        refreshEntryDisposable = disposable
    }

    private fun sendLiveChannelViewAnalyticEvent(liveChannel: LiveChannel) {
        epgHistoryService.saveWatchedChannel(EpgChannelId(liveChannel.channelId))
    }

    /**
     * Duration is measured from playback preparation, not from selection. For example, prepared at
     * 10,000 ms and reported at 17,500 ms gives 7 s, which is at least 5, so trackWatched is sent
     * with 7. A channel that was never prepared, or was watched under 5 s, is reported as skipped.
     */
    private fun sendLiveChannelAnalyticsEventByDuration() {
        watchedLiveChannel?.let {
            val currentTime = System.currentTimeMillis()

            if (lastSelectionTime != -1L) {
                val watchDuration = (currentTime - lastPreparedTime) / 1000

                if (lastPreparedTime != -1L && watchDuration >= 5L) {
                    analytics.trackWatched(
                        channelId = EpgChannelId(it.channel.channelId),
                        channelTitle = it.channel.name,
                        watchDurationInSec = watchDuration
                    )
                } else {
                    analytics.trackSkipped(
                        channelId = EpgChannelId(it.channel.channelId),
                        channelTitle = it.channel.name
                    )
                }
            }
        }
        // Clearing it means a later call, such as a channel change after onHide, reports nothing
        // twice for the same channel.
        this.watchedLiveChannel = null
    }

    fun onSelectedChannelChanged(): Observable<CategoryLiveChannel> = selectedLiveChannel.subscribeOn(Schedulers.io())

    /**
     * Starts the duration clock for the current channel. If this is not called after a selection,
     * leaving that channel reports a skip.
     */
    fun handleChannelPreparedEvent() {
        lastPreparedTime = System.currentTimeMillis()
    }
}
