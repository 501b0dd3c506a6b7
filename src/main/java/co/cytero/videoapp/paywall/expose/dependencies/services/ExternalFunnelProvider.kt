package co.cytero.videoapp.paywall.expose.dependencies.services

/**
 * The consumer's funnel: paywall title, perk names and the bundle it sells.
 */
interface ExternalFunnelProvider {
    fun getTitle(): String
    fun getPerks(): List<String>
    fun getBundleId(): String
}
