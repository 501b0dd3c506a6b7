/*
 * Describes a purchasable subscription plan with its product, prices, trial length, plan type,
 * payment frequency and channel ids. The companion holds string constants for plan types, payment
 * frequencies, the product type and a canceled status.
 */
package co.cytero.core.api.model

import java.io.Serializable

data class Subscription(
    val id: String,
    val productId: String,
    val title: String,
    val description: String?,
    val price: String?,
    val annualPrice: String?,
    val trialDuration: Int,
    val trialDurationUnit: String?,
    val planType: String,
    val paymentFrequency: String,
    val channels: Array<String>?,
    val type: String
) : Serializable {

    /**
     * Only id decides equality, so two instances with the same id but different titles or prices
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Subscription) {
            id == other.id
        } else {
            false
        }
    }

    /**
     * Mixes id, title, productId, description and planType with the usual multiply-by-31 step.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + productId.hashCode()
        // A null description is skipped rather than hashed as zero.
        description?.let { result = 31 * result + it.hashCode() }
        result = 31 * result + planType.hashCode()
        return result
    }

    override fun toString(): String {
        return "Subscription [title=$title, product=$productId, id=$id, planType=$planType]"
    }

    companion object {
        const val SUBSCRIPTION_TYPE_PRODUCT = "PRODUCT"

        @JvmStatic
        val PLAN_MONTHLY = "MONTHLY"

        @JvmStatic
        val PLAN_ANNUAL = "ANNUAL"

        @JvmStatic
        val PLAN_ONE_TIME = "ONE_TIME"

        @JvmStatic
        val FREQ_MONTHLY = "month"

        @JvmStatic
        val FREQ_ANNUAL = "year"

        @JvmStatic
        val FREQ_ONE_TIME = "single"

        @JvmStatic
        val STATUS_CANCELED = "canceled"
    }
}
