/*
 * Serializable request naming a bundle, its platform bundle id and a ProductType.
 */
package tv.powr.core.data.billing.model

import kotlinx.serialization.Serializable

@Serializable
data class PurchaseRequest(
    val bundleId: String,
    val platformBundleId: String,
    val type: ProductType
)
