/*
 * Drives a fullscreen EPG overlay: a horizontal grid of channels, a category title, and panels for
 * the current and next programme. The View pushes state into the Android widgets and reports
 * focus, clicks, long clicks and key presses as Rx streams. The ViewModel strips a leading header
 * from the EPG list and shows it in the grid. It maps focus changes to the category title and
 * programme panels, and key presses to overlay visibility with a timed auto-hide. It also maps
 * visibility and channel selection to grid position. Disposing the ViewModel tears the view down
 * through destroy.
 */
package co.cytero.tvapp.ui.viewmodel.epg

import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.recyclerview.widget.RecyclerView
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.platform.StringResources
import co.cytero.core.data.platform.TimeProvider
import co.cytero.core.ui.KeyEvent
import co.cytero.core.ui.isBackPressed
import co.cytero.core.ui.isDownButtonPressed
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.find
import co.cytero.extenstions.hide
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.events
import co.cytero.extenstions.rx2.filterTrue
import co.cytero.extenstions.rx2.mapToLatestFrom
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.extenstions.setVisibilityWithFade
import co.cytero.extenstions.setVisible
import co.cytero.extenstions.show
import co.cytero.extenstions.toKeyEvent
import co.cytero.tvapp.ui.viewmodel.epg.viewdata.EpgProgram
import co.cytero.tvapp.ui.viewmodel.epg.viewdata.EpgViewData
import co.cytero.tvapp.ui.viewmodel.epg.viewdata.ProgramViewData
import co.cytero.videoapp.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import tv.powr.koptional.rxjava2.filterSome
import tv.powr.koptional.toOptional

object EpgFullscreen {

    /**
     * Methods push state into the screen and the observables report user input; Impl binds both
     * sides to the inflated layout.
     */
    interface View {

        fun setItemSelected(position: Int): Unit
        fun scrollToChannel(position: Int): Unit
        fun setPrograms(current: ProgramViewData?, next: ProgramViewData?): Unit
        fun showChannels(viewData: List<EpgViewData>): Unit
        fun setCategoryTitle(title: String): Unit
        fun setVisibility(isVisible: Boolean): Unit
        fun destroy(): Unit

        val onChannelSelected: Observable<EpgViewData.Channel>
        val onKeyPressed: Observable<KeyEvent>
        val onLongClick: Observable<EpgViewData.Channel>
        val onItemFocused: Observable<EpgViewData>

        class Impl(private val view: android.view.View) : View {

            private val title = view.find(R.id.title) as TextView
            private val channels = view.find(R.id.channels_fullscreen) as HorizontalGridView
            private val programsList = view.find(R.id.programs) as ViewGroup

            private val currentProgram: android.view.View = view.find(R.id.epg_current_program)
            private val nextProgram: android.view.View = view.find(R.id.epg_next_program)
            private val programsDivider: android.view.View = view.find(R.id.epg_programs_divider)

            // adapter.items is what onItemFocused reads positions against, so it must always hold
            // the list last passed to showChannels.
            private val adapter = ChannelsFullscreenAdapter()

            override val onChannelSelected: Observable<EpgViewData.Channel> = adapter.onItemClicked

            // Each subscriber adds its own selection listener, so several subscribers can coexist.
            // A position outside adapter.items, such as -1 or a stale index after the list
            // changed, is dropped by getOrNull.
            override val onItemFocused: Observable<EpgViewData> = Observable.create<EpgViewData> {
                val listener = object : OnChildViewHolderSelectedListener() {
                    override fun onChildViewHolderSelected(parent: RecyclerView?, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
                        adapter.items.getOrNull(position)?.let { item -> it.onNext(item) }
                    }
                }

                channels.addOnChildViewHolderSelectedListener(listener)
                it.setCancellable { channels.removeOnChildViewHolderSelectedListener(listener) }
            }

            // The grid holds only one intercept listener, so a second subscriber would replace the
            // first and cancelling either clears it. The ViewModel subscribes through share() so
            // one listener serves all its consumers. Every key is emitted before the consume
            // decision, so keys that are not consumed still reach the grid.
            override val onKeyPressed: Observable<KeyEvent> = Observable.create {
                channels.setOnKeyInterceptListener { event ->
                    it.onNext(event.toKeyEvent())

                    // back, up and down are consumed by the grid
                    event.keyCode == android.view.KeyEvent.KEYCODE_BACK
                        || event.keyCode == android.view.KeyEvent.KEYCODE_DPAD_UP
                        || event.keyCode == android.view.KeyEvent.KEYCODE_DPAD_DOWN
                }

                it.setCancellable {
                    channels.setOnKeyInterceptListener(null)
                }
            }

