/*
 * Shows a dialog of hour, minute and second pickers for choosing a position in a video, with the
 * choice bounded by the video's duration. Constructing View.Impl builds and shows the dialog, and
 * it exposes picker changes and button clicks as streams. ViewModel.Impl reads the player progress
 * to get starting values and duration limits, then narrows the minute and second maxima as the
 * user moves the pickers. Submit turns the picked values into milliseconds for the positiveClicked
 * callback. Dialog dismissal, cancel, or the ads state stream disposes the view model, which
 * dismisses and destroys the view.
 */
package co.cytero.videoapp.ui.viewmodel.playback.moments

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.playback.ads.AdsController
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.dismissed
import co.cytero.extenstions.find
import co.cytero.extenstions.setVisible
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.filterTrue
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.extenstions.rx2.takeFirst
import co.cytero.extenstions.rx2.withLatestFrom
import co.cytero.videoapp.R

import io.reactivex.Observable
import io.reactivex.Observable.combineLatest
import io.reactivex.Observable.merge
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import tv.powr.videoplayer.VideoPlayer

object MomentsDurationPicker {

  interface View {

    /**
     * Set initial maximum values for pickers
     */
    fun setHoursMax(hours: Int)

    fun setMinutesMax(minutes: Int)

    fun setSecondsMax(seconds: Int)

    /**
     * Initial visibility for 'hours' layout
     */
    fun setHoursVisibility(visible: Boolean)

    /**
     * Get current values
     */
    fun getHours(): Int

    fun getMinutes(): Int

    fun getSeconds(): Int

    /**
     * Set initial values for pickers
     */
    fun setCurrentHour(hour: Int)

    fun setCurrentMinute(minute: Int)

    fun setCurrentSecond(second: Int)

    /**
     * Observe pickers' changes
     */
    val hourChanged: Observable<Int>
    val minuteChanged: Observable<Int>
    val secondChanged: Observable<Int>

    /**
     * Emitted when clicked positive option
     */
    fun getSubmitClicked(): Observable<Unit>

    /**
     * Emitted when clicked on "cancel"
     */
    fun getCancelClicked(): Observable<Unit>

    /**
     * Emitted when popup closed (even by clicking on "negative" button)
     */
    val dismissed: Observable<Unit>

    fun dismiss()

    fun destroy()

    /**
     * Properties initialize in declaration order, so the dialog exists and is shown before the
     * find calls below. The button lambdas read submitClicked and cancelClicked only when clicked,
     * which is after construction has finished.
     */
    class Impl(activity: Activity) : View {
      private val dialog = AlertDialog.Builder(activity, R.style.AppTheme_AdjustableDialog)
        .setView(activity.layoutInflater.inflate(R.layout.dialog_duration_picker, null))
        .setPositiveButton(R.string.btn_submit) { _, _ -> submitClicked.onNext(Unit) }
        .setNegativeButton(R.string.btn_close) { _, _ -> cancelClicked.onNext(Unit) }
        .create()
        .apply {
          @Suppress("DEPRECATION")
          window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
          // Constructing Impl therefore puts the dialog on screen right away.
          show()
        }

      private val hoursPicker = dialog.find<NumberPicker>(R.id.hours)
      private val hoursTitle = dialog.find<TextView>(R.id.titleHours)

      private val minutesPicker = dialog.find<NumberPicker>(R.id.minutes)

      private val secondsPicker = dialog.find<NumberPicker>(R.id.seconds)

      private val submitClicked = PublishSubject.create<Unit>()
      private val cancelClicked = PublishSubject.create<Unit>()

      override val dismissed = dialog.dismissed()

      private val formatter = TwoDigitFormatter()

      init {
        // Minutes and seconds are shown zero-padded, while hours are shown unpadded.
        minutesPicker.setFormatter(formatter)
        secondsPicker.setFormatter(formatter)

        // Child 0 is cast to EditText, and the cast throws if the picker's first child is anything
        // else.
        fixNumberPickerValueVisibility(minutesPicker)
        fixNumberPickerValueVisibility(secondsPicker)
      }

