/*
 * Builds the rows of the details page from three view models made per view: description, extras
 * and, for series only, seasons. Each state stream replaces its part of the row set (detailsRow,
 * seasonRows, extrasRow) and then calls updateRows, which diffs the whole list into rowsAdapter.
 * Card clicks in season and extras rows go back to the matching view model, and the description
 * presenter's buttons call description's handlers. Router events are taken only while started and
 * open sign-in or the player. View subscriptions end in onDestroyView and router subscriptions in
 * onStop.
 */
package co.cytero.tvapp.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.DiffCallback
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.SinglePresenterSelector
import co.cytero.common.cache.ICacheRepository
import co.cytero.common.data.IDataRepository
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.api.model.VideoItem
import co.cytero.core.data.PermissionsProvider
import co.cytero.core.data.watchlater.WatchLaterSource
import co.cytero.extenstions.rx2.plusAssign
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.tvapp.presenters.thumbnail.ThumbnailCardPresenter
import co.cytero.tvapp.ui.activity.AuthByCodeActivity
import co.cytero.tvapp.ui.details.ContentDescriptionPresenter
import co.cytero.tvapp.ui.viewmodel.search.EpisodeRef
import co.cytero.tvapp.ui.viewmodel.search.SearchRef
import co.cytero.tvapp.ui.viewmodel.search.VideoRef
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.viewmodel.contextmenu.MenuRouter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import tv.powr.core.ui.adapters.ThumbnailViewData
import tv.powr.core.ui.leanback.AsyncObjectAdapter
import tv.powr.series.tv.DetailsRouterImpl
import tv.powr.series.tv.description.ContentDescriptionState
import tv.powr.series.tv.description.ContentDescriptionViewModel
import tv.powr.series.tv.extras.ExtrasState
import tv.powr.series.tv.extras.ExtrasViewModel
import tv.powr.series.tv.seasons.SeasonViewData
import tv.powr.series.tv.seasons.SeasonsViewModel
import tv.powr.series.tv.ui.rows.MovieDetailsRow

/**
 * The details of a movie or a series: the info block with its buttons, then a row of episodes per
 * season (series only), then the extras.
 */
class ItemDetailsFragment : RowsSupportFragment() {

    @Inject
    lateinit var mCacheRepository: ICacheRepository

    @Inject
    lateinit var mDataRepository: IDataRepository

    @Inject
    lateinit var schedulers: SchedulersSet

    @Inject
    lateinit var permissionsProvider: PermissionsProvider

    @Inject
    lateinit var watchLaterSource: WatchLaterSource

    @Inject
    lateinit var router: DetailsRouterImpl

    @Inject
    lateinit var menuRouter: MenuRouter

    @Inject
    lateinit var contentDetailsViewModelFactory: ContentDescriptionViewModel.Factory

    @Inject
    lateinit var seasonsViewModelFactory: SeasonsViewModel.Factory

    @Inject
    lateinit var extrasViewModelFactory: ExtrasViewModel.Factory

    /**
     * Owned by the view. It is cleared in onDestroyView so a recreated view starts fresh, and
     * disposed in onDestroy.
     */
    private val viewDisposables = CompositeDisposable()
    /**
     * Holds only the router subscription, which lives from onStart to onStop.
     */
    private val routerDisposables = CompositeDisposable()

    /**
     * Outlives the view. onViewCreated sets its presenter selector again, and updateRows replaces
     * its items.
     */
    private val rowsAdapter = ArrayObjectAdapter()

    private var detailsRow: MovieDetailsRow.DetailsRow? = null
    /**
     * Keyed by season number. The insertion order follows the latest season list and sets the
     * order of the season rows.
     */
    private val seasonRows = LinkedHashMap<Long, MovieDetailsRow.SeasonRow>()
    private var extrasRow: MovieDetailsRow.ExtrasRow? = null

