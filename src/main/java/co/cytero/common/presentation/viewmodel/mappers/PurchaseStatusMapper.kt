/*
 * Turns the purchase service's status into the model a screen shows, taking the message for
 * finished purchases from string resources. Initiated and Cancelled carry no text.
 */
package co.cytero.common.presentation.viewmodel.mappers

import co.cytero.common.patterns.Mapper
import co.cytero.common.presentation.models.PresentationPurchaseStatus
import co.cytero.core.data.platform.StringResources
import co.cytero.videoapp.R
import co.cytero.videoapp.services.purchase.PurchaseService

/**
 * A store purchase the backend did not accept is shown as failed: it gives no access yet and is
 * sent again by restore purchases.
 */
class PurchaseStatusMapper(
    private val stringResources: StringResources
) : Mapper<PurchaseService.PurchaseStatus, PresentationPurchaseStatus> {

    /**
     * The when has no else branch, so this stops compiling until a new kind of status is mapped
     * here.
     */
    override fun map(from: PurchaseService.PurchaseStatus): PresentationPurchaseStatus = when (from) {
        PurchaseService.PurchaseStatus.Initiated -> PresentationPurchaseStatus.Initiated
        PurchaseService.PurchaseStatus.Cancelled -> PresentationPurchaseStatus.Cancelled
        // Failed carries no details, so every failed purchase shows the same message.
        PurchaseService.PurchaseStatus.Failed ->
            PresentationPurchaseStatus.Failed(stringResources.getString(R.string.purchase_failed))
        is PurchaseService.PurchaseStatus.Completed ->
            if (from.isSynchronized) {
                PresentationPurchaseStatus.Completed(stringResources.getString(R.string.purchase_completed))
            } else {
                PresentationPurchaseStatus.Failed(stringResources.getString(R.string.purchase_not_synchronized))
            }
    }
}
