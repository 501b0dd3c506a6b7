package co.cytero.common.data.subscription

/**
 * Why a receipt is sent: a new purchase, or a restore of an earlier one. type is the receipt's
 * "action" value.
 */
enum class SubscriptionAction(val type: String) {
    Purchase("purchase"),
    Restore("restore")
}
