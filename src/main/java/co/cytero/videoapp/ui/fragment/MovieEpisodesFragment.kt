/*
 * Shows a series' episodes season by season. The seasons arrive through the fragment arguments as
 * parallel arrays; each becomes a radio tab, and checking a tab swaps the episode subscription for
 * that season. Episodes are joined with the download list, so each downloads emission rebuilds the
 * rows with fresh downloaded badges, and the diffing adapter redraws only changed rows. Loaded
 * episodes are put into the cache, and picking one publishes a selection through the
 * activity-scoped SelectionViewModel.
 */
package co.cytero.videoapp.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import co.cytero.common.cache.ICacheRepository
import co.cytero.common.data.IDataRepository
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.VideoItem
import co.cytero.core.data.entity.VideoId
import co.cytero.core.data.network.NetworkResult
import co.cytero.core.data.platform.StringResources
import co.cytero.extenstions.setVisible
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.adapter.FixedSpacesItemDecoration
import co.cytero.videoapp.ui.base.BaseFragment
import co.cytero.videoapp.ui.util.ViewUtil
import co.cytero.videoapp.ui.view.CyteroImageView
import co.cytero.videoapp.ui.viewmodel.contextmenu.ContextVideoItem
import co.cytero.videoapp.ui.viewmodel.contextmenu.MenuRouter
import co.cytero.videoapp.ui.viewmodel.movieinfo.SelectedItem
import co.cytero.videoapp.ui.viewmodel.movieinfo.SelectionViewModel
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.SerialDisposable
import javax.inject.Inject
import tv.powr.downloads.data.repository.DownloadRepository
import tv.powr.downloads.data.repository.getCurrentStatus
import tv.powr.downloads.domail.DownloadStatus
import tv.powr.series.domain.SeriesRepository
import tv.powr.series.domain.models.Season

/**
 * The Episodes tab of a series: a tab per season and the selected season's episodes. A tap plays
 * the episode; the more button opens its context menu.
 */
class MovieEpisodesFragment : BaseFragment() {

    @Inject
    lateinit var cacheRepository: ICacheRepository

    @Inject
    lateinit var mDataRepository: IDataRepository

    @Inject
    lateinit var menuRouter: MenuRouter

    @Inject
    lateinit var seriesRepository: SeriesRepository

    @Inject
    lateinit var schedulersSet: SchedulersSet

    @Inject
    lateinit var stringResources: StringResources

    @Inject
    lateinit var downloadRepository: DownloadRepository

    /**
     * Read once from the arguments in onCreate; these outlive the view.
     */
    private lateinit var series: VideoItem
    private lateinit var channel: Channel
    private lateinit var seasons: List<Season>

    private lateinit var seasonTabs: RadioGroup
    private lateinit var progress: View
    private lateinit var error: TextView
    private lateinit var adapter: EpisodesAdapter
    private lateinit var selectionViewModel: SelectionViewModel
    /**
     * Holds the one live episode subscription; setting a new one disposes the previous, so a late
     * result of an earlier season cannot overwrite the current one.
     */
    private val episodes = SerialDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CyteroApplication.getInstance().appComponent.inject(this)
        val arguments = requireArguments()
        series = arguments.getSerializable(ARG_SERIES) as VideoItem
        channel = arguments.getSerializable(ARG_CHANNEL) as Channel
        // Missing arrays give no seasons. Titles are matched by index, so numbers [1, 2] with
        // titles ["Specials"] become Season(1, "Specials") and Season(2, null).
        val numbers = arguments.getIntArray(ARG_SEASON_NUMBERS) ?: IntArray(0)
        val titles = arguments.getStringArray(ARG_SEASON_TITLES) ?: emptyArray()
        seasons = numbers.mapIndexed { i, number -> Season(number, titles.getOrNull(i)) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_movie_episodes, container, false)
        seasonTabs = root.findViewById(R.id.seasons)
        progress = root.findViewById(R.id.progress)
        error = root.findViewById(R.id.error)
        val list = root.findViewById<RecyclerView>(R.id.list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.addItemDecoration(FixedSpacesItemDecoration(resources.getDimensionPixelOffset(R.dimen.small_margin)))
        adapter = EpisodesAdapter()
        list.adapter = adapter
        selectionViewModel = ViewModelProvider(requireActivity()).get(SelectionViewModel::class.java)
        bindSeasonTabs(inflater)
        return root
    }

    private fun bindSeasonTabs(inflater: LayoutInflater) {
        seasonTabs.removeAllViews()
        seasons.forEachIndexed { index, season ->
            val tab = inflater.inflate(R.layout.item_selector_tab, seasonTabs, false) as RadioButton
            // Each tab needs its own id for the RadioGroup to keep just one checked.
            tab.id = View.generateViewId()
            // A null or blank title falls back to the season_number string filled with the
            // season's number.
            tab.text = season.title?.takeIf { it.isNotBlank() }
                ?: stringResources.getString(R.string.season_number, season.number)
            tab.setOnCheckedChangeListener { _, checked -> if (checked) showSeason(season) }
            seasonTabs.addView(tab)
            // Checking the first tab after its listener is set loads the first season at once;
            // with no seasons nothing loads.
            if (index == 0) tab.isChecked = true
        }
        // The tabs show only for two or more seasons.
        seasonTabs.setVisible(seasons.size > 1)
    }

