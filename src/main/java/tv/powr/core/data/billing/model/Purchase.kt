/*
 * Carries a purchase's token, receipt and signature as a kotlinx-serializable immutable value.
 */
package tv.powr.core.data.billing.model

import kotlinx.serialization.Serializable

@Serializable
data class Purchase(
    val token: String,
    val receipt: String,
    val signature: String
)
