package tv.powr.liveschedule.data.api

import co.cytero.core.data.network.NetworkResult
import io.reactivex.Single
import tv.powr.liveschedule.domain.LiveSchedule

interface LiveScheduleApiService {

    /**
     * The live events of a schedule asset, one entry per day, days in order.
     */
    fun getLiveSchedule(assetId: String): Single<NetworkResult<List<LiveSchedule>>>
}
