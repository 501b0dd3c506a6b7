/*
 * Turns one subscription record from the network into the paywall's domain subscription. Its
 * fields are copied one for one, and the trial's length and unit go through the injected trial
 * mapper, which PayWallSubscriptionRepositoryModule supplies.
 */
package co.cytero.videoapp.paywall.data.mappers

import co.cytero.common.patterns.Mapper
import co.cytero.videoapp.paywall.domain.entities.PayWallSubscription
import co.cytero.videoapp.paywall.domain.entities.TrialDuration
import co.cytero.videoapp.paywall.expose.dependencies.network.entities.SubscriptionDto

internal class SubscriptionDtoMapper(
    private val trialDurationMapper: Mapper<SubscriptionDto, TrialDuration>
) : Mapper<SubscriptionDto, PayWallSubscription> {

    override fun map(from: SubscriptionDto): PayWallSubscription =
        PayWallSubscription(
            id = from.id,
            productId = from.productId,
            price = from.price,
            annualPrice = from.annualPrice,
            planType = from.planType,
            paymentFrequency = from.paymentFrequency,
            trialDuration = trialDurationMapper.map(from)
        )
}
