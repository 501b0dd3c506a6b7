package co.cytero.common.presentation.models

/**
 * A purchase status as screens show it: the finished states carry the message to show.
 */
sealed class PresentationPurchaseStatus {
    object Initiated : PresentationPurchaseStatus()
    object Cancelled : PresentationPurchaseStatus()
    data class Completed(val message: String) : PresentationPurchaseStatus()
    data class Failed(val message: String) : PresentationPurchaseStatus()
}
