/*
 * Maps a series' seasons and episodes from SeriesRepository into row and card view data, delivered
 * on schedulers.main, with any failed NetworkResult shown as an empty list. episodes(...) also
 * records each item it emits in the episodes map, which onEpisodeLongClicked reads, so a long
 * press works only on cards already loaded. A click fetches the series from IDataRepository and
 * passes it to the router. That subscription is handed to plusAssign from the ViewModel delegate.
 */
package tv.powr.series.tv.seasons

import co.cytero.common.cache.ICacheRepository
import co.cytero.common.data.IDataRepository
import co.cytero.common.patterns.hash64Bit
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.VideoGroup
import co.cytero.core.api.model.VideoItem
import co.cytero.core.data.network.NetworkResult
import co.cytero.core.data.platform.StringResources
import co.cytero.core.util.DPLog
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.viewmodel.contextmenu.ContextVideoItem
import co.cytero.videoapp.ui.viewmodel.contextmenu.MenuRouter
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import tv.powr.arch.BaseViewModel
import tv.powr.arch.ViewModel
import tv.powr.core.ui.adapters.ThumbnailViewData
import tv.powr.series.domain.SeriesRepository
import tv.powr.series.tv.DetailsRouter

/**
 * The seasons of a series and their episodes. A click plays the episode; a long press opens the
 * context menu for it.
 */
class SeasonsViewModel(
    private val repository: SeriesRepository,
    private val dataRepository: IDataRepository,
    private val cacheRepository: ICacheRepository,
    private val schedulers: SchedulersSet,
    private val router: DetailsRouter,
    private val menuRouter: MenuRouter,
    private val stringResources: StringResources,
    disposables: CompositeDisposable,
    private val seriesUid: String,
    private val channelUid: String
) : ViewModel by BaseViewModel(disposables) {

    /**
     * The episodes loaded so far, by uid, so clicks find the item behind a card.
     */
    private val episodes = mutableMapOf<String, VideoItem>()

    /**
     * Resolved on first use like the extras' channel: the cached channel with channelUid, or the
     * search channel.
     */
    private val channel: Channel by lazy {
        (cacheRepository.getChannels().find { it.channelId == channelUid } ?: Channel.SEARCH)
            .also { cacheRepository.putItem(it) }
    }

    /**
     * The seasons in the server's order; a failed load counts as none. A season without a title
     * gets "Season <number>".
     */
    val seasons: Observable<List<SeasonViewData>> = repository.getSeasons(seriesUid)
        .map { result ->
            if (result is NetworkResult.Success) {
                // For example, Season(3, null) becomes SeasonViewData(3L, season_number formatted
                // with 3). A title that is present, even an empty one, is kept as it is.
                result.data.map { season ->
                    SeasonViewData(
                        season.number.toLong(),
                        season.title ?: stringResources.getString(R.string.season_number, season.number)
                    )
                }
            } else {
                // Any result that is not a Success gives an empty list, not an error.
                // distinctUntilChanged then drops repeats, such as two failures in a row.
                emptyList()
            }
        }
        .distinctUntilChanged()
        .observeOn(schedulers.main)

    /**
     * The episode cards of one season; a failed load gives none.
     */
    fun episodes(season: SeasonViewData): Observable<List<ThumbnailViewData>> =
        repository.getEpisodes(seriesUid, season.number.toInt(), false)
            .map { result ->
                if (result is NetworkResult.Success) {
                    // Each card carries a 64-bit hash of the uid and the uid itself, and the click
                    // handlers look cards up by that uid. Each episode is stored in the map as it
                    // is mapped, replacing any earlier item with the same uid.
                    result.data.map { episode ->
                        ThumbnailViewData(
                            hash64Bit(episode.uid),
                            episode.uid,
                            episode.title ?: "",
                            season.title,
                            null,
                            episode.thumbnail,
                            false
                        ).also { episodes[episode.uid] = episode }
                    }
                } else {
                    // A failure leaves the map untouched, so cards from earlier loads still open
                    // menus.
                    emptyList()
                }
            }
            .observeOn(schedulers.main)

    /**
     * The series is fetched anew on every click. An error is only logged, so that click then leads
     * nowhere.
     */
    fun onEpisodeClicked(episode: ThumbnailViewData) {
        plusAssign(
            dataRepository.getSeries(seriesUid)
                .observeOn(schedulers.main)
                .subscribe({ series -> router.watchEpisode(series, episode.uid, channelUid) }, { DPLog.e(it) })
        )
    }

    /**
     * An uid that no successful episodes load has emitted returns silently. The item is cached
     * before the menu opens, and the first long press resolves the lazy channel.
     */
    fun onEpisodeLongClicked(episode: ThumbnailViewData) {
        val item = episodes[episode.uid] ?: return
        cacheRepository.putItem(item)
        menuRouter.showMenu(ContextVideoItem(channel as VideoGroup, item))
    }

    /**
     * Holds the dependencies shared by every SeasonsViewModel. create adds the per-screen series
     * and channel uids and, unless one is given, a new CompositeDisposable.
     */
    class Factory(
        private val repository: SeriesRepository,
        private val dataRepository: IDataRepository,
        private val cacheRepository: ICacheRepository,
        private val schedulers: SchedulersSet,
        private val router: DetailsRouter,
        private val menuRouter: MenuRouter,
        private val stringResources: StringResources
    ) {
        fun create(
            disposables: CompositeDisposable = CompositeDisposable(),
            seriesUid: String,
            channelUid: String
        ): SeasonsViewModel = SeasonsViewModel(
            repository,
            dataRepository,
            cacheRepository,
            schedulers,
            router,
            menuRouter,
            stringResources,
            disposables,
            seriesUid,
            channelUid
        )
    }
}
