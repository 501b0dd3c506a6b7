/*
 * Builds the display state for one movie or series description and handles its play, trailer and
 * watch-later actions. On construction it loads the content item once. It then combines that
 * item's view data with live streams for watch-later availability and saved status, resume
 * progress, season availability and trailer presence into one state. That state is published on
 * the main scheduler through a subject that starts as Loading and switches to Error if loading or
 * combining fails. Each click handler starts its own subscription, adds it to the shared
 * disposables and navigates through the router.
 */
package tv.powr.series.tv.description

import co.cytero.common.data.IDataRepository
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.api.model.Season
import co.cytero.core.api.model.VideoItem
import co.cytero.core.data.PermissionsProvider
import co.cytero.core.data.auth.SessionTypeSource
import co.cytero.core.data.entity.VideoId
import co.cytero.core.data.network.NetworkResult
import co.cytero.core.data.platform.StringResources
import co.cytero.core.data.watchlater.WatchLaterSource
import co.cytero.videoapp.R
import co.cytero.videoapp.repositories.progress.VideoHistoryProgressRepository
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import tv.powr.arch.BaseViewModel
import tv.powr.arch.ViewModel
import tv.powr.koptional.Some
import tv.powr.koptional.toOptional
import tv.powr.series.domain.SeriesRepository
import tv.powr.series.tv.DetailsRouter

