/*
 * Drives the player overlay while a channel's stream source loads. The view model requests the EPG
 * source for the channel and shares it between two subscriptions: one hides the loading indicator,
 * and one turns error results into a message on the error label. Both reach the screen through the
 * View interface. A successful result is turned into an unplayable error when the channel requires
 * login but user auth is disabled. When the delegate can handle bundled-video errors, a bundle
 * payment error is held back until bundleNotPurchased emits.
 */
package co.cytero.tvapp.ui.viewmodel.epg

import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes

import co.cytero.common.data.LoadUrlException
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.entity.AccessType
import co.cytero.core.data.entity.toVideoId
import co.cytero.core.data.platform.StringResources
import co.cytero.core.data.video.ContentSourceProvider
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.ViewUtils
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.tvapp.domain.bundle.BundleTvDelegate
import co.cytero.tvapp.ui.viewmodel.epg.viewdata.EpgViewData
import co.cytero.videoapp.R
import co.cytero.videoapp.util.ApplicationSettings

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

object EpgUrlLoader {
    interface ViewModel: Disposable, AddDisposable {
        val contentSource: Observable<ContentSourceProvider.Result>

        class Impl(view: View,
                   contentSourceProvider: ContentSourceProvider,
                   schedulers: SchedulersSet,
                   private val appSettings: ApplicationSettings,
                   private val stringResources: StringResources,
                   bundleTvDelegate: BundleTvDelegate,
                   bundleNotPurchased: Observable<Unit>,
                   private val channel: EpgViewData.Channel
        ): BaseViewModel(), ViewModel {

            // share() lets the two subscriptions made in init use one upstream request while they
            // stay subscribed, instead of each calling provideEpgSource again.
            override val contentSource = contentSourceProvider.provideEpgSource(channel.id)
                    .map { tryReturnUnplayable(it) }.toObservable().share()

            init {
                // The loading indicator is shown and the error is hidden before anything
                // subscribes, so this starting state is set before any result arrives.
                view.setLoadingVisibility(true)
                view.setErrorVisibility(false)

                // Hide the loading indicator once the view model is disposed
                this += Observables.doOnDispose { view.setLoadingVisibility(false) }

                // Any result, success or error, hides the loading indicator, because
                // subscribeNoErrors runs the lambda for each emitted item.
                this += contentSource.observeOn(schedulers.main)
                    .subscribeNoErrors { view.setLoadingVisibility(false) }

                val errorObservable: Observable<ContentSourceProvider.Result.Error> = contentSource.ofType(ContentSourceProvider.Result.Error::class.java)
                // Only when the delegate can handle bundled errors is a Bundle payment error
                // delayed, and it is then re-emitted each time bundleNotPurchased fires. A newer
                // error switches away from that wait. distinctUntilChanged then drops an error
                // equal to the one just shown, so repeated signals don't reset the label.
                this += errorObservable.switchMap { error: ContentSourceProvider.Result.Error ->
                    if(!bundleTvDelegate.canHandleBundledVideoError()) {
                       Observable.just(error)
                    } else when(error.reason) {
                        is LoadUrlException.PaymentRequired.Bundle ->
                            bundleNotPurchased.map { error }
                        else -> Observable.just(error)
                    }
                }
                    .distinctUntilChanged()
                    .observeOn(schedulers.main).subscribeNoErrors {
                        // A Bundle error shows the subscriptions title. PaymentOptionsNotProvided
                        // or Unplayable, including the one built by tryReturnUnplayable, shows the
                        // unplayable text. Anything else shows the generic EPG failure.
                        val errorRes = when(it.reason) {
                            is LoadUrlException.PaymentRequired.Bundle ->
                                R.string.subscriptions_for_channel_title

                            is LoadUrlException.PaymentOptionsNotProvided,
                            is LoadUrlException.Unplayable ->
                                R.string.playback_failed_unplayble

                            else -> R.string.epg_playback_failed
                        }

                        // The text is set before the label fades in, so the new message is what
                        // becomes visible.
                        view.setErrorText(errorRes)
                        view.setErrorVisibility(true)
                    }
            }

            // For example, a Success for a REQUIRES_LOGIN channel with isUserAuthEnabled false
            // becomes Error(Unplayable) carrying the channel's video id. Error results and other
            // access types are returned unchanged.
            private fun tryReturnUnplayable(result: ContentSourceProvider.Result): ContentSourceProvider.Result {
                if (result is ContentSourceProvider.Result.Success && !appSettings.isUserAuthEnabled && channel.accessType == AccessType.REQUIRES_LOGIN) {
                    val unplayable = LoadUrlException.Unplayable(stringResources.getString(R.string.playback_failed_unplayble), channel.id.toVideoId())

                    return ContentSourceProvider.Result.Error(unplayable)
                }

                return result
            }
        }
    }

    interface View {
        fun setLoadingVisibility(visible: Boolean)

        fun setErrorVisibility(visible: Boolean)

        fun setErrorText(@StringRes resId: Int)

        /**
         * Both views are looked up once by id when this is constructed, so the given layout must
         * contain player_loading_progress and player_error.
         */
        class Impl(view: android.view.View): View {
            private val progress = ViewUtils.find<ProgressBar>(view, R.id.player_loading_progress)
            private val error = ViewUtils.find<TextView>(view, R.id.player_error)

            override fun setLoadingVisibility(visible: Boolean) {
                ViewUtils.setVisibilityWithFade(progress, visible)
            }

            override fun setErrorVisibility(visible: Boolean) {
                ViewUtils.setVisibilityWithFade(error, visible)
            }

            override fun setErrorText(@StringRes resId: Int) = error.setText(resId)
        }
    }
}
