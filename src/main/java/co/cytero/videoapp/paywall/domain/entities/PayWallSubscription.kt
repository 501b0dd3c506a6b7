package co.cytero.videoapp.paywall.domain.entities

/**
 * A bundle the paywall can sell: id is the backend bundle id, productId the store product id.
 */
data class PayWallSubscription(
    val id: String,
    val productId: String,
    val price: String,
    val annualPrice: String,
    val planType: String,
    val paymentFrequency: String,
    val trialDuration: TrialDuration
)
