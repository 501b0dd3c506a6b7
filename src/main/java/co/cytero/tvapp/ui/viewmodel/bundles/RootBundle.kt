/*
 * Runs a bundle purchase screen that ends its activity with a result. The root view model reads
 * the session type once, then either shows the bundle list or starts the auth-by-code activity for
 * result. Picking a list item builds a purchase view model. List and purchase outcomes end the
 * activity through the activity holder with Success or Canceled. An AuthRequested marker saved in
 * instance state keeps auth from being requested again after recreation. System back finishes the
 * activity only while no purchase view model is held.
 */
package co.cytero.tvapp.ui.viewmodel.bundles

import android.app.Activity
import android.os.Parcel
import android.os.Parcelable
import android.view.ViewGroup
import androidx.annotation.StringRes
import co.cytero.core.data.auth.SessionTypeSource
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.core.util.ActivityHolder
import co.cytero.extenstions.rx2.newChildSwapDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.tvapp.domain.bundle.BundleTvDelegate
import co.cytero.tvapp.ui.activity.AuthByCodeActivity
import co.cytero.videoapp.R
import io.reactivex.disposables.Disposable

object RootBundle {

    /**
     * Sent as the extra when the list reports cancellation; it carries a string resource id and
     * parcels as a single int.
     */
    data class BundleResult(
            @StringRes val message: Int
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<BundleResult> {
                // Reads the one int that writeToParcel writes, so the two must stay in step.
                override fun createFromParcel(parcel: Parcel): BundleResult = BundleResult(parcel.readInt())
                override fun newArray(size: Int) = arrayOfNulls<BundleResult>(size)
            }
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(message)
        }
    }

    interface View {

        fun createBundleListView(): BundleList.View
        fun createPurchaseBundleView(): PurchaseBundle.View
        fun showAuthScreen(code: Int, withSkipButton: Boolean)

        /**
         * Both child views are built on the same parent ViewGroup. showAuthScreen casts the
         * parent's context to Activity, so a parent whose context is not an Activity throws
         * ClassCastException.
         */
        class Impl(private val parentView: ViewGroup) : View {

            override fun createBundleListView(): BundleList.View {
                return BundleList.View.Impl(parentView)
            }

            override fun createPurchaseBundleView(): PurchaseBundle.View {
                return PurchaseBundle.View.Impl(parentView.context)
            }

            override fun showAuthScreen(code: Int, withSkipButton: Boolean) {
                AuthByCodeActivity.startForResult(parentView.context as Activity, code, withSkipButton)
            }
        }
    }

    interface ViewModel : Disposable {

        class Impl(
                private val view: View,
                val activityHolder: ActivityHolder,
                private val factory: BundleViewModelFactory,
                sessionTypeSource: SessionTypeSource,
                tvDelegate: BundleTvDelegate
        ) : BaseViewModel(), RootBundle.ViewModel {

            private companion object {
                /**
                 * Used both to start the auth activity and to filter activityResult; the two uses
                 * must match or the result is ignored.
                 */
                const val AUTH_REQUEST_CODE = 198
            }

            val purchaseBundleViewModel = newChildSwapDisposable()
            private val bundleListViewModel = newChildSwapDisposable()

            init {
                // Null on first creation. It is non-null after recreation once auth has been
                // requested.
                val authRequested = activityHolder.loadInstanceState<AuthRequested>(KEY_ROOT_SCREEN_STATE)

                // Subscribed whatever authRequested is, so an auth result delivered after
                // recreation is still handled. Success shows the list with the video access check;
                // any other result cancels the whole flow.
                plusAssign(activityHolder.activityResult
                        .filter { it.requestCode == AUTH_REQUEST_CODE }
                        .subscribeNoErrors {
                            if (it.result == ActivityHolder.Result.Success) {
                                showBundleList(needCheckVideoAccess = true)
                            } else {
                                activityHolder.finishWithResult(ActivityHolder.Result.Canceled)
                            }
                        })

                // Auth is requested only once; after recreation the saved state skips it
                if (authRequested == null) {
                    // take(1) reacts to the first session value only, so later session changes do
                    // not show the list or the auth screen again.
                    plusAssign(sessionTypeSource.sessionType
                            .take(1)
                            .subscribeNoErrors { sessionType ->
                                if (sessionType.isAuthorized) {
                                    showBundleList(needCheckVideoAccess = false)
                                } else {
                                    // The marker is saved before the auth screen opens, so a
                                    // recreation while it is open skips this branch and waits for
                                    // the result instead.
                                    activityHolder.saveInstanceState(KEY_ROOT_SCREEN_STATE, AuthRequested())
                                    view.showAuthScreen(AUTH_REQUEST_CODE, tvDelegate.hasAuthSkipButton())
                                }
                            })
                }

                // While the purchase holder has disposables, back presses are filtered out here
                // and the activity stays open.
                plusAssign(activityHolder.systemBackPressed
                        .filter { !purchaseBundleViewModel.hasDisposables() }
                        .subscribeNoErrors {
                            activityHolder.finishWithResult(ActivityHolder.Result.Canceled)
                        })
            }

            private fun showBundleList(needCheckVideoAccess: Boolean) {
                // The list view model's subscriptions are added to the view model itself, so they
                // belong to whatever bundleListViewModel holds.
                bundleListViewModel.set {
                    factory.createBundleList(
                            view = view.createBundleListView(),
                            needCheckVideoAccess = needCheckVideoAccess
                    ).also { viewModel ->
                        viewModel += viewModel.onBundleItemSelected.subscribeNoErrors { bundle ->
                            purchaseBundleViewModel.set {
                                showPurchaseBundle(bundle)
                            }
                        }

                        viewModel += viewModel.onBundlePurchased.subscribeNoErrors {
                            activityHolder.finishWithResult(ActivityHolder.Result.Success)
                        }

                        viewModel += viewModel.onBundleCancelled.subscribeNoErrors {
                            // Cancelling from the list finishes the activity as Canceled, with the
                            // playback_failed_payment message as the extra.
                            activityHolder.finishWithResult(
                                    result = ActivityHolder.Result.Canceled,
                                    extra = BundleResult(R.string.playback_failed_payment)
                            )
                        }
                    }
                }
            }

            /**
             * Success finishes the whole activity. Cancelled and Failed only clear the purchase
             * holder, leaving the list in place; that holder is what the back filter checks.
             */
            fun showPurchaseBundle(item: BundleItemViewData): PurchaseBundle.ViewModel {
                return factory.createPurchaseBundle(view.createPurchaseBundleView(), item).also { purchaseViewModel ->
                    purchaseViewModel += purchaseViewModel.result.subscribeNoErrors { result ->
                        when (result) {
                            PurchaseBundle.Result.Success -> activityHolder.finishWithResult(ActivityHolder.Result.Success)
                            PurchaseBundle.Result.Cancelled,
                            PurchaseBundle.Result.Failed -> purchaseBundleViewModel.clear()
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared by loadInstanceState and saveInstanceState; changing it on one side only loses the
     * marker.
     */
    private const val KEY_ROOT_SCREEN_STATE = "root_screen_state"

    class AuthRequested : ActivityHolder.SaveInstanceState {

        override fun describeContents(): Int = 0

        /**
         * Writes one int that createFromParcel reads and discards; only whether the object is
         * present matters.
         */
        override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<AuthRequested> {
                override fun createFromParcel(parcel: Parcel): AuthRequested {
                    parcel.readInt()
                    return AuthRequested()
                }

                override fun newArray(size: Int) = arrayOfNulls<AuthRequested>(size)
            }
        }
    }
}
