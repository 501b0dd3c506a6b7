package co.cytero.videoapp.paywall.domain.entities

sealed class Perk {

    /**
     * The free trial of the subscription, duration units long.
     */
    data class Trial(val duration: Int, val unit: String) : Perk()

    /**
     * One of the funnel's features.
     */
    data class Default(val title: String) : Perk()
}
