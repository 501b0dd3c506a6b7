/*
 * Network shape of a subscription. Every field defaults to an empty string or zero, so an instance
 * can be built with no arguments.
 */
package co.cytero.videoapp.paywall.expose.dependencies.network.entities

data class SubscriptionDto(
    val id: String = "",
    val productId: String = "",
    val title: String = "",
    val description: String = "",
    val price: String = "",
    val annualPrice: String = "",
    val trialDuration: Int = 0,
    val trialDurationUnit: String = "",
    val planType: String = "",
    val paymentFrequency: String = ""
)