    private fun showSeason(season: Season) {
        progress.setVisible(true)
        error.setVisible(false)
        // Clears the previous season's rows while the new one loads.
        adapter.submitList(emptyList())
        // startWith gives the downloads side an empty value at once, so episodes can show without
        // waiting for a download emission; each later download change re-emits the same result. A
        // stream error becomes NetworkResult.Error so it reaches the same view code.
        episodes.set(
            Observable.combineLatest(
                seriesRepository.getEpisodes(series.uid, season.number, false),
                downloadRepository.getDownloads().startWith(emptyList<tv.powr.downloads.domail.Download>())
            ) { result, _ -> result }
                .observeOn(schedulersSet.main)
                .subscribe({ result -> showEpisodes(result) }, { showEpisodes(NetworkResult.Error(it)) })
        )
    }

    private fun showEpisodes(result: NetworkResult<List<VideoItem>>) {
        progress.setVisible(false)
        when (result) {
            is NetworkResult.Success -> {
                result.data.forEach(cacheRepository::putItem)
                // The downloaded flag is read at this moment for each episode; EpisodeRow equality
                // then lets the diff rebind only rows whose episode or flag changed.
                adapter.submitList(result.data.map { episode ->
                    EpisodeRow(episode, downloadRepository.getCurrentStatus(episode.uid) == DownloadStatus.Downloaded)
                })
                // The no-episodes text shows only for an empty season; the text is set even while
                // hidden.
                error.setVisible(result.data.isEmpty())
                error.setText(R.string.no_episodes)
            }
            is NetworkResult.Error -> {
                error.setVisible(true)
                error.setText(R.string.error_request_failed)
            }
        }
    }

    private fun onEpisodeSelected(episode: VideoItem) {
        // Fills in the series' channel with this screen's channel when missing, so the selection
        // carries one; this changes the shared series object.
        if (series.channel == null) {
            series.channel = channel
        }
        selectionViewModel.selectItem(SelectedItem.selectEpisode(VideoId(episode.uid), series))
    }

    override fun onDestroyView() {
        // Disposes the current load but keeps the SerialDisposable usable, since the fragment may
        // create a new view and subscribe again.
        episodes.set(null as Disposable?)
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Disposing ends it for good; any later set would dispose its argument at once.
        episodes.dispose()
        super.onDestroy()
    }

    private data class EpisodeRow(val episode: VideoItem, val downloaded: Boolean)

    /**
     * Rows are the same item when their episode uids match, and unchanged only when the whole row,
     * episode and downloaded flag, compares equal. Inner, so bindings reach the fragment's
     * channel, resources and menu router.
     */
    private inner class EpisodesAdapter : ListAdapter<EpisodeRow, EpisodeViewHolder>(object : DiffUtil.ItemCallback<EpisodeRow>() {
        override fun areItemsTheSame(oldItem: EpisodeRow, newItem: EpisodeRow) = oldItem.episode.uid == newItem.episode.uid
        override fun areContentsTheSame(oldItem: EpisodeRow, newItem: EpisodeRow) = oldItem == newItem
    }) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            EpisodeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_episode, parent, false))

        override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
            val row = getItem(position)
            holder.thumbnail.showThumbnail(row.episode.thumbnail)
            ViewUtil.showHtmlText(holder.title, row.episode.title)
            holder.downloaded.setVisible(row.downloaded)
            holder.menu.contentDescription = resources.getString(R.string.hint_context_menu, row.episode.title)
            // Listeners are set on every bind so a recycled holder acts on the row it now shows.
            holder.itemView.setOnClickListener { onEpisodeSelected(row.episode) }
            holder.menu.setOnClickListener { menuRouter.showMenu(ContextVideoItem(channel, row.episode)) }
        }
    }

    private class EpisodeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: CyteroImageView = view.findViewById(R.id.thumbnail)
        val title: TextView = view.findViewById(R.id.title)
        val downloaded: View = view.findViewById(R.id.downloadedBadge)
        val menu: View = view.findViewById(R.id.context_menu)
    }

    companion object {
        private const val ARG_SERIES = "series"
        private const val ARG_CHANNEL = "channel"
        private const val ARG_SEASON_NUMBERS = "season_numbers"
        private const val ARG_SEASON_TITLES = "season_titles"

        @JvmStatic
        fun newInstance(series: VideoItem, channel: Channel, seasons: List<Season>) = MovieEpisodesFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_SERIES, series)
                putSerializable(ARG_CHANNEL, channel)
                putIntArray(ARG_SEASON_NUMBERS, seasons.map { it.number }.toIntArray())
                // Seasons travel as two arrays of equal length, numbers and titles; a null title
                // stays null in the string array.
                putStringArray(ARG_SEASON_TITLES, seasons.map { it.title }.toTypedArray())
            }
        }
    }
}
