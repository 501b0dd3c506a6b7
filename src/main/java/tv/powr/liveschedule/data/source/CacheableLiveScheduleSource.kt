package tv.powr.liveschedule.data.source

import co.cytero.core.data.network.NetworkResult
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.Collections
import tv.powr.liveschedule.domain.LiveSchedule
import tv.powr.liveschedule.domain.LiveScheduleError
import tv.powr.liveschedule.domain.source.LiveScheduleDataSource
import tv.powr.liveschedule.domain.source.LiveScheduleNetworkSource
import tv.powr.liveschedule.domain.source.LiveScheduleSource

/**
 * The schedule from the stored copy, loaded from the network the first time an asset is asked for
 * and again on every refresh. A failed load is reported on error; when nothing is stored yet an
 * empty schedule is stored, so subscribers get an answer.
 */
class CacheableLiveScheduleSource(
    private val networkSource: LiveScheduleNetworkSource,
    private val dataSource: LiveScheduleDataSource
) : LiveScheduleSource {

    private val loadedAssets = Collections.synchronizedSet(mutableSetOf<String>())
    private val errors = PublishSubject.create<LiveScheduleError>()

    override val error: Observable<LiveScheduleError>? = errors

    override fun getLiveSchedule(assetId: String, isRefresh: Boolean): Observable<List<LiveSchedule>> {
        val load = if (isRefresh || assetId !in loadedAssets) load(assetId) else Completable.complete()
        return load.andThen(dataSource.getLiveSchedule(assetId))
    }

    private fun load(assetId: String): Completable =
        networkSource.requestLiveSchedule(assetId)
            .doOnSuccess { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        loadedAssets += assetId
                        dataSource.put(assetId, result.data)
                    }
                    is NetworkResult.Error -> onError(assetId, result.exception)
                }
            }
            .doOnError { onError(assetId, it) }
            .ignoreElement()
            .onErrorComplete()

    private fun onError(assetId: String, reason: Throwable) {
        if (assetId !in loadedAssets) {
            dataSource.put(assetId, emptyList())
        }
        errors.onNext(LiveScheduleError(assetId, reason))
    }
}
