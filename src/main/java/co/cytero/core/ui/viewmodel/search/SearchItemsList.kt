/*
 * Turns a search filter and a typed query into a paged list of view items, and sends the user's
 * taps back out as three ID streams. Filter changes and debounced query changes are written into
 * the mutable `filter` and `query` fields, and then the pager is reloaded. Each pager state is
 * combined with the lock-icon flag and the downloads stream, mapped to a `ListState`, and rendered
 * on the main scheduler. The pager's source lambda, the state mapping and the span-count update
 * all read those same two fields, so the fields must be set before `reload()` is called.
 */
package co.cytero.core.ui.viewmodel.search

import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.entity.VideoId
import co.cytero.core.data.entity.search.SearchItem
import co.cytero.core.data.network.service.SearchApiService
import co.cytero.core.data.platform.TimeDateFormatter
import co.cytero.core.data.platform.TimeProvider
import co.cytero.core.data.search.FiltersRepository.Filter
import co.cytero.core.data.video.LockIconEnabledSource
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.core.util.ScreenConfiguration
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.newChildDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import tv.powr.arch.Pager
import tv.powr.downloads.data.repository.DownloadRepository
import tv.powr.downloads.data.repository.getCurrentStatus
import tv.powr.downloads.domail.DownloadStatus
import tv.powr.pager.DefaultPager
import tv.powr.search.data.toPagerSource
import tv.powr.viewdata.VideoViewData

object SearchItemsList {

    /**
     * Holds the messages and item width for each result type; `Episodes` reuses the video item
     * width, and every type shares one error message.
     */
    enum class ViewItemsType(@StringRes val errorMessage: Int,
                             @StringRes val noItemsMessage: Int,
                             @DimenRes val itemWidth: Int) {
        Video(R.string.search_error,
                R.string.search_no_videos_found,
                R.dimen.search_item_width_video),
        Live(R.string.search_error,
                R.string.search_no_live_events_found,
                R.dimen.search_item_width_live_event),
        Movie(R.string.search_error,
                R.string.search_no_movies_found,
                R.dimen.search_item_width_movie),
        Series(R.string.search_error,
                R.string.search_no_series_found,
                R.dimen.search_item_width_series),
        Episodes(R.string.search_error,
                R.string.search_no_episodes_found,
                R.dimen.search_item_width_video);
    }

    /**
     * These are the states the view renders; `Nothing` is used for an idle screen with no query,
     * which is kept apart from `Empty`.
     */
    sealed class ListState {
        object Nothing : ListState()
        object Progress : ListState()
        data class Data(val data: List<VideoViewData>, val type: ViewItemsType?) : ListState()
        data class Error(@StringRes val message: Int?) : ListState()
        data class Empty(@StringRes val message: Int?) : ListState()
    }

    interface View {
        val selectedItem: Observable<VideoViewData>
        val needLoadMore: Observable<Unit>
        val retryAction: Observable<Unit>

        fun renderState(state: ListState)
        fun updateSpanCount(type: ViewItemsType?)
    }

    /**
     * Each of the three streams carries only the uid of the chosen item, wrapped in `VideoId`.
     */
    interface ViewModel : Disposable {

        val onMovieSelected: Observable<VideoId>
        val onSeriesSelected: Observable<VideoId>
        val onVideoSelected: Observable<VideoId>