    /**
     * Read lazily from the arguments written by newInstance. A missing uid throws on first use.
     */
    private val contentUid: String by lazy { requireNotNull(requireArguments().getString(ARG_CONTENT_UID)) }
    private val channelUid: String by lazy { requireNotNull(requireArguments().getString(ARG_CHANNEL_UID)) }
    private val isMovie: Boolean by lazy { requireArguments().getBoolean(ARG_IS_MOVIE) }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so every injected field is set before any later
        // callback uses it.
        CyteroApplication.getInstance().appComponent.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each view model goes into viewDisposables, so it is disposed together with the view.
        val description = contentDetailsViewModelFactory.create(
            contentUid = contentUid,
            channelUid = channelUid,
            isMovie = isMovie
        ).also { viewDisposables += it }
        val extras = extrasViewModelFactory.create(
            contentUid = contentUid,
            channelUid = channelUid,
            isMovie = isMovie
        ).also { viewDisposables += it }
        // Movies get no seasons view model, so no season rows ever appear for them.
        val seasons = if (isMovie) null else seasonsViewModelFactory.create(
            seriesUid = contentUid,
            channelUid = channelUid
        ).also { viewDisposables += it }

        // One ListRowPresenter serves both season and extras rows. ClassPresenterSelector picks a
        // presenter by row class.
        val rowPresenter = ListRowPresenter()
        rowsAdapter.presenterSelector = ClassPresenterSelector()
            .addClassPresenter(
                MovieDetailsRow.DetailsRow::class.java,
                ContentDescriptionPresenter(description::onPlayClicked, description::onTrailerClicked, description::onWatchLaterClicked)
            )
            .addClassPresenter(MovieDetailsRow.SeasonRow::class.java, rowPresenter)
            .addClassPresenter(MovieDetailsRow.ExtrasRow::class.java, rowPresenter)
        adapter = rowsAdapter

        // Only thumbnail cards are handled. A click in a season row goes to seasons, which is null
        // for movies, and a click in the extras row goes to extras. Clicks in any other row are
        // ignored.
        onItemViewClickedListener = OnItemViewClickedListener { _, item, _, row ->
            if (item is ThumbnailViewData) {
                when (row) {
                    is MovieDetailsRow.SeasonRow -> seasons?.onEpisodeClicked(item)
                    is MovieDetailsRow.ExtrasRow -> extras.onExtrasClicked(item)
                }
            }
        }

        // Each Data state replaces the details row. Until the first one arrives, updateRows shows
        // nothing.
        viewDisposables += description.state.subscribeNoErrors { state ->
            when (state) {
                is ContentDescriptionState.Data -> {
                    detailsRow = MovieDetailsRow.DetailsRow(state)
                    updateRows()
                }
                // Nothing is shown without the content itself.
                ContentDescriptionState.Error -> {
                    Toast.makeText(requireContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show()
                    requireActivity().finish()
                }
                ContentDescriptionState.Loading -> Unit
            }
        }

        viewDisposables += extras.state.subscribeNoErrors { state ->
            // Content without extras gets no extras row.
            extrasRow = (state as? ExtrasState.Data)?.extras?.takeIf { it.videos.isNotEmpty() }?.let { extrasViewData ->
                val extrasAdapter = extrasRow?.adapter ?: AsyncObjectAdapter(ThumbnailViewData.Diff).apply {
                    presenterSelector = SinglePresenterSelector(ThumbnailCardPresenter(extras::onExtrasLongClicked))
                }
                extrasAdapter.submitList(extrasViewData.videos)
                MovieDetailsRow.ExtrasRow(extrasViewData, extrasAdapter)
            }
            // Called for every extras state, so a removed extras row disappears too.
            updateRows()
        }

        if (seasons != null) {
            viewDisposables += seasons.seasons.subscribeNoErrors { seasonList ->
                showSeasons(seasons, seasonList)
            }
        }
    }

