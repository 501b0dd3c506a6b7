/*
 * Serves EPG models and single live channels for an asset, answering from an in-memory EpgCache
 * and loading from the API on a miss. Load failures come back as NetworkResult.Error rather than
 * as a failed Single. A per-asset timestamp, checked only in loadEpg, clears the whole cache once
 * it is older than half an hour, so refreshing one asset also drops other assets' cached data.
 */
package co.cytero.common.data.epg

import co.cytero.core.api.model.LiveChannel
import co.cytero.core.api.model.response.AdMob
import co.cytero.core.api.model.response.GetEpgResponse
import co.cytero.core.data.network.NetworkResult
import co.cytero.videoapp.api.CyteroApi
import co.cytero.videoapp.ui.adapter.epg.channels.EpgModel
import co.cytero.videoapp.ui.fragment.epg.AdConfig
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import tv.powr.koptional.None
import tv.powr.koptional.Some

/**
 * Will be removed after migration to new EPG. use: EpgSource
 */
@Deprecated(message = "Will be removed after migration to new EPG. use: EpgSource")
interface EpgRepository {
    fun loadEpg(assetId: String): Single<NetworkResult<EpgModel>>

    fun getLiveChannel(assetId: String, uid: String): Single<NetworkResult<LiveChannel>>

    class Impl(private val microsite: String, private val cyteroApi: CyteroApi) : EpgRepository {
        companion object {
            /**
             * Cache lifetime in milliseconds: 30 × 60 × 1000 = 1,800,000.
             */
            const val HALF_HOUR = 30 * 60 * 1000L
        }

        private val timestamps = ConcurrentHashMap<String, Long>()
        private val cache = EpgCache()

        override fun loadEpg(assetId: String): Single<NetworkResult<EpgModel>> {
            // Runs when loadEpg is called, not when the Single is subscribed, so the cache can be
            // cleared before any subscriber exists.
            checkRefreshTIme(assetId)
            return cache.getEpgModel(assetId).flatMap {
                when (it) {
                    is Some -> Single.just(NetworkResult.Success(it.value))
                    is None -> loadEpgAndCache(assetId)
                }
            }
        }

        override fun getLiveChannel(assetId: String, uid: String): Single<NetworkResult<LiveChannel>> {
            // Looks up by channel id only, whatever the assetId, and never checks the refresh
            // time, so channels stay cached until a loadEpg call clears them.
            return cache.get(uid).flatMap {
                when (it) {
                    is Some -> Single.just(NetworkResult.Success(it.value))
                    is None -> loadChannelAndCache(assetId, uid)
                }
            }
        }

        private fun checkRefreshTIme(assetId: String) {
            // An asset that was never loaded counts as time 0, so its first call always refreshes;
            // for example, loaded at 1,000,000 ms and called at 2,900,000 ms, 2,800,000 <
            // 2,900,000 and the cache is cleared.
            val lastLoadTime = timestamps[assetId] ?: 0
            val now = Date().time
            val needsToRefresh = lastLoadTime + HALF_HOUR < now
            if (needsToRefresh) {
                timestamps[assetId] = now
                cache.clearCache()
            }
        }

        // Fetches on the io scheduler, caches the built model under assetId, and turns any error
        // into NetworkResult.Error.
        private fun loadEpgAndCache(assetId: String) =
            cyteroApi.loadEpg(microsite, assetId)
                .subscribeOn(Schedulers.io())
                .map {
                    // A null showAllChannels or hideChannelNumbers counts as false, and the ad
                    // config is set only when an ad unit id exists.
                    EpgModel(
                        categories = it.categories,
                        channels = it.liveChannels,
                        showAllChannels = it.showAllChannels == true,
                        hideChannelNumbers = it.hideChannelNumbers == true,
                        adConfig = mapAdConfig(it.adMob),
                    )
                }
                .doOnSuccess { epg -> cache.put(assetId, epg) }
                .map<NetworkResult<EpgModel>> { NetworkResult.Success(it) }
                .onErrorReturn { NetworkResult.Error(it) }

        private fun mapAdConfig(adMob: AdMob?): AdConfig? {
            val adUnitId = adMob?.config?.adUnitId ?: return null
            return AdConfig(adUnitId)
        }

        private fun loadChannelAndCache(assetId: String, uid: String) =
            loadEpgAndCache(assetId)
                .map {
                    // Reuses a full EPG load and picks the channel whose id equals uid; if none
                    // matches, first throws and the following onErrorReturn yields
                    // NetworkResult.Error, while non-success results are passed on by cast.
                    when (it) {
                        is NetworkResult.Success -> NetworkResult.Success(it.data.channels.first { it.channelId == uid })
                        else -> it as NetworkResult<LiveChannel>
                    }
                }
                .onErrorReturn { NetworkResult.Error(it) }
    }
}
