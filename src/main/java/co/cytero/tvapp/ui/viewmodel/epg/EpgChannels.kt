/*
 * Drives the electronic programme guide's channel column: a passive View renders the channel grid,
 * timeline header, current-date label and progress arrow, and a ViewModel feeds it. ViewModel.Impl
 * subscribes in its init block to the channel, selection, timeline and interactivity sources plus
 * its own timers, moving every result to the main scheduler before touching the View. It also
 * turns the View's click, focus and key streams into higher-level events such as fullscreen, back
 * and generic interaction. Key events come from a single intercept listener, so the ViewModel
 * shares that stream once and derives all key-based outputs from it. All subscriptions are
 * registered through plusAssign, together with a disposal hook that calls view::destroy.
 */
package co.cytero.tvapp.ui.viewmodel.epg

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.DividerItemDecoration
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.epg.TimelineProvider
import co.cytero.core.data.platform.StringResources
import co.cytero.core.data.platform.TimeDateFormatter
import co.cytero.core.data.platform.TimeProvider
import co.cytero.core.ui.KeyEvent
import co.cytero.core.ui.isActionUp
import co.cytero.core.ui.isBackPressed
import co.cytero.core.ui.isCenterButtonPressed
import co.cytero.core.ui.isLeftButtonPressed
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.find
import co.cytero.extenstions.inflate
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.Diff
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.diff
import co.cytero.extenstions.rx2.events
import co.cytero.extenstions.rx2.filterTrue
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.extenstions.setVisibilityWithFade
import co.cytero.extenstions.setVisible
import co.cytero.extenstions.toKeyEvent
import co.cytero.tvapp.ui.viewmodel.epg.viewdata.EpgViewData
import co.cytero.videoapp.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit

object EpgChannels {

    /**
     * Passive contract; ViewModel.Impl invokes its setters only after observeOn(schedulers.main).
     */
    interface View {
        fun showChannels(viewData: List<EpgViewData>)
        val onChannelSelected: Observable<EpgViewData.Channel>
        val onChannelFocused: Observable<EpgViewData.Channel>
        val onKeyPressed: Observable<KeyEvent>
        val onLongClick: Observable<EpgViewData.Channel>
        fun setCurrentDate(date: String)
        fun setItemSelected(position: Int)
        fun scrollToPosition(position: Int)
        fun updateTimeProgress(progress: Float)
        fun showTimeline(times: List<String>)
        fun setCurrentDateVisibility(visible: Boolean)
        fun setChannelsLoadingProgressVisibility(visible: Boolean)
        fun setTimelineProgressVisibility(visible: Boolean)
        fun setVisibility(visible: Boolean)
        fun setChannelsFocusability(hasFocus: Boolean)
        fun destroy()

        /**
         * All child views are looked up at construction, so the inflated layout must contain every
         * id used here.
         */
        class Impl(private val view: android.view.View) : View {

            private val background = view.find<android.view.View>(R.id.channels_background)
            private val currentDate = view.find<TextView>(R.id.current_date)
            private val channels = view.find<VerticalGridView>(R.id.channels)
            private val timeline = view.find<ViewGroup>(R.id.timeline)
            private val timelineProgress = view.find<android.view.View>(R.id.progress)
            private val channelsLoadingProgress = view.find<android.view.View>(R.id.loading_progress)
            // Pixel width of one timeline interval; the adapter gets it and updateTimeProgress
            // uses it to turn a fraction of intervals into a pixel offset.
            private val intervalSize =
                view.resources.getDimensionPixelSize(
                    R.dimen.tv_epg_timeline_interval_width
                )
            private val adapter = ChannelsEpgAdapter(intervalSize)
            // Set as the background of timelineProgress; its progress field holds a pixel offset.
            private val progressDrawable = ProgressDrawable(
                ContextCompat.getColor(
                    view.context,
                    R.color.tv_epg_timeline_progress_background
                ),
                ContextCompat.getColor(
                    view.context,
                    R.color.tv_epg_timeline_progress_arrow
                ),
                ProgressDrawable.ArrowSize(
                    view.resources.getDimensionPixelSize(R.dimen.tv_epg_arrow_width),
                    view.resources.getDimensionPixelSize(R.dimen.tv_epg_arrow_height)
                )
            )

