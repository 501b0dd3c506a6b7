/*
 * Lists the kinds of async billing action, and each constant is serialized under its SerialName
 * string rather than its Kotlin name.
 */
package tv.powr.core.data.webApp.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class AsyncActionType {
    @SerialName("billing_getPrices")
    BillingGetPrices,

    @SerialName("billing_purchase")
    BillingPurchase,

    @SerialName("billing_confirmPurchase")
    BillingConfirmPurchase,
}
