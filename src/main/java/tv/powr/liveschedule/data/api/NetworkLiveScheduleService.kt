package tv.powr.liveschedule.data.api

import co.cytero.core.data.network.CommonPipelines
import co.cytero.core.data.network.NetworkResult
import co.cytero.videoapp.util.ApplicationSettings
import io.reactivex.Single
import org.joda.time.LocalDate
import tv.powr.liveschedule.domain.LiveSchedule

/**
 * Reads the schedule of the app's site. A day whose date cannot be read fails the whole result.
 */
class NetworkLiveScheduleService(
    private val api: LiveScheduleApi,
    private val pipelines: CommonPipelines,
    private val applicationSettings: ApplicationSettings
) : LiveScheduleApiService {

    override fun getLiveSchedule(assetId: String): Single<NetworkResult<List<LiveSchedule>>> =
        pipelines.resultPipe(api.getLiveSchedule(applicationSettings.microsite, assetId)) { days ->
            NetworkResult.Success(
                days.map { day -> LiveSchedule(LocalDate.parse(day.date), day.events.orEmpty()) }
            )
        }
}
