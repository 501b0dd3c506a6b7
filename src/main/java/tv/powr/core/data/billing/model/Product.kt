/*
 * Serializable billing product with an id, type and price as text.
 */
package tv.powr.core.data.billing.model

import kotlinx.serialization.Serializable

@Serializable
data class Product(
    val id: String,
    val type: ProductType,
    val price: String
)
