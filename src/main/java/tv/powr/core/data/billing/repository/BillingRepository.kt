/*
 * Defines the billing operations a store backend must provide: fetching priced products of one
 * type by id, running a purchase from an Activity, and acknowledging or consuming a purchase by
 * its token, each returning a Result.
 */
package tv.powr.core.data.billing.repository

import android.app.Activity
import tv.powr.core.data.billing.model.Product
import tv.powr.core.data.billing.model.ProductType
import tv.powr.core.data.billing.model.Purchase

interface BillingRepository {
    val isEnabled: Boolean

    suspend fun getProducts(
        productType: ProductType,
        productIds: List<String>,
    ): Result<List<Product>>

    suspend fun purchase(
        activity: Activity,
        productId: String,
        productType: ProductType,
    ): Result<Purchase>

    suspend fun acknowledge(token: String): Result<Boolean>

    suspend fun consume(token: String): Result<Boolean>
}
