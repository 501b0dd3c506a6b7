/*
 * Pairs a subscription record's trial length and trial unit into a TrialDuration with no checks or
 * conversion, so missing or odd values pass through as given.
 */
package co.cytero.videoapp.paywall.data.mappers

import co.cytero.common.patterns.Mapper
import co.cytero.videoapp.paywall.domain.entities.TrialDuration
import co.cytero.videoapp.paywall.expose.dependencies.network.entities.SubscriptionDto

internal class TrialDurationMapper : Mapper<SubscriptionDto, TrialDuration> {
    override fun map(from: SubscriptionDto): TrialDuration =
        TrialDuration(from.trialDuration, from.trialDurationUnit)
}