        class Impl(private val view: View,
                   private val schedulers: SchedulersSet,
                   private val onConfigurationChange: Observable<ScreenConfiguration>,
                   currentFilter: Observable<Filter>,
                   private val currentQuery: Observable<String>,
                   private val timeProvider: TimeProvider,
                   private val timeDateFormatter: TimeDateFormatter,
                   private val lockIconEnabledSource: LockIconEnabledSource,
                   private val downloadRepository: DownloadRepository,
                   private val searchApiService: SearchApiService) : ViewModel, BaseViewModel() {

            private companion object {
                /**
                 * This debounce, in milliseconds, applies only to query changes; filter changes
                 * pass through right away.
                 */
                const val SEARCH_QUERY_CHANGES_DEBOUNCE = 500L
            }

            // These fields are null until the combined filter/query stream first emits; after that
            // they are written only in the subscription below.
            private var filter: Filter? = null
            private var query: String? = null

            override val onMovieSelected: PublishSubject<VideoId> = PublishSubject.create()
            override val onSeriesSelected: PublishSubject<VideoId> = PublishSubject.create()
            override val onVideoSelected: PublishSubject<VideoId> = PublishSubject.create()

            // The lambda reads `filter` and `query` each time it is invoked, so it sees whatever
            // values were last assigned.
            private val pager = DefaultPager(newChildDisposable()) {
                searchApiService.toPagerSource(filter, query)
            }

            init {
                // `combineLatest` emits nothing until both the filter and the debounced query have
                // emitted once. `distinctUntilChanged` compares `Pair`s by equality, so typing
                // "ab" and deleting back to "a" within 500 ms produces no new reload.
                plusAssign(Observables.combineLatest(
                        currentFilter,
                        currentQuery.debounce(SEARCH_QUERY_CHANGES_DEBOUNCE,
                                TimeUnit.MILLISECONDS, schedulers.computation)
                ) { newFilter, newQuery -> Pair(newFilter, newQuery) }
                        .distinctUntilChanged()
                        .subscribeNoErrors {
                            // The fields are assigned before `reload()` so that the pager source
                            // built afterwards uses the new pair.
                            filter = it.first
                            query = it.second

                            pager.reload()
                        })

                // A new lock-icon value or a new downloads emission re-maps the current pager
                // state without reloading, so lock and download badges refresh in place; the
                // mapping runs on the emitting thread, and only rendering is moved to main.
                plusAssign(Observables.combineLatest(
                        pager.state,
                        lockIconEnabledSource.lockIconEnabled,
                        downloadRepository.getDownloads()
                ) { pagerState, lockIconEnabled, downloads ->
                    val type = getViewItemsType(filter)
                    // A null or blank query, for example "   ", counts as no search, so the
                    // loading and empty states show `Nothing` instead of a spinner or a "no
                    // results" message.
                    val matches = query.isNullOrBlank()

                    when (pagerState) {
                        is Pager.State.Loading -> {
                            if (matches) {
                                ListState.Nothing
                            } else {
                                ListState.Progress
                            }
                        }
                        is Pager.State.Data -> {
                            val items = mapSearchItems(pagerState.data, lockIconEnabled)
                            // While more pages exist, a trailing `Progress` item is added as the
                            // last row of the list.
                            val extraItems = if (pagerState.hasMore) {
                                listOf(VideoViewData.Progress)
                            } else {
                                emptyList()
                            }

                            ListState.Data((items + extraItems), type)
                        }
                        is Pager.State.Defect -> {
                            val items = mapSearchItems(pagerState.data, lockIconEnabled)
                            // `Defect` keeps the pages already loaded and appends an `Error` row,
                            // whereas `Error` below replaces the whole list with one message.
                            ListState.Data((items + listOf(VideoViewData.Error)), type)
                        }
                        Pager.State.Empty -> {
                            if (matches) {
                                ListState.Nothing
                            } else {
                                // When the filter is not one of the five handled values, `type` is
                                // null and so is the message.
                                ListState.Empty(type?.noItemsMessage)
                            }
                        }
                        is Pager.State.Error -> {
                            ListState.Error(type?.errorMessage)
                        }
                    }
                }
                        .observeOn(schedulers.main)
                        .subscribeNoErrors(view::renderState))

                // Retry reloads from the start with the current filter and query; load-more
                // requests only the next page.
                plusAssign(view.needLoadMore.subscribeNoErrors { pager.loadNextPage() })
                plusAssign(view.retryAction.subscribeNoErrors { pager.reload() })

                // A `PosterViewData` whose content type is neither `Movie` nor `Series` emits
                // nothing. Episodes are mapped to `ThumbnailViewData`, so they go to
                // `onVideoSelected`.
                plusAssign(view.selectedItem
                        .observeOn(schedulers.main)
                        .subscribeNoErrors {
                            when (it) {
                                is VideoViewData.PosterViewData -> {
                                    if (it.contentType == VideoViewData.PosterViewData.ContentType.Movie) {
                                        onMovieSelected.onNext(VideoId(it.uid))
                                    } else if (it.contentType == VideoViewData.PosterViewData.ContentType.Series) {
                                        onSeriesSelected.onNext(VideoId(it.uid))
                                    }
                                }
                                is VideoViewData.ThumbnailViewData -> {
                                    onVideoSelected.onNext(VideoId(it.uid))
                                }
                                is VideoViewData.LiveEventViewData -> {
                                    onVideoSelected.onNext(VideoId(it.uid))
                                }
                                else -> Unit
                            }
                        })

                // The span count is recomputed from the current filter, which is still null if no
                // filter has arrived yet.
                plusAssign(onConfigurationChange
                        .observeOn(schedulers.main)
                        .subscribeNoErrors { view.updateSpanCount(getViewItemsType(filter)) })
            }

            // The downloads list passed to `combineLatest` is not used here; each item's status is
            // looked up by uid through `getCurrentStatus`, and the downloads emission only
            // triggers the re-map.
            private fun mapSearchItems(items: List<SearchItem>, lockIconEnabled: Boolean): List<VideoViewData> = items.map { item ->
                val downloadState = downloadRepository.getCurrentStatus(item.uid)

                when (item) {
                    is SearchItem.Movie -> {
                        VideoViewData.PosterViewData(
                                uid = item.uid,
                                title = item.title,
                                thumbnail = item.thumbnail,
                                isLockIconVisible = lockIconEnabled && !(item.freeToWatch ?: false),
                                isDownloaded = downloadState == DownloadStatus.Downloaded,
                                contentType = VideoViewData.PosterViewData.ContentType.Movie
                        )
                    }
                    is SearchItem.Series -> {
                        // Series posters never show a lock or a downloaded mark, whatever the flag
                        // or the download status.
                        VideoViewData.PosterViewData(
                                uid = item.uid,
                                title = item.title,
                                thumbnail = item.thumbnail,
                                isLockIconVisible = false,
                                isDownloaded = false,
                                contentType = VideoViewData.PosterViewData.ContentType.Series
                        )
                    }
                    is SearchItem.Video -> {
                        VideoViewData.ThumbnailViewData(
                                uid = item.uid,
                                title = item.title,
                                thumbnail = item.thumbnail,
                                isLockIconVisible = lockIconEnabled && !(item.freeToWatch ?: false),
                                isDownloaded = downloadState == DownloadStatus.Downloaded)
                    }
                    is SearchItem.Episode -> {
                        VideoViewData.ThumbnailViewData(
                                uid = item.uid,
                                title = item.title,
                                thumbnail = item.thumbnail,
                                isLockIconVisible = lockIconEnabled && !(item.freeToWatch ?: false),
                                isDownloaded = downloadState == DownloadStatus.Downloaded)
                    }
                    is SearchItem.LiveEvent -> {
                        // `isEnded` is checked first, so an ended event with a future start still
                        // shows `Ended`. A start earlier than `timeProvider.timestamp` shows
                        // `Live`. Any other start date is formatted with a medium date style and a
                        // short time style.
                        val specialTag = when {
                            item.isEnded -> VideoViewData.LiveEventViewData.StartDate.Ended
                            item.stateDateMillis < timeProvider.timestamp -> VideoViewData.LiveEventViewData.StartDate.Live
                            else -> VideoViewData.LiveEventViewData.StartDate.StatDate(timeDateFormatter
                                    .formatDateTime(item.stateDateMillis,
                                            TimeDateFormatter.Type.Medium,
                                            TimeDateFormatter.Type.Short))
                        }

                        VideoViewData.LiveEventViewData(
                                uid = item.uid,
                                title = item.title,
                                thumbnail = item.thumbnail,
                                isLockIconVisible = lockIconEnabled && !(item.freeToWatch ?: false),
                                date = specialTag
                        )
                    }
                }
            }
        }
    }

    /**
     * A null filter, or any filter not listed here, maps to null; callers then get null messages,
     * and `updateSpanCount` is passed null.
     */
    private fun getViewItemsType(filter: Filter?) = when (filter) {
        Filter.Movies -> ViewItemsType.Movie
        Filter.Series -> ViewItemsType.Series
        Filter.Videos -> ViewItemsType.Video
        Filter.LiveEvents -> ViewItemsType.Live
        Filter.Episodes -> ViewItemsType.Episodes
        else -> null
    }

}
