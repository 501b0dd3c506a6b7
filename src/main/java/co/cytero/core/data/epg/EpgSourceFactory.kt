/*
 * Builds the guide source for one EPG id. Each new timeline triggers a fetch, the answer is
 * converted into categories, and the outcome is split into a stream of guides and a stream of
 * errors.
 */
package co.cytero.core.data.epg

import co.cytero.core.data.network.NetworkResult
import io.reactivex.Observable

interface EpgSourceFactory {

    fun create(epgId: String): EpgSource

    class Impl(
        private val epgApiService: EpgApiService,
        private val timelineProvider: TimelineProvider,
        private val epgConverter: EpgConverter
    ) : EpgSourceFactory {

        /**
         * Each call builds a new Source with its own shared stream, so two calls for the same id
         * fetch separately.
         */
        override fun create(epgId: String): EpgSource = Source(epgId)

        /**
         * The guide is fetched again with each new timeline (every half hour), so programmes move on
         * with the clock. All subscribers share one fetch; the last result is replayed to late ones.
         */
        private inner class Source(epgId: String) : EpgSource {

            // switchMapSingle drops a fetch still running when the next timeline arrives, so an
            // older answer never replaces a newer one.
            private val results: Observable<Result> = timelineProvider.timeline
                .switchMapSingle { timeline ->
                    epgApiService.fetchEpg(epgId).map { response ->
                        when (response) {
                            is NetworkResult.Error -> Result.Failed(EpgSource.Error.Network)
                            is NetworkResult.Success -> {
                                val data = response.data
                                // Missing categories or live channels count as empty lists, and a
                                // missing showAllChannels counts as false.
                                val categories = epgConverter.convertToCategories(
                                    data.categories.orEmpty(),
                                    data.liveChannels.orEmpty(),
                                    data.showAllChannels ?: false
                                )
                                // For example, a guide whose converted categories come back empty
                                // is reported as Error.Empty rather than as an Epg with no
                                // categories.
                                if (categories.isEmpty()) {
                                    Result.Failed(EpgSource.Error.Empty)
                                } else {
                                    Result.Loaded(EpgSource.Epg(timeline, categories, data.hideChannelNumbers ?: false))
                                }
                            }
                        }
                    }
                }
                .replay(1)
                .refCount()

            // epg and error filter the same shared results, so each fetch lands on exactly one of
            // them.
            override val epg: Observable<EpgSource.Epg> =
                results.ofType(Result.Loaded::class.java).map { it.epg }

            override val error: Observable<EpgSource.Error> =
                results.ofType(Result.Failed::class.java).map { it.error }
        }

        private sealed class Result {
            class Loaded(val epg: EpgSource.Epg) : Result()
            class Failed(val error: EpgSource.Error) : Result()
        }
    }
}
