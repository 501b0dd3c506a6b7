/*
 * Drives the EPG description panel: each time the selected channel changes, it schedules one timer
 * per program that has not yet ended, so the panel shows each program's title, category, duration
 * and description as that program begins. ViewModel.Impl owns the Rx subscriptions and pushes
 * DescriptionViewData into the View interface on the main scheduler. View.Impl binds those calls
 * to Android widgets, loads the logo with Glide and fits the description's line count to its
 * height. Disposing the view model calls View.destroy, which fades the panel out, clears the logo,
 * title, duration and description, and detaches the layout listener.
 */
package co.cytero.tvapp.ui.viewmodel.epg

import android.widget.ImageView
import android.widget.TextView
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.platform.TimeProvider
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.ViewUtils
import co.cytero.extenstions.setVisibilityWithFade
import co.cytero.extenstions.setVisible
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.tvapp.ui.viewmodel.epg.viewdata.EpgProgram
import co.cytero.tvapp.ui.viewmodel.epg.viewdata.EpgViewData
import co.cytero.videoapp.R
import com.bumptech.glide.Glide
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.math.max

object EpgDescription {

    interface ViewModel : Disposable, AddDisposable {

        class Impl(view: View, private val schedulers: SchedulersSet,
                   timeProvider: TimeProvider,
                   selectedChannel: Observable<EpgViewData.Channel>
        ) : BaseViewModel(), ViewModel {

            init {
                this += Observables.doOnDispose { view.destroy() }

                // Only a change of channel id restarts the pipeline, so emitting the same channel
                // again keeps its running timers; switchMap drops the previous channel's timers as
                // soon as a new channel arrives.
                this += selectedChannel.distinctUntilChanged { it.id }
                        .switchMap { channel ->

                            val currentTimeStamp = timeProvider.getTimestamp()

                            // Programs whose end is at or before now are dropped; the timestamp is
                            // read once per channel switch, so all delays for that channel share
                            // one reference time.
                            channel.programs.filter {
                                currentTimeStamp < it.end
                            }.map {
                                // concatEager subscribes to every timer at once but emits their
                                // results in list order; when no programs remain, a single EMPTY
                                // item blanks the panel at once.
                                createTimer(it,
                                        channel.logo,
                                        currentTimeStamp)
                            }.let { timers ->
                                Observable.concatEager(if (timers.isEmpty())
                                    listOf(Observable.just(DescriptionViewData.EMPTY)) else timers)
                            }
                        }.observeOn(schedulers.main)
                        .subscribeNoErrors({ data ->
                            view.showLogo(data.logo)
                            view.showTitle(data.title)
                            view.showCategory(data.category)
                            // The category row shows only for a non-empty category, which also
                            // hides it for gaps, since their data has an empty category.
                            view.setCategoryVisibility(data.category.isNotEmpty())
                            view.showDuration(data.duration)
                            view.showDescription(data.description)
                        })
            }

            /**
             * Each timer waits for the time left until the program starts, or fires at once for
             * one already running: with now at 1000 and a start of 4000 it waits 3000 ms on the
             * computation scheduler, while a start of 500 gives max(0, -500) = 0.
             */
            private fun createTimer(program: EpgProgram, channelLogo: String,
                                    currentTimeStamp: Long) = Observable
                    .timer(max(0L, program.start - currentTimeStamp), TimeUnit.MILLISECONDS, schedulers.computation)
                    .map {
                        // Gaps have no title or description, so for them the panel shows only the
                        // channel logo and the gap's duration text.
                        if (program is EpgProgram.Program) {
                            DescriptionViewData(
                                    channelLogo,
                                    program.title,
                                    program.category,
                                    program.duration,
                                    program.description)
                        } else DescriptionViewData.EMPTY.copy(logo = channelLogo, duration = program.duration)
                    }

            private data class DescriptionViewData(val logo: String,
                                                   val title: String,
                                                   val category: String,
                                                   val duration: String,
                                                   val description: String) {

                companion object {
                    /**
                     * Blank data for when nothing is left to show; copy fills in the logo and
                     * duration for gaps.
                     */
                    val EMPTY = DescriptionViewData("", "", "", "", "")
                }
            }
        }
    }

    interface View {

        fun showLogo(url: String)

        fun showTitle(title: String)

        fun showCategory(category: String)

        fun showDuration(duration: String)

        fun showDescription(description: String)

        fun setCategoryVisibility(isVisible: Boolean)

        fun destroy()

        class Impl(view: android.view.View) : View {

            private val background = ViewUtils.find<android.view.View>(view, R.id.description_background)

            private val logo = ViewUtils.find<ImageView>(view, R.id.logo)

            private val title = ViewUtils.find<TextView>(view, R.id.title)

            private val category = ViewUtils.find<TextView>(view, R.id.category)

            private val duration = ViewUtils.find<TextView>(view, R.id.duration)

            private val description = ViewUtils.find<TextView>(view, R.id.description)

            // Recomputes how many lines fit whenever the description's height changes: a height of
            // 200 px with a 48 px line height allows 4 lines, and a height under one line still
            // allows 1.
            private val descriptionLayoutListener = object : android.view.View.OnLayoutChangeListener {

                override fun onLayoutChange(v: android.view.View, left: Int, top: Int, right: Int,
                                            bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int,
                                            oldBottom: Int) {

                    if ((bottom - top) != (oldBottom - oldTop)) {
                        description.maxLines = max(v.height / description.lineHeight, 1)
                        // Setting the same text again makes the TextView lay it out anew under the
                        // new maxLines.
                        description.text = description.text
                    }
                }
            }

            init {

                // The category is hidden after the fade-in call, so the panel starts without a
                // category row until data shows one.
                setVisibility(true)
                setCategoryVisibility(false)

                description.addOnLayoutChangeListener(descriptionLayoutListener)
            }

            override fun showLogo(url: String) {
                Glide.with(logo).load(url).into(logo)
            }

            override fun showTitle(title: String) {
                this.title.text = title
            }

            override fun showCategory(category: String) {
                this.category.text = category
            }

            override fun showDuration(duration: String) {
                this.duration.text = duration
            }

            override fun showDescription(description: String) {
                this.description.text = description
            }

            override fun setCategoryVisibility(isVisible: Boolean) {
                category.setVisible(isVisible)
            }

            // After fading out, cancels the logo load, blanks the text fields and removes the
            // layout listener, so maxLines is no longer updated.
            override fun destroy() {

                setVisibility(false);
                cleanUpViews();
            }

            private fun setVisibility(isVisible: Boolean) {

                logo.setVisibilityWithFade(isVisible)
                title.setVisibilityWithFade(isVisible)
                duration.setVisibilityWithFade(isVisible)
                description.setVisibilityWithFade(isVisible)
                background.setVisibilityWithFade(isVisible)
                category.setVisibilityWithFade(isVisible)
            }

            private fun cleanUpViews() {

                Glide.with(logo).clear(logo)
                title.text = ""
                duration.text = ""
                description.text = ""

                description.removeOnLayoutChangeListener(descriptionLayoutListener)
            }
        }
    }
}
