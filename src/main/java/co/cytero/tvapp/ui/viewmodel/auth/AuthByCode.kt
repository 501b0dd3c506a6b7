/*
 * Runs a TV sign-in screen that shows a login code and waits for it to be entered elsewhere.
 * View.Impl binds the activity's widgets and exposes skip and new-code clicks as observables.
 * ViewModel.Impl subscribes to these in its init block: it requests a code at once and again on
 * each allowed click, then polls every seven seconds until the code is accepted and the activity
 * finishes with Success. A subject shared by three pipelines blocks new-code requests for a
 * minute, and every subscription is passed to plusAssign.
 */
package co.cytero.tvapp.ui.viewmodel.auth

import android.app.Activity
import android.widget.TextView

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.CoreApplication
import co.cytero.core.analytics.ScreenAnalytics
import co.cytero.core.analytics.core.Screen
import co.cytero.core.data.network.NetworkResult
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.core.util.ActivityHolder
import co.cytero.extenstions.setVisible
import co.cytero.extenstions.rx2.filterByLatestFrom
import co.cytero.extenstions.rx2.filterTrue
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.tvapp.domain.auth.AuthInteractorTv
import co.cytero.videoapp.R

import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.util.Locale
import java.util.concurrent.TimeUnit

import co.cytero.core.util.DPLog

object AuthByCode {

    interface View {
        val onSkipClicked: Observable<Unit>
        val onRequestNewCodeClicked: Observable<Unit>

        fun setLoginCode(code: String)
        fun setRequestNewCodeEnabled(enable: Boolean)
        fun setSkipButtonVisibility(visible: Boolean)

        class Impl(activity: Activity) : View {
            private val requestNewCode: android.view.View =
                activity.findViewById(R.id.btn_new_code)
            private val skipButton: android.view.View = activity.findViewById(R.id.btn_skip)
            private val activationCode: TextView = activity.findViewById(R.id.tvActivationCode)
            private val waitingNewCode: TextView =
                activity.findViewById(R.id.tvHasToWaitForNewCode)

            override val onSkipClicked: Observable<Unit> = skipButton.clicks()
            override val onRequestNewCodeClicked: Observable<Unit> = requestNewCode.clicks()

            init {
                val activationUrl = activity.findViewById<TextView>(R.id.tvActivationUrlText)
                // A configured activation link is shown as is; an empty one falls back to the
                // activation_url string filled with the base domain.
                activationUrl.text = CoreApplication.config.tvActivationLink.let {
                    if (it.isEmpty()) activationUrl.resources.getString(
                        R.string.activation_url,
                        CoreApplication.config.baseDomain
                    )
                    else it
                }
            }

            override fun setSkipButtonVisibility(visible: Boolean) {
                skipButton.setVisible(visible)
            }

            override fun setRequestNewCodeEnabled(enable: Boolean) {
                requestNewCode.isEnabled = enable
                // When disabled, the button is dimmed to half opacity and the waiting notice is
                // shown; when enabled, the notice is set to INVISIBLE, which keeps its layout
                // space.
                requestNewCode.alpha = if (enable) 1f else 0.5f
                waitingNewCode.visibility =
                    if (enable) android.view.View.INVISIBLE else android.view.View.VISIBLE
            }

            override fun setLoginCode(code: String) {
                // Locale.ROOT keeps the case change the same on every device locale, so a Turkish
                // locale does not turn "i" into a dotted capital.
                activationCode.text = code.uppercase(Locale.ROOT)
            }
        }
    }

    interface ViewModel : Disposable {