      override fun getSubmitClicked(): PublishSubject<Unit> {
        return submitClicked
      }

      override fun getCancelClicked(): PublishSubject<Unit> {
        return cancelClicked
      }

      // share() lets every subscriber use one listener, because a NumberPicker holds a single
      // value-change listener and a second subscription would replace the first. When the last
      // subscriber leaves, the listener is cleared. Value changes set in code through
      // setCurrentHour do not reach this stream.
      override val hourChanged = Observable.create<Int> {
        hoursPicker.setOnValueChangedListener { _, _, newVal -> it.onNext(newVal) }
        it.setCancellable { hoursPicker.setOnValueChangedListener(null) }
      }.share()

      override val minuteChanged = Observable.create<Int> {
        minutesPicker.setOnValueChangedListener { _, _, newVal -> it.onNext(newVal) }
        it.setCancellable { minutesPicker.setOnValueChangedListener(null) }
      }.share()

      override val secondChanged = Observable.create<Int> {
        secondsPicker.setOnValueChangedListener { _, _, newVal -> it.onNext(newVal) }
        it.setCancellable { secondsPicker.setOnValueChangedListener(null) }
      }.share()

      // Clears the input filters of the picker's inner EditText
      private fun fixNumberPickerValueVisibility(picker: NumberPicker) {
        val valuePickerEditText = picker.getChildAt(0) as EditText
        valuePickerEditText.filters = emptyArray()
      }

      override fun setHoursVisibility(visible: Boolean) {
        hoursPicker.setVisible(visible)
        hoursTitle.setVisible(visible)
      }

      // NumberPicker clamps its current value when maxValue drops below it, so lowering a maximum
      // can also lower the shown value.
      override fun setHoursMax(hours: Int) {
        hoursPicker.minValue = 0
        hoursPicker.maxValue = hours
      }

      override fun setMinutesMax(minutes: Int) {
        minutesPicker.minValue = 0
        minutesPicker.maxValue = minutes
        minutesPicker.setFormatter(formatter)
      }

      override fun setSecondsMax(seconds: Int) {
        secondsPicker.minValue = 0
        secondsPicker.maxValue = seconds
      }

      override fun getHours() = hoursPicker.value

      override fun getMinutes() = minutesPicker.value

      override fun getSeconds() = secondsPicker.value

      override fun setCurrentHour(hour: Int) {
        hoursPicker.value = hour
      }

      override fun setCurrentMinute(minute: Int) {
        minutesPicker.value = minute
      }

      override fun setCurrentSecond(second: Int) {
        secondsPicker.value = second
      }

      override fun dismiss() {
        dialog.dismiss()
      }

      override fun destroy() {
        // Sends an empty message to the main looper after one second
        Handler(Looper.getMainLooper()).sendEmptyMessageDelayed(0, 1000)
      }

      // Pads to two digits, for example 5 becomes "05" and 42 stays "42".
      private class TwoDigitFormatter : NumberPicker.Formatter {
        override fun format(value: Int) = String.format("%02d", value)
      }
    }
  }

  interface ViewModel : Disposable, AddDisposable {

