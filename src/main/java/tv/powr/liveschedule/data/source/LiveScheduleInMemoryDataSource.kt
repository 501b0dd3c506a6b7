package tv.powr.liveschedule.data.source

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentHashMap
import tv.powr.liveschedule.domain.LiveSchedule
import tv.powr.liveschedule.domain.source.LiveScheduleDataSource

/**
 * Keeps the last schedule of each asset for as long as the app runs. A subscriber gets the stored
 * schedule at once, if there is one, and every later put, on the given scheduler.
 */
class LiveScheduleInMemoryDataSource(
    private val scheduler: Scheduler
) : LiveScheduleDataSource {

    private val schedules = ConcurrentHashMap<String, BehaviorSubject<List<LiveSchedule>>>()

    override fun put(assetId: String, schedule: List<LiveSchedule>) {
        subject(assetId).onNext(schedule)
    }

    override fun getLiveSchedule(assetId: String): Observable<List<LiveSchedule>> =
        subject(assetId).hide().observeOn(scheduler)

    private fun subject(assetId: String): BehaviorSubject<List<LiveSchedule>> =
        schedules.getOrPut(assetId) { BehaviorSubject.create() }
}
