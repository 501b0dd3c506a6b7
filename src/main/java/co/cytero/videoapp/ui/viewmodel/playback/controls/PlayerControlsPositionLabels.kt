/*
 * Shows the player's current position and total duration as text labels. The view model subscribes
 * to a duration stream and a position stream, drops repeated values, switches delivery to the main
 * scheduler and passes each value to the View, which formats it into a TextView. The labels group
 * is shown when the View is built and hidden when the view model is disposed.
 */
package co.cytero.videoapp.ui.viewmodel.playback.controls

import android.widget.TextView

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.PlayerUtils
import co.cytero.extenstions.find
import co.cytero.extenstions.hide
import co.cytero.extenstions.show
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.Formatter
import java.util.Locale

object PlayerControlsPositionLabels {

    interface ViewModel : Disposable {

        class Impl(
                view: View,
                schedulersSet: SchedulersSet,
                duration: Observable<Long>,
                position: Observable<Long>
        ) : BaseViewModel(), PlayerControlsPositionLabels.ViewModel {

            init {
                // Registering destroy as a disposal action means disposing the view model hides
                // the labels along with ending both subscriptions.
                plusAssign(Observables.doOnDispose(view::destroy))
                // Repeated durations are skipped, so 60000 followed by 60000 updates the label
                // once.
                plusAssign(duration
                        .distinctUntilChanged()
                        .observeOn(schedulersSet.main)
                        .subscribeNoErrors(
                                onNext = view::setProgressDuration
                        ))
                // Position runs on its own subscription, so either label can change without the
                // other.
                plusAssign(position
                        .distinctUntilChanged()
                        .observeOn(schedulersSet.main)
                        .subscribeNoErrors(
                                onNext = view::setProgressCurrent
                        ))
            }
        }

    }

    interface View {

        fun setProgressDuration(duration: Long)

        fun setProgressCurrent(position: Long)

        fun destroy()

        class Impl(view: android.view.View) : PlayerControlsPositionLabels.View {

            private val labelsGroup = view.find<android.view.View>(R.id.playback_control_group_position_duration)

            private val durationLabel = view.find<TextView>(R.id.playback_control_duration_label)

            private val positionLabel = view.find<TextView>(R.id.playback_control_position_label)

            // The position/duration text builders and formatters
            private val formatBuilder: StringBuilder = StringBuilder()
            // The formatter writes into formatBuilder using the device's default locale. Both
            // labels share this pair, which relies on calls arriving one at a time, as the view
            // model delivers them on the main scheduler.
            private val formatter: Formatter = Formatter(formatBuilder, Locale.getDefault())

            init {
                // The labels become visible as soon as the View is built, before any value
                // arrives.
                labelsGroup.show()
            }

            override fun setProgressCurrent(position: Long) {
                positionLabel.text = PlayerUtils.getStringForTime(formatBuilder, formatter, position)
            }

            override fun setProgressDuration(duration: Long) {
                durationLabel.text = PlayerUtils.getStringForTime(formatBuilder, formatter, duration)
            }

            override fun destroy() {
                labelsGroup.hide()
            }
        }
    }
}
