/*
 * Shows the details screen for one movie or series item passed in through the argument bundle. The
 * companion's show method writes the item, channel and content type into that bundle. onCreateView
 * builds the view wrapper and view models and wires click and data streams to movieSubject. Each
 * time the fragment becomes visible, view-model subscriptions are rebuilt and push the loaded item
 * into movieSubject. That drives the header, download badge, extras, seasons, play label and
 * watch-later state. Play and trailer clicks publish selections to the activity-scoped
 * SelectionViewModel.
 */
package co.cytero.videoapp.ui.activity.movie

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import co.cytero.common.cache.ICacheRepository
import co.cytero.common.data.IDataRepository
import co.cytero.core.analytics.ScreenAnalytics
import co.cytero.core.analytics.core.Screen
import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.VideoItem
import co.cytero.core.api.model.progress.IProgressState
import co.cytero.core.data.PermissionsProvider
import co.cytero.core.data.auth.SessionTypeSource
import co.cytero.core.data.entity.VideoId
import co.cytero.core.data.network.NetworkResult
import co.cytero.core.data.watchlater.WatchLaterSource
import co.cytero.core.util.DPLog
import co.cytero.extenstions.rx2.mapToLatestFrom
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.extenstions.rx2.withLatestFrom
import co.cytero.videoapp.R
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.repositories.progress.IHistoryProgressRepository
import co.cytero.videoapp.ui.IRouterActivity
import co.cytero.videoapp.ui.MainRouter
import co.cytero.videoapp.ui.base.BaseFragment
import co.cytero.videoapp.ui.fragment.epg.EpgFragment
import co.cytero.videoapp.ui.util.AlertHelper
import co.cytero.videoapp.ui.viewmodel.movieinfo.SelectedItem
import co.cytero.videoapp.ui.viewmodel.movieinfo.SelectionViewModel
import co.cytero.videoapp.util.LogTags
import co.cytero.videoapp.util.RequestCodes
import co.cytero.videoapp.util.ShareUrlHelper
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import tv.powr.downloads.data.repository.DownloadRepository
import tv.powr.downloads.domail.DownloadStatus
import tv.powr.koptional.Some
import tv.powr.series.domain.SeriesRepository
import tv.powr.series.domain.models.Season

class MovieInfoFragment : BaseFragment() {
    @Inject
    lateinit var seriesRepository: SeriesRepository

    @Inject
    lateinit var mDataRepository: IDataRepository

    @Inject
    lateinit var historyProgressRepository: IHistoryProgressRepository

    @Inject
    lateinit var watchLaterSource: WatchLaterSource

    @Inject
    lateinit var sessionSource: SessionTypeSource

    @Inject
    lateinit var permissionsProvider: PermissionsProvider

    @Inject
    lateinit var screenAnalytics: ScreenAnalytics

    @Inject
    lateinit var downloadRepository: DownloadRepository

    @Inject
    lateinit var cacheRepository: ICacheRepository


