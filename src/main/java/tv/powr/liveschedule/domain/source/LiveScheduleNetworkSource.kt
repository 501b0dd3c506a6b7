/*
 * Declares a one-shot request whose Single yields the asset's schedules wrapped in a
 * NetworkResult.
 */
package tv.powr.liveschedule.domain.source

import co.cytero.core.data.network.NetworkResult
import io.reactivex.Single
import tv.powr.liveschedule.domain.LiveSchedule

interface LiveScheduleNetworkSource {
    fun requestLiveSchedule(assetId: String): Single<NetworkResult<List<LiveSchedule>>>
}
