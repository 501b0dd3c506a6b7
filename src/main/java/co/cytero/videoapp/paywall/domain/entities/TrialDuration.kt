package co.cytero.videoapp.paywall.domain.entities

/**
 * A trial of value units ("day", "week", "month"...); an empty unit means no trial.
 */
data class TrialDuration(
    val value: Int,
    val unit: String
)