    /**
     * A season already shown keeps its row and its episodes; new seasons get a row whose episodes
     * load on their own.
     */
    private fun showSeasons(seasons: SeasonsViewModel, seasonList: List<SeasonViewData>) {
        // A snapshot of the rows already shown, so rows can be reused by number while the map is
        // rebuilt in the new order. For example, shown {1, 2} and a new list [2, 3] keep row 2,
        // create row 3 and drop row 1.
        val shown = LinkedHashMap(seasonRows)
        seasonRows.clear()
        seasonList.forEach { season ->
            seasonRows[season.number] = shown[season.number] ?: run {
                val episodesAdapter = AsyncObjectAdapter(ThumbnailViewData.Diff).apply {
                    presenterSelector = SinglePresenterSelector(ThumbnailCardPresenter(seasons::onEpisodeLongClicked))
                }
                // This subscription lives as long as the view, not the row, and feeds the row's
                // adapter.
                viewDisposables += seasons.episodes(season).subscribeNoErrors { episodesAdapter.submitList(it) }
                MovieDetailsRow.SeasonRow(season, episodesAdapter)
            }
        }
        updateRows()
    }

    /**
     * No rows until the details row is there: it is the first row shown and the one selected,
     * whatever order the answers come in.
     */
    private fun updateRows() {
        val details = detailsRow ?: return
        // The order is details, then the seasons in map order, then extras if present. rowsDiff
        // lets the adapter change only the rows that differ.
        rowsAdapter.setItems(listOf<Any>(details) + seasonRows.values + listOfNotNull<Any>(extrasRow), rowsDiff)
    }

    override fun onStart() {
        super.onStart()
        // Only the details screen in front takes the router's requests.
        routerDisposables += router.events.subscribeNoErrors { event ->
            when (event) {
                // Sign-in opens without a skip button. Movies and trailers play by a VideoRef with
                // their own uid. An episode plays by an EpisodeRef with the episode uid, while the
                // series is the item cached.
                DetailsRouterImpl.Event.ShowLogin ->
                    AuthByCodeActivity.startForResult(this, LOGIN_REQUEST_CODE, false)
                is DetailsRouterImpl.Event.WatchMovie ->
                    play(event.movie, VideoRef(event.movie.uid, event.channelUid))
                is DetailsRouterImpl.Event.WatchTrailer ->
                    play(event.trailer, VideoRef(event.trailer.uid, event.channelUid))
                is DetailsRouterImpl.Event.WatchEpisode ->
                    play(event.series, EpisodeRef(event.episodeUid, event.channelUid))
            }
        }
    }

    override fun onStop() {
        // Cleared, not disposed, so onStart can subscribe again.
        routerDisposables.clear()
        super.onStop()
    }

    /**
     * The cached item saves the player a request; an episode's series is cached for its queue.
     */
    private fun play(item: VideoItem, ref: SearchRef) {
        mCacheRepository.putItem(item)
        startActivity(
            Intent(requireContext(), VideoExampleActivity::class.java)
                .putExtra(VideoExampleActivity.EXTRA_SEARCH_REF, ref)
        )
    }

    override fun onDestroyView() {
        // The row references go with the view. The next onViewCreated rebuilds them from new view
        // models.
        viewDisposables.clear()
        seasonRows.clear()
        detailsRow = null
        extrasRow = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        viewDisposables.dispose()
        routerDisposables.dispose()
        super.onDestroy()
    }

    companion object {
        private const val ARG_CONTENT_UID = "content_uid"
        private const val ARG_CHANNEL_UID = "channel_uid"
        private const val ARG_IS_MOVIE = "is_movie"
        private const val LOGIN_REQUEST_CODE = 102

        /**
         * Rows are matched by kind and id; a row changes when its content does.
         */
        private val rowsDiff = object : DiffCallback<Any>() {
            // Rows of different classes never match. The casts require every row to be a
            // MovieDetailsRow.
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
                oldItem::class == newItem::class && (oldItem as MovieDetailsRow).uid == (newItem as MovieDetailsRow).uid

            // Uses the rows' own equals, so a row is rebound only when that reports a change.
            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
        }

        /**
         * The values go into the arguments, which survive fragment recreation, for the lazy
         * properties to read.
         */
        fun newInstance(contentUid: String, channelUid: String, isMovie: Boolean): ItemDetailsFragment =
            ItemDetailsFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_CONTENT_UID, contentUid)
                    putString(ARG_CHANNEL_UID, channelUid)
                    putBoolean(ARG_IS_MOVIE, isMovie)
                }
            }
    }
}
