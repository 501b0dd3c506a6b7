/*
 * Declares writing schedule lists under an asset id and reading them back as an Observable.
 */
package tv.powr.liveschedule.domain.source

import io.reactivex.Observable
import tv.powr.liveschedule.domain.LiveSchedule

interface LiveScheduleDataSource {
    fun put(assetId: String,schedule: List<LiveSchedule>)
    fun getLiveSchedule(assetId: String): Observable<List<LiveSchedule>>
}
