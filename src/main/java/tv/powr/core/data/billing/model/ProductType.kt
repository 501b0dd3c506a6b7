package tv.powr.core.data.billing.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is both what the page receives in a Product and what it passes back as `type`.
 */
@Serializable
enum class ProductType(val value: String) {
    @SerialName("oneTimePurchase")
    OneTimePurchase("oneTimePurchase"),

    @SerialName("subscription")
    Subscription("subscription");

    companion object {
        /**
         * Null for a type the app does not know.
         */
        fun toProductType(type: String): ProductType? =
            entries.firstOrNull { it.value.equals(type, ignoreCase = true) }
    }
}
