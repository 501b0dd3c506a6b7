/*
 * Supplies the paywall's sellable subscriptions as a list that the Single emits once.
 */
package co.cytero.videoapp.paywall.domain.repositories

import co.cytero.videoapp.paywall.domain.entities.PayWallSubscription
import io.reactivex.Single

interface PayWallSubscriptionRepository {
    fun getSubscriptions(): Single<List<PayWallSubscription>>
}
