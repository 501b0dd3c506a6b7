/*
 * Runs the comment ("moment") input under a video player as a reactive view model and its view.
 * The Impl constructor subscribes every stream and adds each subscription with plusAssign to the
 * delegated BaseInputField.ViewModel, so disposing the view model ends them all. The timestamp
 * subject is the shared state. It follows player progress while the field is unfocused and the
 * picker is closed, or takes a value chosen in the duration picker. Each send pairs the current
 * text with the user id and the latest timestamp, posts them through MomentsApiService, and emits
 * successful results on momentAdded.
 */
package co.cytero.videoapp.ui.viewmodel.playback.moments

import android.app.Activity
import android.view.ViewGroup
import android.widget.Button
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.auth.SessionTypeSource
import co.cytero.core.data.entity.VideoInfoEntity
import co.cytero.core.data.moments.MomentViewData
import co.cytero.core.data.network.NetworkResult
import co.cytero.core.data.network.service.MomentsApiService
import co.cytero.core.data.platform.StringResources
import co.cytero.core.data.playback.ads.AdsController
import co.cytero.core.data.profile.UserIdSource
import co.cytero.core.ui.viewmodels.BaseInputField
import co.cytero.core.util.ActivityHolder
import co.cytero.extenstions.DO_NOTHING
import co.cytero.extenstions.PlayerUtils
import co.cytero.extenstions.find
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.filterFalse
import co.cytero.extenstions.rx2.filterTrue
import co.cytero.extenstions.rx2.mapToLatestFrom
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R
import co.cytero.videoapp.emailAuth.EmailAuthParameters
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import tv.powr.koptional.rxjava2.filterSome
import tv.powr.videoplayer.VideoPlayer

object MomentsInputField {

    interface ViewModel : Disposable, BaseInputField.ViewModel {

        val momentAdded: Observable<MomentViewData>