class ContentDescriptionViewModel(
    private val dataRepository: IDataRepository,
    private val seriesRepository: SeriesRepository,
    private val permissionsProvider: PermissionsProvider,
    private val watchLaterSource: WatchLaterSource,
    private val historyProgressRepository: VideoHistoryProgressRepository,
    private val sessionSource: SessionTypeSource,
    private val stringResources: StringResources,
    private val router: DetailsRouter,
    private val schedulers: SchedulersSet,
    private val disposables: CompositeDisposable,
    private val contentUid: String,
    private val channelUid: String,
    private val isMovie: Boolean
) : ViewModel by BaseViewModel(disposables) {

    /**
     * Both defaults are false, meaning watch later is hidden and not saved; this value is used
     * when the permission is off or the content is a series.
     */
    private data class WatchLaterState(val isEnabled: Boolean = false, val isSaved: Boolean = false)

    /**
     * switchMap drops the previous saved-list subscription each time the permission flips, so a
     * revoked permission immediately yields the default state. Series never offer watch later,
     * even when it is permitted.
     */
    private val watchLaterState: Observable<WatchLaterState> =
        permissionsProvider
            .isWatchLaterEnabled
            .switchMap { isEnabled ->
                if (isMovie && isEnabled) watchLaterSource
                    .content
                    .map { saved -> saved.any { it.uid == contentUid } }
                    .map { isSaved -> WatchLaterState(isEnabled = true, isSaved = isSaved) }
                else Observable.just(WatchLaterState())
            }

    /**
     * startWith emits once right away so combineLatest is not held back until the first reload.
     * Each reload then re-reads progress synchronously. For example, a half-watched movie yields
     * true and the label becomes Resume, while finished or absent progress yields false.
     */
    private val historySavedState =
        historyProgressRepository.reloaded()
            .map { Unit }
            .startWith(Unit)
            .map {
                val state = historyProgressRepository.getProgressState(VideoId(contentUid))
                state != null && !state.isFinished
            }

    /**
     * lazy delays the seasons request until observeState first uses it. Only a successful result
     * with at least one season shows the play button; any other network result hides it.
     */
    private val playButtonState by lazy {
        if (isMovie) Observable.just(true)
        else seriesRepository.getSeasons(contentUid)
            .map { result ->
                if (result is NetworkResult.Success) result.data.isNotEmpty() else false
            }
    }

    /**
     * getExtras already turns errors into an empty list, so a failed extras request hides the
     * trailer button. startWith(false) lets state appear before extras arrive.
     */
    private val extrasState =
        getExtras()
            .map { extras -> extras.any { it.isTrailer } }
            .startWith(false)

    /**
     * The subject replays the latest state to each new subscriber and starts with Loading.
     */
    private val _state: BehaviorSubject<ContentDescriptionState> =
        BehaviorSubject.createDefault(ContentDescriptionState.Loading)
    val state: Observable<ContentDescriptionState> = _state

    /**
     * Kotlin runs property initializers and init in textual order, so the streams above already
     * exist when this runs. Any failure, including a missing title, ends the stream with a single
     * Error state. distinctUntilChanged drops a new state that equals the previous one.
     */
    init {
        getContent()
            .toObservable()
            .switchMap<ContentDescriptionState>(this::observeState)
            .onErrorReturnItem(ContentDescriptionState.Error)
            .distinctUntilChanged()
            .observeOn(schedulers.main)
            .subscribe(_state::onNext)
            .also { plusAssign(it) }
    }

    /**
     * combineLatest waits until every source has emitted once, so the state stays Loading until
     * watch-later and play-button values arrive. The label prefers Resume over the movie or series
     * play text. The saved flag is reported only while watch later is enabled.
     */
    private fun observeState(item: VideoItem): Observable<ContentDescriptionState.Data> {
        return Observable
            .combineLatest(
                Observable.fromCallable { item.toViewData(isMovie) },
                watchLaterState,
                historySavedState,
                playButtonState,
                extrasState,
                { viewData, watchLaterState, isSavedInHistory, isPlayVisible, isTrailerVisible ->
                    ContentDescriptionState.Data(
                        viewData,
                        if (isSavedInHistory) stringResources.getString(R.string.resume)
                        else if (isMovie) stringResources.getString(R.string.play_movie)
                        else stringResources.getString(R.string.play_series),
                        isPlayVisible,
                        isTrailerVisible,
                        watchLaterState.isEnabled,
                        watchLaterState.isEnabled && watchLaterState.isSaved
                    )
                }
            )
    }

    /**
     * requireNotNull throws inside fromCallable when the title is null, and that surfaces as the
     * Error state. Year and duration values of zero or less become null. Duration uses integer
     * minutes, for example 5430 s / 60 = 90.
     */
    private fun VideoItem.toViewData(isMovie: Boolean): ContentViewData {
        val movieData = this.movieData
        return ContentViewData(
            title = requireNotNull(title),
            description = description,
            genre = movieData?.genres?.joinToString(" | "),
            releaseYear = movieData?.releaseYear?.takeIf { it > 0 }?.toString(),
            rating = movieData?.mpaa,
            duration = mContentDetails?.mDurationInSec?.takeIf { it > 0 }?.let { duration ->
                stringResources.getString(R.string.movie_duration, duration / 60)
            },
            createdBy = movieData?.creators?.joinToString(),
            directedBy = movieData?.directors?.joinToString(),
            starring = movieData?.cast?.joinToString(),
            poster = if (isMovie) moviePoster else poster,
            cover = if (isMovie) movieBackground else background
        )
    }

    /**
     * defer makes each subscription issue a fresh movie or series request.
     */
    private fun getContent(): Single<VideoItem> = Single.defer {
        if (isMovie) dataRepository.getMovie(contentUid)
        else dataRepository.getSeries(contentUid)
    }

    /**
     * Errors become an empty list, so callers see "no extras" rather than a failure.
     */
    private fun getExtras(): Observable<List<VideoItem>> {
        return Single
            .defer {
                if (isMovie) dataRepository.getMovieExtras(contentUid)
                else dataRepository.getSeriesExtras(contentUid)
            }
            .onErrorReturnItem(emptyList())
            .toObservable()
    }

    /**
     * take(1) reads the current session once. An unauthorized user is sent to login and nothing
     * else happens. The save-or-remove choice uses watchLaterSource.isSaved at the moment the item
     * arrives, and errors are ignored.
     */
    fun onWatchLaterClicked() {
        sessionSource
            .sessionType
            .take(1)
            .doOnNext { if (!it.isAuthorized) router.showLogin() }
            .filter { it.isAuthorized }
            .switchMap { getContent().toObservable() }
            .subscribe({ item ->
                if (watchLaterSource.isSaved(contentUid)) watchLaterSource.remove(item)
                else watchLaterSource.save(item)
            }, { })
            .also { plusAssign(it) }
    }

    fun onPlayClicked() {
        if (isMovie) openMovie()
        else openSeries()
    }

    /**
     * On an error the empty handler runs, so a failed load leaves the screen unchanged.
     */
    private fun openMovie() {
        dataRepository.getMovie(contentUid)
            .observeOn(schedulers.main)
            .subscribe({ movie ->
                router.watchMovie(movie, channelUid)
            }, { })
            .also { plusAssign(it) }
    }

    /**
     * The series is fetched first because its uid is needed to load episodes. The chosen episode
     * is paired with the series for the router.
     */
    private fun openSeries() {
        dataRepository.getSeries(contentUid)
            .flatMap { series ->
                dataRepository.getSeriesEpisodes(series.uid).map { series to getEpisodeForPlaybackStart(series, it) }
            }
            .observeOn(schedulers.main)
            .subscribe({ (series, episode) ->
                router.watchEpisode(series, episode.uid, channelUid)
            }, { })
            .also { plusAssign(it) }
    }

    /**
     * The progress entry stored under the series uid carries an id that is matched against episode
     * uids to resume that episode. Without unfinished progress, playback starts at the first
     * episode of the first non-empty season. This runs inside map, so any exception from first
     * reaches the empty error handler.
     */
    private fun getEpisodeForPlaybackStart(series: VideoItem, seasons: List<Season>): VideoItem {
        val seriesHistoryItem = historyProgressRepository.getProgressState(VideoId(series.uid))
        val episodeUid = if (seriesHistoryItem == null || seriesHistoryItem.isFinished) null
        else seasons.first { season -> season.episodes.any { it.uid == seriesHistoryItem.id } }
            .episodes
            .first { it.uid == seriesHistoryItem?.id }

        return episodeUid ?: seasons.first { it.episodes.isNotEmpty() }.episodes.first()
    }

    /**
     * Extras are requested again here rather than reused from extrasState. Only the first item
     * marked as trailer is opened, and an empty or failed list opens nothing.
     */
    fun onTrailerClicked() {
        getExtras()
            .map { extras -> extras.firstOrNull { it.isTrailer }.toOptional() }
            .filter { it is Some<*> }
            .observeOn(schedulers.main)
            .subscribe {
                router.watchTrailer((it as Some<*>).value as VideoItem, channelUid)
            }
            .also { plusAssign(it) }
    }

    /**
     * Holds the dependencies shared by all screens, so create needs only the per-screen content,
     * channel and type.
     */
    class Factory(
        private val dataRepository: IDataRepository,
        private val seriesRepository: SeriesRepository,
        private val permissionsProvider: PermissionsProvider,
        private val watchLaterSource: WatchLaterSource,
        private val historyProgressRepository: VideoHistoryProgressRepository,
        private val sessionSource: SessionTypeSource,
        private val stringResources: StringResources,
        private val router: DetailsRouter,
        private val schedulers: SchedulersSet
    ) {
        /**
         * By default each view model gets its own CompositeDisposable. Passing one in lets the
         * caller dispose these subscriptions together with others.
         */
        fun create(
            disposables: CompositeDisposable = CompositeDisposable(),
            contentUid: String,
            channelUid: String,
            isMovie: Boolean
        ): ContentDescriptionViewModel {
            return ContentDescriptionViewModel(
                dataRepository = dataRepository,
                seriesRepository = seriesRepository,
                permissionsProvider = permissionsProvider,
                watchLaterSource = watchLaterSource,
                historyProgressRepository = historyProgressRepository,
                sessionSource = sessionSource,
                stringResources = stringResources,
                router = router,
                schedulers = schedulers,
                disposables = disposables,
                contentUid = contentUid,
                channelUid = channelUid,
                isMovie = isMovie
            )
        }
    }
}
