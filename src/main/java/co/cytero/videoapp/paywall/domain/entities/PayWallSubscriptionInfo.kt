package co.cytero.videoapp.paywall.domain.entities

/**
 * What the paywall shows: the funnel title, its perks and the funnel's subscription.
 */
data class PayWallSubscriptionInfo(
    val title: String,
    val perks: List<Perk>,
    val subscription: PayWallSubscription
)
