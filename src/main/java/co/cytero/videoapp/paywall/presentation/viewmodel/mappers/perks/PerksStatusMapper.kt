/*
 * Turns domain perks into display statuses, keeping the list's order and size. A trial becomes a
 * highlighted line built from a localized string with its duration and capitalized unit. A default
 * perk becomes a normal line with its own title.
 */
package co.cytero.videoapp.paywall.presentation.viewmodel.mappers.perks

import co.cytero.common.patterns.Mapper
import co.cytero.core.data.platform.StringResources
import co.cytero.videoapp.R
import co.cytero.videoapp.paywall.domain.entities.Perk
import co.cytero.videoapp.paywall.presentation.entities.PerkStatus
import java.util.Locale

class PerksStatusMapper(
    private val stringResources: StringResources
) : Mapper<List<Perk>, List<PerkStatus>> {

    override fun map(from: List<Perk>): List<PerkStatus> = from.map { mapSingle(it) }

    private fun mapSingle(from: Perk): PerkStatus = when (from) {
        is Perk.Trial -> {
            // Uses the device's default locale, so "week" becomes "Week". An empty unit stays
            // empty, and a unit that is already capitalized is left unchanged.
            val unit = from.unit.replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
            }
            stringResources.getString(
                R.string.paywall_free_trial_perk,
                from.duration,
                unit
            )
                .let { PerkStatus.Highlighted(it) }
        }

        is Perk.Default -> PerkStatus.Normal(from.title)
    }
}