            init {
                // If the custom divider drawable cannot be resolved, getDrawable returns null and
                // the decoration keeps its default divider.
                val dividerDecoration =
                    DividerItemDecoration(channels.context, DividerItemDecoration.VERTICAL)
                ContextCompat.getDrawable(
                    view.context,
                    R.drawable.tv_epg_divider_drawable
                )?.let { dividerDecoration.setDrawable(it) }

                channels.addItemDecoration(dividerDecoration)
                channels.adapter = adapter
                // Offset 0 with a 10 percent offset percent keeps the aligned row near the top
                // tenth of the grid instead of centred.
                channels.itemAlignmentOffset = 0
                channels.setItemAlignmentOffsetPercent(10f)
                timelineProgress.background = progressDrawable
                currentDate.background = createTimelineBorderDrawable()
            }

            override fun showChannels(viewData: List<EpgViewData>) { adapter.items = viewData }

            override val onChannelSelected: Observable<EpgViewData.Channel> = adapter.onItemClicked

            override val onChannelFocused: Observable<EpgViewData.Channel> = adapter.onItemFocused

            override val onLongClick: Observable<EpgViewData.Channel> = adapter.onLongClicked

            // Back key presses are consumed by the list so they are only delivered through this stream
            override val onKeyPressed: Observable<KeyEvent> = Observable.create { emitter ->
                channels.setOnKeyInterceptListener { keyEvent ->
                    emitter.onNext(keyEvent.toKeyEvent())
                    // Every intercepted key, down or up, is emitted before this result; returning
                    // true only for back stops the grid handling it.
                    keyEvent.keyCode == android.view.KeyEvent.KEYCODE_BACK
                }
                // The grid holds one intercept listener, so a second subscription would replace
                // the first; clearing it on cancel detaches this emitter.
                emitter.setCancellable {
                    channels.setOnKeyInterceptListener(null)
                }
            }

            override fun setCurrentDate(date: String) = currentDate.setText(date)

            override fun setItemSelected(position: Int) { adapter.selectedPosition = position }

            override fun scrollToPosition(position: Int) = channels.scrollToPosition(position)

            override fun updateTimeProgress(progress: Float) {
                // Progress is measured in intervals, e.g. 1.5 with a 200 px interval places the
                // arrow at 300 px.
                progressDrawable.progress = progress * intervalSize
            }

            override fun showTimeline(times: List<String>) {
                // Clearing first keeps repeated timeline emissions from stacking duplicate
                // interval views.
                timeline.removeAllViews()
                times.forEach {
                    val interval =
                        timeline.inflate(R.layout.tv_epg_timeline_interval, false)
                    // Each interval gets its own freshly created drawable rather than sharing one
                    // instance.
                    interval.background = createTimelineBorderDrawable()
                    interval.find<TextView>(R.id.time).text = it
                    timeline.addView(interval)
                }
            }

            // Builds a new border drawable on each call from the divider colour and border
            // dimensions, shared in style by the date label and timeline cells.
            private fun createTimelineBorderDrawable(): Drawable =
                BorderDrawable.create(
                    ContextCompat.getColor(view.context, R.color.tv_epg_channels_divider_color),
                    view.resources.getDimensionPixelSize(R.dimen.tv_epg_border_width),
                    view.resources.getDimensionPixelSize(R.dimen.tv_epg_timeline_border_height)
                )

            override fun setCurrentDateVisibility(visible: Boolean) =
                currentDate.setVisible(visible)

            override fun setChannelsLoadingProgressVisibility(visible: Boolean) =
                channelsLoadingProgress.setVisible(visible)

            override fun setTimelineProgressVisibility(visible: Boolean) =
                timelineProgress.setVisible(visible)

            // The loading indicator is not part of this group and keeps its own visibility.
            override fun setVisibility(visible: Boolean) {
                channels.setVisibilityWithFade(visible)
                timeline.setVisibilityWithFade(visible)
                timelineProgress.setVisibilityWithFade(visible)
                currentDate.setVisibilityWithFade(visible)
                background.setVisibilityWithFade(visible)
            }

