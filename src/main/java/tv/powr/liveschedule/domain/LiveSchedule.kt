/*
 * Pairs a start date with the video items scheduled from it.
 */
package tv.powr.liveschedule.domain

import co.cytero.core.api.model.VideoItem
import org.joda.time.LocalDate

data class LiveSchedule(
    val startDate: LocalDate,
    val events: List<VideoItem>
)