        class Impl(
            private val view: MomentsInputField.View,
            private val onTouchEvent: Observable<ActivityHolder.Touch>,
            private val stringResources: StringResources,
            private val momentsFactory: MomentsFactory,
            private val apiService: MomentsApiService,
            private val adsController: AdsController,
            private val userIdSource: UserIdSource,
            private val sessionSource: SessionTypeSource,
            private val schedulers: SchedulersSet,
            private val entity: VideoInfoEntity,
            private val momentsRequestFailed: Observable<Boolean>,
            private val progress: Observable<VideoPlayer.Progress>,
            private val openLogin: (EmailAuthParameters) -> Unit
        ) : MomentsInputField.ViewModel, BaseInputField.ViewModel by BaseInputField.ViewModel.Impl(view, stringResources) {

            // Emits only for NetworkResult.Success replies, carrying the reply data plus the text
            // and timestamp that were sent.
            override val momentAdded = PublishSubject.create<MomentViewData>()
            // A PublishSubject holds no value until progress or the picker emits one, and sending
            // reads it with withLatestFrom, so a send made before any timestamp has emitted is
            // silently dropped.
            private val timestamp = PublishSubject.create<Long>()
            // Starts at false so the combineLatest in observeTimestamp can emit as soon as the
            // focus stream does.
            private val timepickerOpened: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

            init {
                view.setHint(stringResources.getString(R.string.add_comment_hint))

                // Four triggers hide the keyboard: a touch outside the field while it is focused,
                // send, enter, and any ad state other than Idle. The switchMap to never stops
                // listening to touches once focus is lost.
                plusAssign(
                    Observable.merge(
                            view.inputFieldFocused
                                .switchMap { if (it) onTouchEvent else Observable.never<ActivityHolder.Touch>() }
                                .map { (x, y) ->
                                    !view.intersectsTouch(x, y) //hide keyboard outside input area
                                },
                        view.sendClicked.map { true },
                        view.enterPressed.map { true },
                        adsController.state.map { it != AdsController.AdState.Idle }
                    )
                        .filterTrue()
                        .observeOn(schedulers.main)
                        .subscribeNoErrors { view.hideKeyboard() }
                )

                observeMomentSending()
                observeTimestamp()
            }

            private fun observeMomentSending() {
                // Each send or enter press is paired with the ad state, only Idle lets it through,
                // and the text is read at that moment.
                val sendSignals = Observable
                    .merge(view.sendClicked, view.enterPressed)
                    .mapToLatestFrom(adsController.state)
                    .filterTrue { it == AdsController.AdState.Idle }
                    .map { view.getText() }

                // The stream is shared so the progress branch and the request branch act on the
                // same send events rather than triggering the upstream twice.
                val sending = sendSignals
                    .withLatestFrom(userIdSource.id.filterSome(),
                        timestamp,
                        Function3 { text: String, userId: String, time: Long -> Triple(text, userId, time) })
                    .share()

                // Emits true when a send starts and false when its request returns, whatever the
                // result. Because switchMapSingle drops an older request when a new send arrives,
                // two quick sends give true, one false, and distinctUntilChanged collapses the
                // repeated true.
                val sendingProgress = sending.map { true }
                    .mergeWith(
                        sending.switchMapSingle {
                            apiService
                                .addMoment(it.second, entity.id.id, it.first, it.third)
                                .observeOn(schedulers.main)
                                .doOnSuccess { result ->
                                    if (result is NetworkResult.Success) {
                                        // On a failed result the text stays in the field and
                                        // nothing is emitted.
                                        view.clearText()
                                        momentAdded.onNext(MomentViewData(result.data, it.first, it.third))
                                    }
                                }
                        }
                            .map { false }
                    )
                    .distinctUntilChanged()
                    .share()

                // startWith(false) shows the send button and hides the spinner before the first
                // send. The two subscriptions keep these two views opposite to each other.
                plusAssign(
                    sendingProgress
                        .startWith(false)
                        .distinctUntilChanged()
                        .observeOn(schedulers.main)
                        .subscribeNoErrors(view::setProgressVisibility))
                plusAssign(
                    sendingProgress
                        .startWith(false)
                        .map { !it }
                        .distinctUntilChanged()
                        .observeOn(schedulers.main)
                        .subscribeNoErrors(view::setSendButtonVisibility))
            }

            private fun observeTimestamp() {
                plusAssign(
                    Observable
                        .combineLatest(
                            view.inputFieldFocused.startWith(false),
                            timepickerOpened,
                            BiFunction<Boolean, Boolean, Boolean> { a, b -> a || b })
                        .map { !it }
                        .distinctUntilChanged()
                        .switchMap { if (it) progress else Observable.never<VideoPlayer.Progress>() }
                        .map { it.progress }
                        .observeOn(schedulers.main)
                        .subscribeNoErrors(timestamp::onNext)
                )

                // Input is focusable only when the moments request has not failed, the session is
                // authorized and no ad is playing. Nothing is set until all three sources have
                // emitted once.
                plusAssign(
                    Observable.combineLatest(
                        momentsRequestFailed,
                        sessionSource.sessionType.map { it.isAuthorized },
                        adsController.state.map { it != AdsController.AdState.Idle },
                        Function3 { error: Boolean, sessionType: Boolean, playingAd: Boolean -> !error && sessionType && !playingAd }
                    )
                        .distinctUntilChanged()
                        .observeOn(schedulers.main)
                        .subscribeNoErrors(view::setFocusableInput)
                )

                // An unauthorized user who clicks the field or the timestamp is sent to login
                // instead.
                plusAssign(
                    Observable
                        .merge(view.inputFieldClicked, view.timestampClicked)
                        .mapToLatestFrom(sessionSource.sessionType)
                        .map { it.isAuthorized }
                        .filterFalse()
                        .observeOn(schedulers.main)
                        .subscribeNoErrors { openLogin(EmailAuthParameters(true, false, "from_live_chat")) }
                )

                // The picker opens only for an authorized session with Idle ads, and only when the
                // second component of the latest progress is above zero.
                plusAssign(view.timestampClicked
                    .withLatestFrom(sessionSource.sessionType, adsController.state, Function3 { clicked: Unit, sessionType: SessionTypeSource.SessionType, adsState: AdsController.AdState -> Triple(clicked, sessionType, adsState) })
                    .filterTrue { (_, sessionType, adsState) -> sessionType.isAuthorized && adsState == AdsController.AdState.Idle }
                    .mapToLatestFrom(progress)
                    .filterTrue { (_, duration) -> duration > 0L }
                    .observeOn(schedulers.main)
                    .subscribeNoErrors { progress ->
                        timepickerOpened.onNext(true)
                        // The keyboard stays hidden while the picker is shown. The picker's
                        // confirm callback shows it again.
                        view.hideKeyboard()
                        // The picker is added to the same disposables, so it is disposed together
                        // with the view model.
                        plusAssign(
                            momentsFactory
                                .createDurationPicker(
                                    view.provideDurationPickerView(),
                                    progress,
                                    {
                                        // The picked value becomes the timestamp, and because the
                                        // picker flag is still true, playback progress cannot
                                        // overwrite it yet.
                                        timestamp.onNext(it)
                                        view.showKeyboard()
                                    },
                                    DO_NOTHING
                                ).apply {
                                    // Disposing the picker resets the flag, so the timestamp
                                    // follows playback again if the field is also unfocused.
                                    plusAssign(Observables.doOnDispose {
                                        timepickerOpened.onNext(false)
                                    })
                                })
                    })

                // distinctUntilChanged skips re-rendering when progress repeats the same value.
                plusAssign(
                    timestamp.distinctUntilChanged()
                        .observeOn(schedulers.main)
                        .subscribeNoErrors(view::setTimestamp)
                )
            }
        }
    }

    interface View : BaseInputField.View {

        val timestampClicked: Observable<Unit>

        fun setTimestamp(time: Long)
        fun provideDurationPickerView(): MomentsDurationPicker.View

        class Impl(
            private val root: ViewGroup,
            private val inputFieldContainer: ViewGroup
        ) : MomentsInputField.View, BaseInputField.View by BaseInputField.View.Impl(inputFieldContainer) {

            private val timestamp: Button = root.find(R.id.timestamp)
            /**
             * The clicks are shared so the two subscribers in observeTimestamp use one click
             * listener on the button.
             */
            override val timestampClicked: Observable<Unit> = timestamp.clicks().share()

            /**
             * The button shows the formatted time, and screen readers get the separate
             * accessibility wording as its content description.
             */
            override fun setTimestamp(time: Long) {
                val accessibilityText = PlayerUtils
                    .getStringForTimeWithAccessibility(root.resources, time)

                timestamp.text = accessibilityText.time
                timestamp.contentDescription = accessibilityText.accessibility
            }

            /**
             * Requires root to carry an Activity context, otherwise the cast throws
             * ClassCastException.
             */
            override fun provideDurationPickerView(): MomentsDurationPicker.View = MomentsDurationPicker.View.Impl(root.context as Activity)
        }
    }
}
