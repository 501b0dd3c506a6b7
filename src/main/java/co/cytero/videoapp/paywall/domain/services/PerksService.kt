package co.cytero.videoapp.paywall.domain.services

import co.cytero.videoapp.paywall.domain.entities.Perk
import co.cytero.videoapp.paywall.domain.entities.TrialDuration
import io.reactivex.Single

interface PerksService {
    /**
     * The trial perk, when there is a trial, followed by one perk per name.
     */
    fun createPerks(trialDuration: TrialDuration, perks: List<String>): Single<List<Perk>>
}
