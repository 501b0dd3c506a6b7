/*
 * Sealed choice of a perk's style, highlighted or normal, each holding its title, so checks with
 * when stay exhaustive.
 */
package co.cytero.videoapp.paywall.presentation.entities

sealed class PerkStatus(
    open val title: String
) {
    data class Highlighted(
        override val title: String
    ) : PerkStatus(title)

    data class Normal(
        override val title: String
    ) : PerkStatus(title)
}
