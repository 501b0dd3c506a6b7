/*
 * Runs one in-app purchase for a bundle and reports how it ended. View.Impl shows a progress
 * overlay as soon as it is constructed, shows outcome messages as toasts, and removes the overlay
 * in destroy. ViewModel.Impl does all its work in init. It first subscribes to the purchase
 * service status, mapping each status to a Result on the main scheduler. Only then does it send
 * the purchase request, so statuses emitted after that subscription are caught. Callers listen to
 * result, and disposing the model also closes the view's overlay.
 */
package co.cytero.tvapp.ui.viewmodel.bundles

import android.content.Context

import co.cytero.common.patterns.Mapper
import co.cytero.common.presentation.models.PresentationPurchaseStatus
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.core.util.ActivityHolder
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R
import co.cytero.videoapp.services.purchase.PurchaseService
import co.cytero.videoapp.ui.util.AlertHelper

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

object PurchaseBundle {

    interface View {
        fun showSuccessMessage(message: String)
        fun showFailedMessage(message: String)
        fun destroy()

        class Impl(private val context: Context) : View {

            // The dialog appears on construction and cannot be cancelled by the user, so it stays
            // until destroy dismisses it.
            private val dialog =
                MaterialAlertDialogBuilder(context, R.style.ThemeProgressDialog)
                    .setCancelable(false)
                    .setView(R.layout.tv_view_overlay_progress)
                    .show().apply {
                        // Removing the window background leaves only the overlay layout visible.
                        window?.setBackgroundDrawable(null)
                    }

            override fun showSuccessMessage(message: String) = AlertHelper.toast(context, message)
            override fun showFailedMessage(message: String) = AlertHelper.toast(context, message)
            override fun destroy() = dialog.dismiss()
        }
    }

    enum class Result {
        Success,
        Failed,
        Cancelled
    }

    interface ViewModel : Disposable, AddDisposable {

        val result: Observable<Result>

        class Impl(
            private val view: View,
            activityHolder: ActivityHolder,
            schedulersSet: SchedulersSet,
            purchaseService: PurchaseService,
            purchaseStatusMapper: Mapper<PurchaseService.PurchaseStatus, PresentationPurchaseStatus>,
            bundleItem: BundleItemViewData
        ) : BaseViewModel(), ViewModel {

            // A PublishSubject does not replay, so a listener that subscribes after a status has
            // arrived misses that Result.
            override val result: Subject<Result> = PublishSubject.create()

            init {
                // The subscription is added to the view model's disposables, so dispose stops
                // status handling along with the model.
                this += purchaseService
                    .status
                    .map { purchaseStatusMapper.map(it) }
                    .observeOn(schedulersSet.main)
                    .subscribeNoErrors { result ->
                        when (result) {
                            // Initiated emits no Result; the overlay shown by the view already
                            // covers this state.
                            PresentationPurchaseStatus.Initiated -> {
                                // do nothing - the loading indicator is already shown
                            }
                            PresentationPurchaseStatus.Cancelled -> {
                                this.result.onNext(Result.Cancelled)
                            }
                            is PresentationPurchaseStatus.Completed -> {
                                // The message is shown before Success is emitted, so listeners
                                // reacting to Success run after the toast is requested.
                                view.showSuccessMessage(result.message)
                                this.result.onNext(Result.Success)
                            }
                            is PresentationPurchaseStatus.Failed -> {
                                view.showFailedMessage(result.message)
                                this.result.onNext(Result.Failed)
                            }
                        }
                    }

                // This uses the same "PRODUCT" check as BundleItemViewData.create. Only this
                // consumable request carries a video id, and requireNotNull throws
                // IllegalArgumentException when such an item has no playableId.
                val request = if (bundleItem.subscription.type == "PRODUCT") {
                    PurchaseService.PurchaseRequest.Consumable(
                        activity = activityHolder,
                        sku = bundleItem.subscription.productId,
                        bundleId = bundleItem.bundleId.id,
                        paymentFrequency = bundleItem.subscription.paymentFrequency,
                        videoId = requireNotNull(bundleItem.playableId).id
                    )
                } else {
                    PurchaseService.PurchaseRequest.NonConsumable(
                        activity = activityHolder,
                        sku = bundleItem.subscription.productId,
                        bundleId = bundleItem.bundleId.id,
                        paymentFrequency = bundleItem.subscription.paymentFrequency,
                    )
                }
                // The request is sent last, after the status subscription is in place.
                purchaseService.purchaseItem(request)
            }

            // The base disposal runs first, then the view's dialog is dismissed, whatever the
            // purchase outcome.
            override fun dispose() {
                super.dispose()
                view.destroy()
            }
        }
    }
}
