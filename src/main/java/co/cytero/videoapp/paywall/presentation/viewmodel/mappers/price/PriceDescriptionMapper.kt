/*
 * Chooses the paywall price text for each subscription by delegating to one of two injected
 * mappers according to hasTrial.
 */
package co.cytero.videoapp.paywall.presentation.viewmodel.mappers.price

import co.cytero.common.patterns.Mapper
import co.cytero.videoapp.paywall.domain.entities.PayWallSubscription

/**
 * The trial description when the subscription has a trial, the full price otherwise.
 */
class PriceDescriptionMapper(
    private val trialPriceDescriptionMapper: Mapper<PayWallSubscription, String>,
    private val fullPriceDescriptionMapper: Mapper<PayWallSubscription, String>
) : Mapper<PayWallSubscription, String> {

    override fun map(from: PayWallSubscription): String =
        if (from.hasTrial()) trialPriceDescriptionMapper.map(from) else fullPriceDescriptionMapper.map(from)
}

/**
 * A trial needs both a non-empty unit and a positive value. TrialDuration(7, "day") counts as a
 * trial, while TrialDuration(0, "day") and TrialDuration(7, "") do not. BuyTitleMapper uses the
 * same rule.
 */
internal fun PayWallSubscription.hasTrial(): Boolean =
    trialDuration.unit.isNotEmpty() && trialDuration.value > 0
