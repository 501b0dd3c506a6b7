/*
 * Turns a PayWallSubscriptionInfo into screen-ready PayWallViewData. The title passes through
 * unchanged, the subscription feeds both the price-description and buy-title mappers, and the perk
 * list goes to the perks mapper.
 */
package co.cytero.videoapp.paywall.presentation.viewmodel.mappers

import co.cytero.common.patterns.Mapper
import co.cytero.videoapp.paywall.domain.entities.PayWallSubscription
import co.cytero.videoapp.paywall.domain.entities.PayWallSubscriptionInfo
import co.cytero.videoapp.paywall.domain.entities.Perk
import co.cytero.videoapp.paywall.presentation.entities.PayWallViewData
import co.cytero.videoapp.paywall.presentation.entities.PerkStatus

class PayWallViewDataMapper(
    private val priceDescriptionMapper: Mapper<PayWallSubscription, String>,
    private val buyTitleMapper: Mapper<PayWallSubscription, String>,
    private val perksMapper: Mapper<List<Perk>, List<PerkStatus>>
) : Mapper<PayWallSubscriptionInfo, PayWallViewData> {

    /**
     * With the mappers the module wires in, the price text and the button label both test hasTrial
     * on the same subscription. They therefore always agree on whether a trial applies.
     */
    override fun map(from: PayWallSubscriptionInfo): PayWallViewData =
        PayWallViewData(
            title = from.title,
            priceDescription = priceDescriptionMapper.map(from.subscription),
            buyButtonTitle = buyTitleMapper.map(from.subscription),
            perks = perksMapper.map(from.perks)
        )
}
