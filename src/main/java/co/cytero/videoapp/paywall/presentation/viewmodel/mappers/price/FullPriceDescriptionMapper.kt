/*
 * Formats a subscription's full price according to its planType. Annual plans show annualPrice and
 * monthly plans show price, each with a localized period word, and any other plan type shows the
 * bare price.
 */
package co.cytero.videoapp.paywall.presentation.viewmodel.mappers.price

import co.cytero.common.patterns.Mapper
import co.cytero.core.api.model.Subscription
import co.cytero.core.data.platform.StringResources
import co.cytero.videoapp.R
import co.cytero.videoapp.paywall.domain.entities.PayWallSubscription

/**
 * "$9.99 per month", "$99.99 per year", or the bare price of a one-time purchase.
 */
class FullPriceDescriptionMapper(
    private val stringResources: StringResources
) : Mapper<PayWallSubscription, String> {

    /**
     * Only the fallback branch trims the price. A price of " $4.99 " with an unknown planType
     * becomes "$4.99", while the annual and monthly branches pass their price text as is.
     */
    override fun map(from: PayWallSubscription): String = when (from.planType) {
        Subscription.PLAN_ANNUAL ->
            stringResources.getString(R.string.paywall_price_per_period, from.annualPrice, stringResources.getString(R.string.per_year))
        Subscription.PLAN_MONTHLY ->
            stringResources.getString(R.string.paywall_price_per_period, from.price, stringResources.getString(R.string.per_month))
        else -> stringResources.getString(R.string.paywall_price, from.price.trim())
    }
}