        class Impl(
            view: View,
            withSkipButton: Boolean,
            private val activityHolder: ActivityHolder,
            private val authInteractorTv: AuthInteractorTv,
            private val screenAnalytics: ScreenAnalytics,
            private val schedulers: SchedulersSet,
        ) : BaseViewModel(), ViewModel {

            init {

                // when new code was generated we disable button for a minute
                val requestNewCodeDisabledTimer = PublishSubject.create<Boolean>()

                view.setSkipButtonVisibility(withSkipButton)

                activityHolder.visibilityState
                    .filter { it == ActivityHolder.VisibilityState.Visible }
                    .subscribe {
                        // Tracking fires again each time the activity becomes visible, not just
                        // once per view model.
                        screenAnalytics.trackScreen(Screen.SecondScreenLogin)
                    }
                    .let(::plusAssign)

                // debounce emits only after a full minute with no new value, and filterTrue lets
                // through only a true that has stayed unchanged that long. The false pushed back
                // here is dropped by filterTrue, so it cannot set off another timer.
                requestNewCodeDisabledTimer
                    .debounce(1, TimeUnit.MINUTES, schedulers.computation)
                    .filterTrue()
                    .subscribeNoErrors { requestNewCodeDisabledTimer.onNext(false) }
                    .let(::plusAssign)

                // debounce emits on the computation scheduler, so results are moved to the main
                // thread before touching views; distinctUntilChanged skips repeated identical
                // states.
                requestNewCodeDisabledTimer
                    .distinctUntilChanged()
                    .observeOn(schedulers.main)
                    .subscribeNoErrors { view.setRequestNewCodeEnabled(!it) }
                    .let(::plusAssign)

                // Skipping counts as a successful finish, while a system back press below ends
                // with Canceled.
                view.onSkipClicked
                    .subscribeNoErrors { activityHolder.finishWithResult(ActivityHolder.Result.Success) }
                    .let(::plusAssign)

                activityHolder.systemBackPressed
                    .subscribeNoErrors { activityHolder.finishWithResult(ActivityHolder.Result.Canceled) }
                    .let(::plusAssign)

                // startWith(Unit) requests the first code as soon as the view model is built. The
                // timer stream is seeded with false, so that first request is not blocked and
                // clicks pass only while the latest value is false.
                view.onRequestNewCodeClicked
                    .startWith(Unit)
                    .filterByLatestFrom(requestNewCodeDisabledTimer.startWith(false)) { it.not() }
                    .doOnNext {
                        // The flag is raised before the network call, so the button is disabled
                        // and the one-minute timer starts even if the request later fails.
                        requestNewCodeDisabledTimer.onNext(true)
                    }
                    .switchMap {
                        // switchMap drops a pending code request when a newer one starts, so only
                        // the latest code reaches the view.
                        authInteractorTv.generateLoginCode()
                    }
                    .observeOn(schedulers.main)
                    .subscribeNoErrors {
                        when (it) {
                            is NetworkResult.Success -> {
                                view.setLoginCode(it.data)
                            }
                            is NetworkResult.Error -> {
                                // A failed request is only logged; the button becomes usable again
                                // once the minute has passed.
                                DPLog.e(it.exception)
                            }
                        }
                    }
                    .let(::plusAssign)

                checkAuthByCode()
            }

            private fun checkAuthByCode() {
                // isChecking stops checks from overlapping: ticks are filtered out while it is
                // true. After a success it is never reset, so no further checks are sent.
                val isChecking = PublishSubject.create<Boolean>()
                val checkLoginCodeEntered = Observable.interval(
                    7,
                    TimeUnit.SECONDS,
                    schedulers.computation
                )

                checkLoginCodeEntered
                    .filterByLatestFrom(isChecking.startWith(false)) { it.not() }
                    .doOnNext {
                        isChecking.onNext(true)
                    }
                    .switchMap { authInteractorTv.checkLoginCodeEntered() }
                    .observeOn(schedulers.main)
                    .subscribeNoErrors {
                        when (it) {
                            is NetworkResult.Success -> {
                                activityHolder.finishWithResult(ActivityHolder.Result.Success)
                            }
                            else -> {
                                // Any result other than Success clears the flag, so the next
                                // seven-second tick sends a new check.
                                isChecking.onNext(false)
                            }
                        }
                    }
                    .let(::plusAssign)
            }
        }
    }
}