            override val onLongClick: Observable<EpgViewData.Channel> = adapter.onLongClicked

            // The focused item's own edge (offset 0) is aligned to a fixed pixel offset from the
            // grid's start, equal to the padding dimension. WINDOW_ALIGN_NO_EDGE keeps that
            // alignment even for the first and last items instead of letting them snap to the
            // edges.
            init {
                channels.adapter = adapter
                channels.itemAlignmentOffset = 0
                channels.itemAlignmentOffsetPercent = HorizontalGridView.ITEM_ALIGN_OFFSET_PERCENT_DISABLED
                channels.windowAlignmentOffset = view.resources.getDimensionPixelSize(R.dimen.tv_epg_fullscreen_channels_padding_horizontal)
                channels.windowAlignmentOffsetPercent = 0f
                channels.windowAlignment = HorizontalGridView.WINDOW_ALIGN_NO_EDGE
            }

            override fun setCategoryTitle(title: String) {
                this.title.text = title
            }

            override fun setItemSelected(position: Int) {
                adapter.selectedPosition = position
            }

            override fun scrollToChannel(position: Int) {
                channels.scrollToPosition(position)
            }

            override fun showChannels(viewData: List<EpgViewData>) {
                adapter.items = viewData
            }

            // The divider shows only when both slots are filled; for example, with a current
            // programme and no next one, the next panel and the divider are both hidden.
            override fun setPrograms(current: ProgramViewData?, next: ProgramViewData?) {
                programsDivider.setVisible(current != null && next != null)

                fillProgram(current, currentProgram)
                fillProgram(next, nextProgram)
            }

            // A null programme hides its panel. Each panel must contain status, title and duration
            // TextViews, since they are looked up inside the given view.
            private fun fillProgram(program: ProgramViewData?, view: android.view.View) = if (program != null) {
                view.find<TextView>(R.id.status).text =  program.status
                view.find<TextView>(R.id.title).text =  program.title
                view.find<TextView>(R.id.duration).text =  program.duration
                view.show()
            } else view.hide()

            // Fades the root out, and only once the fade-out finishes hides it and removes every
            // child of the programs container.
            override fun destroy() {
                view.setVisibilityWithFade(
                    false,
                    fadeOutAction = {
                        hide()
                        programsList.removeAllViews()
                    },
                    fadeInAction = { view.requestFocus() }
                )
            }

            // Fading in also requests focus on the root view.
            override fun setVisibility(isVisible: Boolean) {
                view.setVisibilityWithFade(isVisible, fadeInAction = { view.requestFocus() })
            }
        }
    }

    /**
     * Being Disposable and AddDisposable, disposing it ends every subscription made in init.
     */
    interface ViewModel : AddDisposable, Disposable {

        val selectedChannel: Observable<EpgViewData.Channel>
        val onLongClick: Observable<EpgViewData.Channel>