            // Blocking descendants stops rows from taking focus while not interactive;
            // FOCUS_AFTER_DESCENDANTS lets the grid pass focus to a row again.
            override fun setChannelsFocusability(hasFocus: Boolean) {
                channels.isFocusable = hasFocus
                if (hasFocus) {
                    channels.descendantFocusability =
                        ViewGroup.FOCUS_AFTER_DESCENDANTS
                    channels.requestFocus()
                } else {
                    channels.descendantFocusability =
                        ViewGroup.FOCUS_BLOCK_DESCENDANTS
                    channels.clearFocus()
                }
            }

            // Only the timeline's children are removed here; the grid and its adapter are left as
            // they are.
            override fun destroy() {
                timeline.removeAllViews()
            }
        }
    }

    interface ViewModel : AddDisposable, Disposable {
        val selectedChannel: Observable<EpgViewData.Channel>
        val showFullscreen: Observable<Unit>
        val interactions: Observable<Unit>
        val focusedChannel: Observable<EpgViewData.Channel>
        val onBackPressed: Observable<Unit>
        val onLongClick: Observable<EpgViewData.Channel>

        class Impl(
            view: View,
            stringResources: StringResources,
            timeFormatter: TimeDateFormatter,
            timeProvider: TimeProvider,
            schedulers: SchedulersSet,
            timelineSource: Observable<TimelineProvider.Timeline>,
            channelsSource: Observable<List<EpgViewData>>,
            channelSelectionSource: Observable<EpgViewData.Channel>,
            isInteractiveSource: Observable<Boolean>
        ) : BaseViewModel(), ViewModel {

            private companion object {
                private const val PROGRESS_INTERVAL = 1000L
                /**
                 * Times are milliseconds: 1000 per progress tick, 1800000 (30 minutes) per
                 * timeline interval, 60000 per date refresh and 1000 as the double-click window.
                 */
                private const val TIMELINE_INTERVAL_DURATION = 1800000L
                private const val CURRENT_DATE_INTERVAL = 60000L
                private const val DOUBLE_CLICK_DELAY = 1000L
            }

            override val selectedChannel: Observable<EpgViewData.Channel> =
                view.onChannelSelected
            override val focusedChannel: Observable<EpgViewData.Channel> =
                view.onChannelFocused
            // Sharing keeps one intercept listener in place for fullscreen, interactions and
            // onBackPressed instead of each subscriber replacing the last.
            private val keyPressed = view.onKeyPressed.share()

            // A double click on the focused channel that is already selected opens fullscreen
            override val showFullscreen: Observable<Unit> = Observable.combineLatest(
                view.onChannelFocused,
                channelSelectionSource,
                BiFunction<EpgViewData.Channel, EpgViewData.Channel, Boolean> { focused, selected ->
                    focused.id == selected.id && focused.categoryId == selected.categoryId
                }
            )
                .distinctUntilChanged()
                .switchMap { isFocusedSelected ->
                    if (isFocusedSelected) {
                        // Pairs consecutive up events; two centre-button ups whose eventTime
                        // differs by at most 1000, e.g. 5000 then 5800, emit once, and leaving the
                        // selected channel disposes this chain so pairing restarts.
                        keyPressed
                            .filterTrue(KeyEvent::isActionUp)
                            .diff()
                            .filterTrue { (prev, new) ->
                                prev.isCenterButtonPressed && new.isCenterButtonPressed &&
                                    new.eventTime - prev.eventTime <= DOUBLE_CLICK_DELAY
                            }
                    } else {
                        // Nothing is emitted while the focused channel is not the selected one;
                        // combineLatest also waits until both sources have emitted.
                        Observable.never<Diff<KeyEvent>>()
                    }
                }
                .events()
            // No action filter applies, so both the down and up events of a key count as
            // interactions.
            override val interactions: Observable<Unit> = keyPressed
                .filter { !it.isBackPressed && !it.isLeftButtonPressed }
                .events()
            // Left is treated like back, in either key action, so moving left out of the grid
            // leaves it.
            override val onBackPressed: Observable<Unit> = keyPressed
                .filterTrue { it.isBackPressed || it.isLeftButtonPressed }
                .events()
            override val onLongClick: Observable<EpgViewData.Channel> =
                view.onLongClick

            init {
                // Start state: loading indicator shown until the first channel list arrives,
                // progress arrow hidden until the first progress tick.
                view.setChannelsLoadingProgressVisibility(true)
                view.setTimelineProgressVisibility(false)

                plusAssign(Observables.doOnDispose(view::destroy))
                // distinctUntilChanged avoids re-requesting or re-clearing focus when the same
                // interactivity value repeats.
                plusAssign(isInteractiveSource
                    .distinctUntilChanged()
                    .observeOn(schedulers.main)
                    .subscribeNoErrors(view::setChannelsFocusability))
                // Selections are deduplicated by id and categoryId, the same test fullscreen uses;
                // withLatestFrom drops any selection that arrives before channelsSource has
                // emitted.
                plusAssign(channelSelectionSource
                    .distinctUntilChanged { prev, new -> prev.id == new.id && prev.categoryId == new.categoryId }
                    .withLatestFrom(
                        channelsSource,
                        BiFunction<EpgViewData.Channel, List<EpgViewData>, Int> { current, all ->
                            all.indexOf(current)
                        }
                    )
                    .observeOn(schedulers.main)
                    .subscribeNoErrors { position ->
                        view.setItemSelected(position)
                        // indexOf returns -1 when the channel is not in the latest list, and that
                        // value reaches both setItemSelected and scrollToPosition.
                        view.scrollToPosition(position)
                    })
                // Every list emission, including an empty one, hides the loading indicator and
                // replaces the adapter items.
                plusAssign(channelsSource
                    .observeOn(schedulers.main)
                    .subscribeNoErrors { channels ->
                        view.setChannelsLoadingProgressVisibility(false)
                        view.showChannels(channels)
                    })
                // This chain and the progress chain below each subscribe to timelineSource on
                // their own.
                plusAssign(timelineSource
                    .map { timeline -> timeline.intervals.map(timeFormatter::formatTime) }
                    .observeOn(schedulers.main)
                    .subscribeNoErrors(view::showTimeline))
                // switchMap restarts the ticker for each new timeline; with zero initial delay the
                // first value comes at once, e.g. 45 minutes after start gives 2700000 / 1800000 =
                // 1.5 intervals, and times before start give negative values.
                plusAssign(timelineSource
                    .switchMap { timeline ->
                        val timelineStart = timeline.start
                        Observable.interval(
                            0L,
                            PROGRESS_INTERVAL,
                            TimeUnit.MILLISECONDS,
                            schedulers.computation
                        ).map { (timeProvider.timestamp - timelineStart) / TIMELINE_INTERVAL_DURATION.toFloat() }
                    }
                    .observeOn(schedulers.main)
                    .subscribeNoErrors { progress ->
                        view.setTimelineProgressVisibility(true)
                        // Visibility is set on every tick, so the arrow appears with the first
                        // computed value.
                        view.updateTimeProgress(progress)
                    })
                // The initial delay lines ticks up with minute boundaries, e.g. timestamp % 60000
                // = 42000 gives a first tick after 18000 ms, then every 60000; startWith(0) fills
                // the label at once.
                plusAssign(Observable.interval(
                    CURRENT_DATE_INTERVAL - timeProvider.timestamp % CURRENT_DATE_INTERVAL,
                    CURRENT_DATE_INTERVAL,
                    TimeUnit.MILLISECONDS,
                    schedulers.computation
                )
                    .startWith(0L)
                    .map {
                        // The clock is read when each tick is mapped, so the label shows the
                        // current time rather than anything derived from the tick count.
                        val timestamp = timeProvider.timestamp
                        stringResources.getString(
                            R.string.epg_current_date,
                            timeFormatter.shortDay(timestamp),
                            timeFormatter.formatTime(timestamp)
                        )
                    }
                    .observeOn(schedulers.main)
                    .subscribeNoErrors(view::setCurrentDate))
            }

        }
    }
}
