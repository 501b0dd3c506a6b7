package tv.powr.series.domain.models

/**
 * A season of a series as the seasons list gives it; its episodes are loaded by number.
 */
data class Season(
    val number: Int,
    val title: String?
)