    /**
     * Every subscription in init is added to this, so disposing the view model ends all of them
     * and runs the doOnDispose block.
     */
    class Impl(
      private val view: View,
      private val progress: VideoPlayer.Progress,
      adsController: AdsController,
      schedulers: SchedulersSet,
      positiveClicked: (Long) -> Unit,
      cancelClicked: () -> Unit
    ) : BaseViewModel(), ViewModel {
      override val timestamp: PublishSubject<Long> = PublishSubject.create()

      init {
        this += Observables.doOnDispose {
          view.dismiss()
          view.destroy()
        }

        // dismiss() from submit or cancel also fires dismissed, so both paths end in dispose.
        this += merge(
          view.dismissed,
          adsController.state.filterTrue { it != AdsController.AdState.Idle }
        ).subscribeNoErrors { dispose() }

        val (hourNow, minuteNow, secondNow) = getCurrentProgress()
        val (hourDuration, minuteDuration, secondDuration) = splitDurationByUnits()

        // Hours are hidden when the rounded duration is under one hour.
        view.setHoursVisibility(hourDuration > 0)

        // startWith makes the stream emit at once with the current position. replay(1).refCount()
        // gives both subscribers below the same latest triple.
        val numberPickerChanged = combineLatest(
          view.hourChanged.startWith(hourNow),
          view.minuteChanged.startWith(minuteNow),
          view.secondChanged.startWith(secondNow),
          ::Triple
        ).replay(1).refCount()

        // For a duration of 1:05:30, picking 1 hour limits minutes to 5, and also picking 5
        // minutes limits seconds to 30. Picking 0 hours leaves 59 and 59.
        this += numberPickerChanged
          .map { (hours, minutes, _) ->
            Triple(
              hourDuration,
              // While hours are at maximum, minutes are limited by the duration
              if (hours == hourDuration) minuteDuration else 59,
              // While hours and minutes are at maximum, seconds are limited by the duration
              if (hours == hourDuration && minutes == minuteDuration) secondDuration else 59
            )
          }
          .observeOn(schedulers.main)
          .subscribeNoErrors { (hMax, mMax, sMax) ->
            view.setHoursMax(hMax)
            view.setMinutesMax(mMax)
            view.setSecondsMax(sMax)
          }

        // This is subscribed after the maxima stream, so the starting limits are applied before
        // the starting values are placed within them.
        this += numberPickerChanged
          .takeFirst()
          .observeOn(schedulers.main)
          .subscribeNoErrors { (hours, minutes, seconds) ->
            view.setCurrentHour(hours)
            view.setCurrentMinute(minutes)
            view.setCurrentSecond(seconds)
          }

        // Moving hours to the maximum resets minutes and seconds to 0. For example, 0:45:10
        // becomes 1:00:00, which is inside any limit.
        this += view.hourChanged
          .filterTrue { it == hourDuration }
          .observeOn(schedulers.main)
          .subscribeNoErrors {
            view.setCurrentMinute(0)
            view.setCurrentSecond(0)
          }

        // If hours were never changed, the starting hour stands in through startWith.
        this += view.minuteChanged
          .withLatestFrom(view.hourChanged.startWith(hourNow))
          .filterTrue { (m, h) -> h == hourDuration && m == minuteDuration }
          .observeOn(schedulers.main)
          .subscribeNoErrors { view.setCurrentSecond(0) }

        this += view.getSubmitClicked()
          // Count current time from values of pickers
          .map {
            // For example, 1 h 2 m 3 s gives 3,600,000 + 120,000 + 3,000 = 3,723,000 ms.
            view.getHours() * 3600000L +
              view.getMinutes() * 60000L +
              view.getSeconds() * 1000L
          }
          .observeOn(schedulers.main)
          .subscribeNoErrors {
            positiveClicked(it)
            view.dismiss()
          }

        this += view.getCancelClicked()
          .observeOn(schedulers.main)
          .subscribeNoErrors {
            cancelClicked.invoke()
            view.dismiss()
          }
      }

      private fun getCurrentProgress(): Triple<Int, Int, Int> {
        // Each value is truncated to whole units. For example, 3,723,456 ms gives 3723 s, which
        // splits into 1 h 2 m 3 s.
        val (time) = progress
        val s = time / 1000
        val seconds = s % 60
        val minutes = s / 60 % 60
        val hours = s / 3600

        return Triple(hours.toInt(), minutes.toInt(), seconds.toInt())
      }

      private fun splitDurationByUnits(): Triple<Int, Int, Int> {
        val (_, duration) = progress
        // Adding 500 before dividing rounds the duration to the nearest second. For example,
        // 3,723,600 ms gives 3724 s, which is 1:02:04. Hours are not wrapped.
        val roundedSeconds = (duration + 500) / 1000

        val s = (roundedSeconds).toInt()
        val seconds = s % 60
        val minutes = s / 60 % 60
        val hours = s / 3600

        return Triple(hours, minutes, seconds)
      }
    }

    val timestamp: Observable<Long>
  }
}
