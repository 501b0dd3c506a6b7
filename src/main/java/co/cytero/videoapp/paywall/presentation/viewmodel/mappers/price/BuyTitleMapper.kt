/*
 * Picks the buy button label: paywall_buy_trial when the subscription has a trial under hasTrial's
 * rule, and paywall_buy otherwise. For example, TrialDuration(0, "day") gives paywall_buy.
 */
package co.cytero.videoapp.paywall.presentation.viewmodel.mappers.price

import co.cytero.common.patterns.Mapper
import co.cytero.core.data.platform.StringResources
import co.cytero.videoapp.R
import co.cytero.videoapp.paywall.domain.entities.PayWallSubscription

class BuyTitleMapper(
    private val stringResources: StringResources
) : Mapper<PayWallSubscription, String> {

    override fun map(from: PayWallSubscription): String =
        stringResources.getString(if (from.hasTrial()) R.string.paywall_buy_trial else R.string.paywall_buy)
}
