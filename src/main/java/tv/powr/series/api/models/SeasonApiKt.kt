/*
 * Keeps only the number and title of an API season.
 */
package tv.powr.series.api.models

import tv.powr.series.domain.models.Season

fun SeasonApi.toSeason(): Season = Season(number = number, title = title)
