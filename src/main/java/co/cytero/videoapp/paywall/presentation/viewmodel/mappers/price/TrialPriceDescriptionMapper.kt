/*
 * Builds the trial price text by inserting the trial length, the unit and the full-price text into
 * paywall_trial_price_description.
 */
package co.cytero.videoapp.paywall.presentation.viewmodel.mappers.price

import co.cytero.common.patterns.Mapper
import co.cytero.core.data.platform.StringResources
import co.cytero.videoapp.R
import co.cytero.videoapp.paywall.domain.entities.PayWallSubscription

/**
 * "7 day free trial, then $9.99 per month": the trial followed by the full price.
 */
class TrialPriceDescriptionMapper(
    private val stringResources: StringResources
) : Mapper<PayWallSubscription, String> {

    private val fullPriceMapper = FullPriceDescriptionMapper(stringResources)

    /**
     * This method does not test hasTrial itself. As the module wires it, PriceDescriptionMapper
     * reaches it only when hasTrial holds.
     */
    override fun map(from: PayWallSubscription): String =
        stringResources.getString(
            R.string.paywall_trial_price_description,
            from.trialDuration.value,
            from.trialDuration.unit,
            fullPriceMapper.map(from)
        )
}
