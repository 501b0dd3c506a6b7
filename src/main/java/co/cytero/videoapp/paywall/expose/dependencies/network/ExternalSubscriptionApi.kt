package co.cytero.videoapp.paywall.expose.dependencies.network

import co.cytero.videoapp.paywall.expose.dependencies.network.entities.SubscriptionDto
import io.reactivex.Single

/**
 * The bundles on sale, supplied by the app.
 */
interface ExternalSubscriptionApi {
    fun getSubscriptions(): Single<List<SubscriptionDto>>
}
