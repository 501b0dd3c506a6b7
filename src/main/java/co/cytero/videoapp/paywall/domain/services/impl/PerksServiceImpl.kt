/*
 * Builds the perk list for the paywall as a Single. An optional trial perk comes first, followed
 * by one default perk for each funnel perk name, in the given order.
 */
package co.cytero.videoapp.paywall.domain.services.impl

import co.cytero.videoapp.paywall.domain.entities.Perk
import co.cytero.videoapp.paywall.domain.entities.TrialDuration
import co.cytero.videoapp.paywall.domain.services.PerksService
import io.reactivex.Single

internal class PerksServiceImpl : PerksService {
    override fun createPerks(trialDuration: TrialDuration, perks: List<String>): Single<List<Perk>> =
        Single.just(mutableListOf<Perk>())
            .map { list ->
                createTrialPerk(trialDuration)?.let { perk -> list.add(perk) }
                perks.forEach { perkName -> list.add(Perk.Default(perkName)) }
                list
            }

    private fun createTrialPerk(trialDuration: TrialDuration): Perk? {
        // An empty unit means no trial, whatever the value, so value 7 with unit "" yields no
        // trial perk.
        if (trialDuration.unit.isEmpty()) {
            return null
        }
        return Perk.Trial(trialDuration.value, trialDuration.unit)
    }
}
