package tv.powr.liveschedule.data.source

import co.cytero.common.cache.ICacheRepository
import co.cytero.core.data.network.NetworkResult
import io.reactivex.Scheduler
import io.reactivex.Single
import tv.powr.liveschedule.data.api.LiveScheduleApiService
import tv.powr.liveschedule.domain.LiveSchedule
import tv.powr.liveschedule.domain.source.LiveScheduleNetworkSource

/**
 * Loads the schedule on the given scheduler and puts every event into the cache, where the screens
 * that open an event look it up by uid.
 */
class CacheableLiveScheduleNetworkSource(
    private val service: LiveScheduleApiService,
    private val cacheRepository: ICacheRepository,
    private val scheduler: Scheduler
) : LiveScheduleNetworkSource {

    override fun requestLiveSchedule(assetId: String): Single<NetworkResult<List<LiveSchedule>>> =
        service.getLiveSchedule(assetId)
            .subscribeOn(scheduler)
            .doOnSuccess { result ->
                result.doIfSuccess { days ->
                    days.forEach { day -> day.events.forEach(cacheRepository::putItem) }
                }
            }
}
