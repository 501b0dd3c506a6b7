/*
 * Groups the paywall's title, price text, button label and perks into one Serializable value.
 */
package co.cytero.videoapp.paywall.presentation.entities

import java.io.Serializable

data class PayWallViewData(
    val title: String,
    val priceDescription: String,
    val buyButtonTitle: String,
    val perks: List<PerkStatus>
) : Serializable