    /**
     * Wrapper around the inflated layout, assigned in onCreateView; every subscription binds
     * through it, so none may be built before onCreateView.
     */
    private lateinit var view: MovieActivityView
    private lateinit var viewModel: MovieActivityViewModel
    private lateinit var selectionViewModel: SelectionViewModel
    /**
     * Holds the streams built in onCreateView; nullable so onDestroyView can dispose and drop it,
     * after which the ?. calls do nothing.
     */
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * Holds only the view-model subscriptions, which setupViewModel clears and rebuilds on every
     * visibility change without touching compositeDisposable.
     */
    private var viewModelDisposable: CompositeDisposable? = null
    private var epgFragment: EpgFragment? = null
    /**
     * Latest loaded item, fed only by setupViewModel. It belongs to the fragment instance rather
     * than its view, so the value outlives a view rebuild; withLatestFrom, mapToLatestFrom and
     * direct .value reads all depend on it.
     */
    private val movieSubject: BehaviorSubject<VideoItem> = BehaviorSubject.create()
    private var progressState: IProgressState? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_movie_details, container, false)
        this.view = MovieActivityView(view, childFragmentManager)

        // The bundle is required; a fragment created without show (and so without fillArguments)
        // fails here.
        val arguments = arguments ?: throw RuntimeException("Arguments shouldn't be null")
        val factory = MovieActivityViewModelFactory(arguments)
        viewModel = ViewModelProvider(this, factory).get(MovieActivityViewModel::class.java)

        (activity?.application as CyteroApplication).appComponent.inject(this)

        // Scoped to the activity rather than this fragment, so selections made here reach whoever
        // observes the activity's SelectionViewModel.
        selectionViewModel = ViewModelProvider(requireActivity())
                .get(SelectionViewModel::class.java)

        this.view.playButtonClickListener = playButtonClickListener
        this.view.actionBar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        this.compositeDisposable = CompositeDisposable()
        this.viewModelDisposable = CompositeDisposable()

        // The injection above must run first, because these chains read injected sources such as
        // sessionSource.sessionType and watchLaterSource.content while they are being built; both
        // disposables must also exist, or ?.add silently drops the subscriptions.
        observeMovieInfo()
        observeTrailerButtonClicks()

        return view
    }

    /**
     * Only a completed gate with the SHARE_MOVIE_INFO code shares; a content type of "series"
     * picks the series share, and any other value shares as a movie.
     */
    fun onParentalGateCompleted(isCompleted: Boolean, requestCode: Int) {
        if (isCompleted && requestCode == SHARE_MOVIE_INFO) {
            if (viewModel.contentType == "series") {
                ShareUrlHelper.shareSeriesDetails(this, viewModel.channel, viewModel.movie)
            } else {
                ShareUrlHelper.shareMovieDetails(this, viewModel.channel, viewModel.movie)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun observeMovieInfo() {
        // Six streams: header, download badge, extras with seasons, play label (re-run when
        // history reloads, using the current item), the watch-later toggle on click, and the
        // toggle's saved state on any watch-later change. distinctUntilChanged keeps an equal item
        // from reloading.
        compositeDisposable?.addAll(
                movieSubject
                        .distinctUntilChanged()
                        .switchMap { movie ->
                            permissionsProvider.isWatchLaterEnabled.map { watchLaterEnabled ->
                                HeaderViewData(
                                        movie = movie,
                                        showWatchLaterButton = movie.isMovie && watchLaterEnabled,
                                        watchLaterEnabled = watchLaterSource.isSaved(movie.uid))
                            }
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // switchMap drops the previous item's permission stream, and the
                            // header rebinds whenever isWatchLaterEnabled emits; the watch-later
                            // button is shown only for movies with the permission enabled.
                            view.bindHeader(it)
                        }, DPLog::e),
                movieSubject
                        .distinctUntilChanged()
                        .switchMap { movie ->
                            downloadRepository.getDownloadStatus(VideoId(movie.uid))
                                    .map { it == DownloadStatus.Downloaded }
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // True only for DownloadStatus.Downloaded; every other status gives
                            // false.
                            view.bindDownloadBadge(it)
                        }, DPLog::e),

                movieSubject
                        .distinctUntilChanged()
                        .switchMap { movie ->
                            Observable.zip(
                                    extrasSource(movie).toObservable(),
                                    getSeriesSeasons(movie),
                                    { extras, seasons -> Triple(movie, seasons, extras) }
                            )
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ (movie, seasons, extras) ->
                            arguments?.let {
                                // zip waits for both extras and seasons; extras errors already
                                // become an empty list. The channel is read back from the
                                // arguments rather than viewModel.channel, and nothing is bound if
                                // the arguments are null.
                                view.bindExtra(movie = movie, channel = getChannelExtra(it),
                                        seasons = seasons, extras = extras)
                            }
                        }, DPLog::e),
                movieSubject
                        .mergeWith(
                                historyProgressRepository.reloaded()
                                        .withLatestFrom(movieSubject, { _, movie -> movie })
                        )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeNoErrors { handleProgress(it) },
                view.watchLaterClicks
                        .withLatestFrom(movieSubject, sessionSource.sessionType)
                        .subscribeNoErrors { (_, movie, session) ->
                            if (session.isAnonymous) {
                                // If the activity is not an IRouterActivity, or its router is
                                // absent, the click does nothing.
                                val fragmentRouter =
                                        (activity as? IRouterActivity<*>)?.router as MainRouter?
                                // Anonymous users have to sign in before saving to watch later
                                fragmentRouter?.showAuthScreen("from_movie_info", false, RequestCodes.MOVIE_INFO)
                            } else {
                                // Toggles on the current saved state; the resulting
                                // watchLaterSource.content change reaches the last stream, which
                                // updates the button.
                                if (watchLaterSource.isSaved(movie.uid)) {
                                    watchLaterSource.remove(movie)
                                } else {
                                    watchLaterSource.save(movie)
                                }

                            }
                        },
                watchLaterSource.content
                        .mapToLatestFrom(movieSubject)
                        .map { watchLaterSource.isSaved(it.uid) }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeNoErrors { view.setSavedToWatchLater(it) }

        )
    }

    /**
     * Items that are series, or that have series, use the series extras call. A failure yields an
     * empty list, so the zip in observeMovieInfo and the trailer chain keep running.
     */
    private fun extrasSource(content: VideoItem): Single<List<VideoItem>> {
        return if (content.isSeries || content.hasSeries()) {
            mDataRepository.getSeriesExtras(content.uid)
        } else {
            mDataRepository.getMovieExtras(content.uid)
        }.onErrorReturn { emptyList() }
    }

    /**
     * take(1) uses only the first result, and any non-Success result counts as no seasons.
     * Non-series items emit an empty list at once, so the zip with extras is never held back.
     */
    private fun getSeriesSeasons(content: VideoItem): Observable<List<Season>> {
        return if (content.isSeries || content.hasSeries()) {
            seriesRepository
                    .getSeasons(content.uid)
                    .take(1)
                    .map { if (it is NetworkResult.Success) it.data else emptyList() }
        } else {
            Observable.just(emptyList())
        }
    }

    /**
     * Clicks made before any item arrives are dropped. switchMapSingle drops a pending extras
     * fetch when the button is tapped again. When trailers exist, only the first is selected,
     * wrapped in a one-element array at index 0; with none, the click does nothing.
     */
    private fun observeTrailerButtonClicks() {
        compositeDisposable?.add(
                view.trailerClicks
                        .mapToLatestFrom(movieSubject)
                        .switchMapSingle { movie ->
                            extrasSource(movie).map { movie to it.filter { it.isTrailer } }
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeNoErrors { (movie, trailers) ->
                            if (trailers.isNotEmpty()) {
                                selectionViewModel.selectItem(
                                        SelectedItem.selectExtra(arrayOf(trailers.first()), 0, movie)
                                )
                            }
                        }

        )
    }

    override fun onResume() {
        super.onResume()
        // Only when the activity's fragment_container holds an EpgFragment is it told the overlay
        // is visible; onPause undoes this and drops the reference.
        activity?.let { activity ->
            val fragment =
                    activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
            epgFragment = fragment as? EpgFragment
            epgFragment?.handleOverlayVisibility(true)
        }
    }

    override fun onPause() {
        super.onPause()
        epgFragment?.handleOverlayVisibility(false)
        epgFragment = null
    }

    /**
     * Called for both hiding and showing. When hidden, handleProgress returns at once; when shown
     * again, it recomputes the play label from the current item to catch progress changes missed
     * while hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        movieSubject.value?.let { handleProgress(it) }
    }

    /**
     * Streams are disposed before view.clear so nothing binds to a cleared view. The selection is
     * then reset to unselect so activity-level observers drop this screen's choice.
     */
    override fun onDestroyView() {
        compositeDisposable?.dispose()
        compositeDisposable = null
        viewModelDisposable?.dispose()
        viewModelDisposable = null

        selectionViewModel.selectItem(SelectedItem.unselect())

        view.clear()
        super.onDestroyView()
    }

    /**
     * No base loading view; loading is shown through view.showLoading in setupViewModel.
     */
    override fun getLoadingProgressView(): View? = null

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Toolbar collapsing depends on the new orientation, so it is recomputed here together
        // with the toggle button.
        view.updateToolbarCollapsing(newConfig.orientation)
        view.refreshToggleButton()
    }

    /**
     * clear rather than dispose keeps the container usable, and it stops repeated visibility
     * changes from stacking duplicate subscriptions. A Some pushes the item into movieSubject;
     * anything else shows an error toast and leaves the previous item in place.
     */
    private fun setupViewModel() {
        viewModelDisposable?.clear()
        viewModelDisposable?.addAll(
                viewModel.onMovieSubject()
                        .subscribe {
                            DPLog.dt(LogTags.VIEW_MODEL, "Movie updated: [%s]", it)
                            if (it is Some) {
                                movieSubject.onNext(it.value)
                            } else {
                                AlertHelper.toast(context, R.string.error_request_failed)
                            }
                        },
                viewModel.isLoading()
                        .subscribe { isLoading ->
                            DPLog.it(LogTags.VIEW_MODEL, "IsLoading=$isLoading")
                            // The spinner shows only while loading with no item yet; reloads
                            // behind an already shown item keep it hidden.
                            if (isLoading && !movieSubject.hasValue()) {
                                view.showLoading()
                            } else {
                                view.hideLoading()
                            }
                        })
    }

    /**
     * Does nothing before an item has loaded. Items that are series, or have series, are selected
     * as series and everything else as a movie, both with the view model's channel.
     */
    private val playButtonClickListener = View.OnClickListener {
        movieSubject.value?.let { movie ->
            if (movie.isSeries || movie.hasSeries()) {
                selectionViewModel.selectItem(
                        SelectedItem.selectSeries(movie, viewModel.channel))
            } else {
                selectionViewModel.selectItem(
                        SelectedItem.selectMovie(movie, viewModel.channel))
            }
        }
    }

    /**
     * Skipped while hidden (see onHiddenChanged). For example, a progress state with isFinished
     * false gives Resume; finished or null progress falls through to play series when hasSeries is
     * true, else play movie.
     */
    fun handleProgress(movie: VideoItem) {
        if (isHidden) return

        progressState = historyProgressRepository.getProgressState(movie)
        val hasResumeFeature = progressState?.isFinished == false
        if (hasResumeFeature) {
            view.playButtonTextResId = R.string.resume
        } else {
            if (movie.hasSeries) {
                view.playButtonTextResId = R.string.play_series
            } else {
                view.playButtonTextResId = R.string.play_movie
            }
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            // Rebuilds the view-model streams each time the fragment becomes visible, before
            // screen tracking.
            setupViewModel()

            // The screen type comes from viewModel.movie.isSeries, and a null title is tracked as
            // an empty string.
            val isSeries = viewModel.movie.isSeries
            val item = if (isSeries) {
                Screen.SeriesInfo(viewModel.movie.title.orEmpty(),
                        viewModel.movie.uid, viewModel.channel.channelId)
            } else {
                Screen.MovieInfo(viewModel.movie.title.orEmpty(),
                        viewModel.movie.uid, viewModel.channel.channelId)
            }
            screenAnalytics.trackScreen(item)
        }
    }

    companion object {
        private const val EXTRA_MOVIE = "movie"
        private const val EXTRA_CONTENT_TYPE = "content_type"
        private const val EXTRA_CHANNEL = "channel"
        /**
         * Request code matched in onParentalGateCompleted.
         */
        private const val SHARE_MOVIE_INFO = 5001

        /**
         * Used both as the fragment tag and as the back-stack entry name in show.
         */
        @JvmStatic
        val FRAGMENT_TAG = "MovieInfo"

        @JvmStatic
        fun getMovieExtra(arguments: Bundle): VideoItem {
            return arguments.getSerializable(EXTRA_MOVIE) as VideoItem
        }

        @JvmStatic
        fun getContentTypeExtra(arguments: Bundle): String {
            // Falls back to "movies" when the key is absent; the value written with putString is
            // read back through getSerializable.
            return arguments.getSerializable(EXTRA_CONTENT_TYPE) as String? ?: "movies"
        }

        @JvmStatic
        fun getChannelExtra(arguments: Bundle): Channel {
            return arguments.getSerializable(EXTRA_CHANNEL) as Channel
        }

        @JvmStatic
        fun show(activity: AppCompatActivity, channel: Channel, movie: VideoItem) {
            // Reuse happens only when the tagged fragment exists and is hidden. Its existing
            // bundle is overwritten in place with the new item and channel, then shown; a fragment
            // with null arguments is shown unchanged.
            val existFragment = activity.supportFragmentManager
                    .findFragmentByTag(FRAGMENT_TAG)
            if (existFragment != null && existFragment.isHidden) {
                existFragment.arguments?.let {
                    fillArguments(movie, channel, it)
                }
                activity.supportFragmentManager
                        .beginTransaction()
                        .show(existFragment)
                        .commit()
            } else {
                // A tagged fragment that is still visible is removed, and a fresh one is added to
                // R.id.fragment on the back stack.
                existFragment?.let {
                    activity.supportFragmentManager
                            .beginTransaction()
                            .remove(it)
                            .commit()
                }

                val fragment = MovieInfoFragment()
                val arguments = Bundle()
                fillArguments(movie, channel,  arguments)
                fragment.arguments = arguments

                activity.supportFragmentManager
                        .beginTransaction()
                        .addToBackStack(FRAGMENT_TAG)
                        .add(R.id.fragment, fragment, FRAGMENT_TAG)
                        .commit()
            }
        }

        @JvmStatic
        fun findFragment(activity: AppCompatActivity): MovieInfoFragment? {
            // Null when no fragment has the tag or it is not a MovieInfoFragment.
            return activity.supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as? MovieInfoFragment
        }

        private fun fillArguments(movie: VideoItem, channel: Channel, arguments: Bundle) {
            arguments.putSerializable(EXTRA_MOVIE, movie)
            arguments.putSerializable(EXTRA_CHANNEL, channel)

            // Only isSeries gives "series"; an item that merely has series is stored as "movies",
            // even though play and extras treat it as a series.
            val contentType = if (movie.isSeries) {
                "series"
            } else {
                "movies"
            }
            arguments.putString(EXTRA_CONTENT_TYPE, contentType)
        }
    }
}
