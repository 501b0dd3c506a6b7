/*
 * Wraps a nullable list of PurchasedSubscription items; null differs from empty.
 */
package co.cytero.core.api.model.response

import co.cytero.core.api.model.PurchasedSubscription

data class PurchasedBundlesResponse(val items: List<PurchasedSubscription>?)