        /**
         * All wiring happens in init, and every stream that touches the view is moved to
         * schedulers.main first.
         */
        class Impl(
            view: View,
            private val stringResources: StringResources,
            private val schedulers: SchedulersSet,
            private val timeProvider: TimeProvider,
            epg: Observable<List<EpgViewData>>,
            channelSelection: Observable<EpgViewData.Channel>,
            isVisible: Observable<Boolean>
        ) : BaseViewModel(), ViewModel {

            private companion object {
                /**
                 * Seconds without any key press before the overlay hides itself.
                 */
                private const val OVERLAY_HIDE_DURATION = 5L
            }

            // Both are passed straight through from the view's adapter clicks.
            override val selectedChannel = view.onChannelSelected
            override val onLongClick = view.onLongClick

            init {
                // Registered as a disposable so that disposing the view model also runs
                // view.destroy.
                this += Observables.doOnDispose(view::destroy)

                // Only one leading Header is removed, so indexOf on displayEpg gives the same
                // positions as the grid. The category title stream still uses raw epg because it
                // needs the headers. Selections are deduplicated by id and categoryId. Selections
                // that arrive before the first list is emitted are dropped by withLatestFrom, and
                // a channel not in the list yields index -1.
                val displayEpg = epg
                    .map { if (it.firstOrNull() is EpgViewData.Header) it.drop(1) else it }
                    .share()

                // display channels
                displayEpg
                    .observeOn(schedulers.main)
                    .subscribeNoErrors(view::showChannels)
                    .apply(::plusAssign)

                // set selected channel
                channelSelection
                    .distinctUntilChanged() { a, b -> a.id == b.id && a.categoryId == b.categoryId }
                    .withLatestFrom(displayEpg) { channel, data -> data.indexOf(channel) }
                    .observeOn(schedulers.main)
                    .subscribeNoErrors(view::setItemSelected)
                    .apply(::plusAssign)

                // category title
                view.onItemFocused.ofType(EpgViewData.Channel::class.java)
                    .withLatestFrom(epg) { item, data ->
                        data
                            .filterIsInstance<EpgViewData.Header>()
                            .firstOrNull { it.id == item.categoryId }.toOptional()
                    }
                    .filterSome()
                    .map { it.title }
                    .observeOn(schedulers.main)
                    .subscribeNoErrors(view::setCategoryTitle)
                    .apply(::plusAssign)

                // current and next programs, refreshed when each upcoming program starts
                view.onItemFocused.ofType(EpgViewData.Channel::class.java)
                    .distinctUntilChanged() { a, b -> a.id == b.id && a.categoryId == b.categoryId }
                    .switchMap { channel ->
                        val now = timeProvider.timestamp
                        // Programs that have already ended are dropped. If none are left, an
                        // empty list is emitted once, which clears both slots.
                        val programs = channel.programs.filter { it.end > now }
                        // merge subscribes to all timers at once, so each fires at its own start.
                        // Every emission rebuilds the list from the current time. Example: a
                        // program that began 1000 ms ago gets a zero delay, so the list shows at
                        // once.
                        Observable.merge(scheduleUpdatePrograms(programs, now))
                            .defaultIfEmpty(0L)
                            .map { mapPrograms(programs) }
                    }
                    .observeOn(schedulers.main)
                    .subscribeNoErrors { view.setPrograms(it.getOrNull(0), it.getOrNull(1)) }
                    .apply(::plusAssign)

                // Shared so that the three key-derived streams below use a single intercept
                // listener on the grid.
                val viewKeyPressed = view.onKeyPressed.share()

                // Back and down presses; they map to false (hidden) in the merge below.
                val showOverlay = viewKeyPressed
                    .filter { it.isBackPressed || it.isDownButtonPressed }

                // Every other key maps to true (shown).
                val autoHideOverlay = viewKeyPressed
                    .filter { !it.isBackPressed && !it.isDownButtonPressed }

                // any other key shows the overlay, back/down or inactivity hides it
                val overlayVisibility = Observable.merge(
                    autoHideOverlay.map { true },
                    showOverlay.map { false },
                    viewKeyPressed.events()
                        .startWith(Unit)
                        .debounce(OVERLAY_HIDE_DURATION, TimeUnit.SECONDS, schedulers.computation)
                        .map { false }
                )

                // While isVisible is false, the overlay is forced hidden and the key streams are
                // unsubscribed. When it turns true, the overlay starts shown and the
                // startWith(Unit) starts the debounce timer immediately. Example: no key for 5 s
                // emits false; a right press at 3 s emits true and restarts the 5 s count.
                // distinctUntilChanged prevents repeated fades for the same value.
                val isAutoHideEnabled = isVisible
                    .switchMap { visible ->
                        if (visible) overlayVisibility.startWith(true)
                        else Observable.just(false)
                    }
                    .distinctUntilChanged()
                    .observeOn(schedulers.main)

                // Each change of the combined visibility fades the view in or out.
                isAutoHideEnabled.subscribeNoErrors(view::setVisibility).apply(::plusAssign)

                // Each time isVisible turns true, the grid scrolls to the selected channel's index
                // in the displayed list.
                isVisible
                    .filterTrue()
                    .mapToLatestFrom(channelSelection)
                    .withLatestFrom(displayEpg) { channel, data -> data.indexOf(channel) }
                    .observeOn(schedulers.main)
                    .subscribeNoErrors(view::scrollToChannel)
                    .apply(::plusAssign)
            }

            // One timer per remaining programme, with the delay clamped at zero. Example: a
            // programme starting 60000 ms after currentTime fires after 60 s, which makes the
            // panels rebuild just as it begins.
            private fun scheduleUpdatePrograms(programs: List<EpgProgram>, currentTime: Long) = programs
                .map { Observable.timer(Math.max(0L, it.start - currentTime), TimeUnit.MILLISECONDS, schedulers.computation) }

            // The list is re-filtered with the current time because this runs when a timer fires,
            // not when the timers were built. The first two programmes still running fill the
            // slots; the first is labelled epg_on_now and the second epg_next. Entries that are
            // not EpgProgram.Program become null, which hides their panel.
            private fun mapPrograms(programs: List<EpgProgram>) = programs.filter { it.end > timeProvider.timestamp }.take(2).mapIndexed { i, program ->
                val status = stringResources.getString(if (i == 0) R.string.epg_on_now else R.string.epg_next)

                (program as? EpgProgram.Program)?.run {
                    ProgramViewData(status, title, duration)
                }
            }
        }
    }
}
