package tv.powr.series.tv.seasons

/**
 * One season row of the details screen; number is the season's number and the row id.
 */
data class SeasonViewData(
    val number: Long,
    val title: String
)
