/*
 * Groups the values of one purchase in one immutable value with field-based equality.
 */
package co.cytero.core.billing

data class PurchaseData(
    val sku: String,
    val originalJson: String,
    val signature: String,
    val token: String,
    val isAcknowledged: Boolean
)
