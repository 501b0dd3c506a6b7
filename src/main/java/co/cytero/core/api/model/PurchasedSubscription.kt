/*
 * Plain value with one bought subscription's details; the IDs, end date and both prices may be
 * null.
 */
package co.cytero.core.api.model

import java.util.Date

data class PurchasedSubscription(
    val id: String?,
    val purchaseId: String?,
    val title: String,
    val description: String,
    val isRecurring: Boolean,
    val purchaseStatus: String,
    val purchaseAvailableTo: Date?,
    val channels: List<String>,
    val planType: String,
    val type: String,
    val price: String?,
    val annualPrice: String?
)
