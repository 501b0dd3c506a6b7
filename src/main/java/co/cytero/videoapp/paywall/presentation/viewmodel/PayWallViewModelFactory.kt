/*
 * Builds the paywall view model from the interactor, the view-data and purchase-status mappers,
 * and the scheduler set. All four are injected once into this factory and shared by every
 * PayWallViewModel it creates.
 */
package co.cytero.videoapp.paywall.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.cytero.common.patterns.Mapper
import co.cytero.common.presentation.models.PresentationPurchaseStatus
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.videoapp.paywall.domain.entities.PayWallSubscriptionInfo
import co.cytero.videoapp.paywall.domain.interactor.PayWallInteractor
import co.cytero.videoapp.paywall.presentation.entities.PayWallViewData
import co.cytero.videoapp.services.purchase.PurchaseService
import javax.inject.Inject

class PayWallViewModelFactory @Inject constructor(
    private val interactor: PayWallInteractor,
    private val payWallMapper: Mapper<PayWallSubscriptionInfo, PayWallViewData>,
    private val billingPurchaseStatusMapper: Mapper<PurchaseService.PurchaseStatus, PresentationPurchaseStatus>,
    private val schedulers: SchedulersSet
) : ViewModelProvider.Factory {

    /**
     * modelClass is ignored and the result is cast unchecked, so callers must request
     * PayWallViewModel. Asking for another class fails with ClassCastException where the result is
     * used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        PayWallViewModel(interactor, payWallMapper, billingPurchaseStatusMapper, schedulers) as T
}
