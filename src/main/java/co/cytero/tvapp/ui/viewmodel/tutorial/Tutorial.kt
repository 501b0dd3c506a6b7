/*
 * Shows a one-time tutorial notification on the TV browse screen. The view turns header selections
 * into Row values and header transitions into a focus flag. The view model combines the latest of
 * both and shows the notification only while the content rows are focused on a row other than
 * Settings or EPG. Once it has stayed visible for the full duration, it is hidden, the session
 * records it as shown, and the view model disposes itself.
 */
package co.cytero.tvapp.ui.viewmodel.tutorial

import android.widget.TextView
import androidx.leanback.app.BrowseSupportFragment
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.find
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.extenstions.setVisibilityWithFade
import co.cytero.tvapp.ui.BaseBrowseSupportFragment
import co.cytero.tvapp.ui.HeadersFragment
import co.cytero.tvapp.ui.MainFragment
import co.cytero.videoapp.R
import co.cytero.videoapp.data.Session
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

object Tutorial {
    interface ViewModel: Disposable {
        sealed class Row {
            object Epg: Row()
            object Settings: Row()
            object Another: Row()
        }

        fun bind(view: View)

        class Impl (
            private val schedulers: SchedulersSet
        ): BaseViewModel(), ViewModel {
            private companion object {
                /**
                 * The notification stays up for 10000 ms (ten seconds) before it is hidden and
                 * recorded as shown.
                 */
                private const val NOTIFICATION_DURATION = 10000L
            }

            override fun bind(view: View) {
                // If the notification was already recorded as shown, the view model is disposed at
                // once. Otherwise clear() runs before the new subscription is added on rebinding.
                if (Session.getInstance().wasTutorialNotificationShown()) dispose()
                else {
                    clear()
                    showNotification(view)
                }
            }

            private fun showNotification(view: View) {
                val subscription = Observable
                    .combineLatest(
                        view.rowFocused,
                        view.rowChanged
                    ) { isRowFocused, row -> isRowFocused && row != Row.Settings && row != Row.Epg }
                    .switchMap { shouldShowNotification ->
                        if (shouldShowNotification)
                                // This emits true immediately and false after 10000 ms, recording
                                // the notification as shown at that point. Losing focus or moving
                                // to Settings or EPG first makes switchMap cancel the timer, so
                                // nothing is recorded.
                                Observable.timer(NOTIFICATION_DURATION, TimeUnit.MILLISECONDS, schedulers.computation)
                                    .observeOn(schedulers.main)
                                    .doOnNext { Session.getInstance().trackTutorialNotificationShown() }
                                    .map { false }
                                    .startWith(true)
                        else Observable.just(false)
                    }
                    .distinctUntilChanged()
                    .observeOn(schedulers.main)
                    .subscribeNoErrors { shouldShow ->
                        view.setNotificationVisibility(shouldShow)
                        // Once the notification is recorded, the view model disposes itself after
                        // applying the hide, which ends both view streams.
                        if (Session.getInstance().wasTutorialNotificationShown())
                            dispose()
                    }
                plusAssign(subscription)
            }
        }
    }

    interface View {
        val rowChanged: Observable<ViewModel.Row>
        val rowFocused: Observable<Boolean>
        fun setNotificationVisibility(visible: Boolean)

        class Impl(
            view: android.view.View,
            fragment: BaseBrowseSupportFragment
        ): View {
            private val notification: TextView = view.find(R.id.tutorial_notification)
            // Each subscription installs its own header-selection interceptor and removes it when
            // cancelled. EPG and Settings rows map to their own values, and every other row maps
            // to Another.
            override val rowChanged = Observable.create<ViewModel.Row> { emitter ->
                val headersFragment = fragment.headersSupportFragment as HeadersFragment
                val selection =  HeadersFragment.OnInterceptHeaderViewSelection { _, row ->
                    emitter.onNext(
                        when (row) {
                            is MainFragment.EpgRow -> ViewModel.Row.Epg
                            is MainFragment.SettingsRow -> ViewModel.Row.Settings
                            else -> ViewModel.Row.Another
                        }
                    )
                }
                headersFragment.addOnInterceptHeaderViewSelection(selection)
                emitter.setCancellable { headersFragment.removeOnInterceptHeaderViewSelection(selection) }
            }
            // A headers transition toward hiding the headers means focus moves into the content
            // rows, so the flag is emitted as true at the start of the transition.
            override val rowFocused: Observable<Boolean> = Observable.create { emitter ->
                val listener = object : BrowseSupportFragment.BrowseTransitionListener() {
                    override fun onHeadersTransitionStart(withHeaders: Boolean) {
                        emitter.onNext(!withHeaders)
                    }
                }
                emitter.setCancellable { fragment.removeTransitionListener(listener) }
                fragment.addTransitionListener(listener)
            }

            override fun setNotificationVisibility(visible: Boolean) = notification.setVisibilityWithFade(visible)
        }
    }
}
