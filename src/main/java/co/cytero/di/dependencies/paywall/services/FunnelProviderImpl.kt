/*
 * Adapts a Funnel to ExternalFunnelProvider for the paywall; each getter reads the wrapped funnel
 * when called rather than at construction.
 */
package co.cytero.di.dependencies.paywall.services

import co.cytero.core.api.model.Funnel
import co.cytero.videoapp.paywall.expose.dependencies.services.ExternalFunnelProvider

/**
 * The paywall's view of the consumer's funnel.
 */
class FunnelProviderImpl(private val funnel: Funnel) : ExternalFunnelProvider {

    override fun getTitle(): String = funnel.title

    override fun getPerks(): List<String> = funnel.features.toList()

    override fun getBundleId(): String = funnel.bundleId
}
