/*
 * Converts one core Subscription model into the paywall's SubscriptionDto, field by field.
 */
package co.cytero.di.dependencies.paywall.services.mappers

import co.cytero.common.patterns.Mapper
import co.cytero.core.api.model.Subscription
import co.cytero.videoapp.paywall.expose.dependencies.network.entities.SubscriptionDto

class SubscriptionMapper : Mapper<Subscription, SubscriptionDto> {

    override fun map(from: Subscription): SubscriptionDto =
        SubscriptionDto(
            id = from.id,
            productId = from.productId,
            title = from.title,
            description = from.description.orEmpty(),
            price = from.price.orEmpty(),
            annualPrice = from.annualPrice.orEmpty(),
            trialDuration = from.trialDuration,
            trialDurationUnit = from.trialDurationUnit.orEmpty(),
            planType = from.planType,
            paymentFrequency = from.paymentFrequency
        )
}
