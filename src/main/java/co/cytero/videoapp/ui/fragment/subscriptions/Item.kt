/*
 * Holds one subscription row: bundled channel ids, plan type, prices and a purchase flag,
 * serializable.
 */
package co.cytero.videoapp.ui.fragment.subscriptions

import java.io.Serializable

data class Item(val channels: List<String>,
                val planType: String,
                val price: String?,
                val annualPrice: String?,
                val isPurchase: Boolean = false) : Serializable {

    /**
     * Copies every field but isPurchase, which comes from the argument.
     */
    constructor(item: Item, isPurchase: Boolean) : this(item.channels, item.planType, item.price, item.annualPrice, isPurchase)
}
