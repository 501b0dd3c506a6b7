/*
 * Handles a failed video load: the view model picks a reaction from the error's cause, and the
 * view shows a full-screen message with a back button. Payment errors route to the funnel, bundle
 * or login screen through the view model's subjects; other known causes just show the message.
 * Back, whether the system button or the view's own, finishes the activity, and disposing the view
 * model removes the view.
 */
package co.cytero.videoapp.ui.viewmodel.playback

import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import co.cytero.common.data.LoadUrlException
import co.cytero.core.api.model.Funnel
import co.cytero.core.data.auth.SessionTypeSource
import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.data.playback.queueController.PlaybackQueueController
import co.cytero.core.ui.viewmodel.bundles.BundleArgs
import co.cytero.core.ui.viewmodel.bundles.ContentMetadata
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.core.util.ActivityHolder
import co.cytero.extenstions.find
import co.cytero.extenstions.inflate
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R
import co.cytero.videoapp.data.DataProvider
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

object ErrorLoadingVideo {

    interface ViewModel : Disposable, AddDisposable {

        val onShowFunnelScreen: Observable<Unit>

        val onShowLoginScreen: Observable<Unit>

        val onShowBundlesScreen: Observable<BundleArgs>

        class Impl(
                private val view: View,
                activityHolder: ActivityHolder,
                error: PlaybackQueueController.State.Error,
                private val entity: PlayingVideoEntity,
                private val funnelProvider: FunnelProvider,
                private val sessionTypeSource: SessionTypeSource
        ) : BaseViewModel(), ViewModel {

            // BehaviorSubjects keep the last event, so a screen request made during init still
            // reaches observers that subscribe after construction.
            override val onShowFunnelScreen = BehaviorSubject.create<Unit>()
            override val onShowLoginScreen = BehaviorSubject.create<Unit>()
            override val onShowBundlesScreen = BehaviorSubject.create<BundleArgs>()

            init {
                // Registered first so disposing this view model also takes the error view off its
                // parent.
                this += Observables.doOnDispose { view.destroy() }
                this += Observable.merge(
                        activityHolder.systemBackPressed,
                        view.onBackClicked)
                        .subscribeNoErrors { activityHolder.activity?.finish() }
                // Any cause not matched here gets no reaction, and the view is never attached.
                when (val cause = error.error) {
                    is LoadUrlException.PaymentRequired.Bundle -> handleBundleRequired(cause)
                    is LoadUrlException.PaymentRequired.Rental -> handleRentalRequired(cause)
                    is LoadUrlException.Geoblocked -> view.showErrorMessage(cause.message)
                    is LoadUrlException.Unplayable -> view.showErrorMessage(cause.message)
                    is LoadUrlException.NetworkError -> view.showErrorMessage(cause.message)
                    is LoadUrlException.PaymentOptionsNotProvided -> view.showErrorMessage(cause.message)
                }
            }

            private fun handleBundleRequired(error: LoadUrlException.PaymentRequired.Bundle) {
                // A funnel takes precedence over the bundle list; the BundleArgs are built only
                // when no funnel exists.
                if (funnelProvider.funnel != null) {
                    onShowFunnelScreen.apply {
                        onNext(Unit)
                    }
                } else {
                    onShowBundlesScreen.apply {
                        // Episodes are labelled with their series title, anything else with the
                        // video's own title.
                        val series = if (entity is PlayingVideoEntity.Episode) entity.series.title
                                else entity.video.title
                        onNext(BundleArgs(error.bundleIds, error.recommendedBundleId,
                                error.productIds, error.playableId, ContentMetadata(series)))
                    }
                }
            }

            private fun handleRentalRequired(error: LoadUrlException.PaymentRequired.Rental) {
                // take(1) reads the current session type once; authorized users just see the
                // message, others are sent to login.
                this += sessionTypeSource.sessionType
                        .take(1)
                        .map { it.isAuthorized }
                        .subscribeNoErrors { isAuthorized ->
                            if (isAuthorized) {
                                view.showErrorMessage(error.message)
                            } else {
                                onShowLoginScreen.apply { onNext(Unit) }
                            }
                        }
            }
        }
    }

    interface View {

        fun destroy()

        val onBackClicked: Observable<Unit>

        fun showErrorMessage(message: String)

        class Impl(private val parent: ViewGroup) : View {

            // The layout is attached to parent only in showErrorMessage and detached in destroy.
            private val view = parent.inflate(R.layout.view_playback_error) as ViewGroup
            private val backButton = view.find<ImageButton>(R.id.back_button)
            private val error = view.find<TextView>(R.id.error)

            // Emits a Unit for each tap of the back button.
            override val onBackClicked = backButton.clicks()

            override fun showErrorMessage(message: String) {
                error.text = message
                parent.addView(view)
            }

            override fun destroy() {
                parent.removeView(view)
            }
        }
    }

    interface FunnelProvider {
        val funnel: Funnel?

        class Impl(private val data: DataProvider) : FunnelProvider {

            // Read from the consumer on each access, so the check in handleBundleRequired sees the
            // value at that moment.
            override val funnel
                get() = data.consumer.funnel
        }
    }
}
