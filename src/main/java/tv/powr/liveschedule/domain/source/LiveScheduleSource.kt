/*
 * Declares schedule lookup per asset, plus a nullable error stream kept apart from the schedule
 * stream.
 */
package tv.powr.liveschedule.domain.source

import io.reactivex.Observable
import tv.powr.liveschedule.domain.LiveSchedule
import tv.powr.liveschedule.domain.LiveScheduleError

interface LiveScheduleSource {

    /**
     * isRefresh defaults to false, so callers may pass only the asset id.
     */
    fun getLiveSchedule(assetId: String, isRefresh: Boolean = false): Observable<List<LiveSchedule>>

    val error: Observable<LiveScheduleError>?
}
