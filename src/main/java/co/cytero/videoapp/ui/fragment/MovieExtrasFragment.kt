/*
 * Shows a vertical list of extras for one video, each card offering a selection action and a
 * context menu. Dependencies are injected in onCreate, then onCreateView reads the video and
 * channel arguments and picks an adapter by the app's appearance setting. onActivityCreated
 * chooses a series or movie extras request, subscribes on the main thread and fills the adapter,
 * hiding the progress view whether loading succeeds or fails. A tapped extra goes to a
 * SelectionViewModel shared across the host activity, while the other adapter callback opens a
 * menu built from the channel and item.
 */
package co.cytero.videoapp.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import co.cytero.common.data.IDataRepository
import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.VideoItem
import co.cytero.videoapp.R
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.ui.adapter.BaseExtraAdapter
import co.cytero.videoapp.ui.adapter.BlazeExtraAdapter
import co.cytero.videoapp.ui.adapter.FixedSpacesItemDecoration
import co.cytero.videoapp.ui.base.BaseFragment
import co.cytero.videoapp.ui.settings.AppearanceConfig
import co.cytero.videoapp.ui.viewmodel.contextmenu.ContextVideoItem
import co.cytero.videoapp.ui.viewmodel.contextmenu.MenuRouter
import co.cytero.videoapp.ui.viewmodel.movieinfo.SelectedItem
import co.cytero.videoapp.ui.viewmodel.movieinfo.SelectionViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class MovieExtrasFragment : BaseFragment() {

    @Inject
    lateinit var mDataRepository: IDataRepository

    @Inject
    lateinit var menuRouter: MenuRouter

    private lateinit var list: RecyclerView
    /**
     * Typed as ListAdapter so either adapter variant fits, and onActivityCreated only needs
     * submitList.
     */
    private lateinit var adapter: ListAdapter<VideoItem, *>
    private lateinit var progress: View
    private lateinit var selectionViewModel: SelectionViewModel

    /**
     * Both are set from arguments in onCreateView and must exist before onActivityCreated builds
     * its request or a menu is shown.
     */
    private lateinit var video: VideoItem
    private lateinit var channel: Channel

    override fun getLoadingProgressView(): View {
        return progress
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before onActivityCreated reads mDataRepository; the lateinit fields throw if
        // read before injection.
        CyteroApplication.getInstance()
            .appComponent
            .inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_movies_extras, container, false)
        list = root.findViewById(R.id.list)
        list.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        progress = root.findViewById(R.id.progress)

        // requireArguments throws unless the fragment was given arguments, as newInstance does,
        // and casting a missing value to a non-null type also throws.
        video = requireArguments().getSerializable(ARG_VIDEO) as VideoItem
        channel = requireArguments().getSerializable(ARG_CHANNEL) as Channel

        val spacing = resources.getDimensionPixelOffset(R.dimen.small_margin)
        list.addItemDecoration(FixedSpacesItemDecoration(spacing))

        // Decided once per view creation, so a changed appearance applies only when the view is
        // rebuilt.
        adapter = if (AppearanceConfig.get() == AppearanceConfig.BLAZE) {
            BlazeExtrasAdapter()
        } else {
            ExtraAdapter()
        }
        list.adapter = adapter

        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to the activity rather than this fragment, so other fragments in the same
        // activity observe the same selection.
        selectionViewModel = ViewModelProvider(requireActivity()).get(SelectionViewModel::class.java)

        // Series extras are requested when the video is a series itself or has series.
        val request =
            if (video.isSeries || video.hasSeries())
                mDataRepository.getSeriesExtras(video.uid)
            else
                mDataRepository.getMovieExtras(video.uid)

        // Results are observed on the main thread because the adapter and progress view are
        // touched; on error the list simply stays empty.
        val disposable = request
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { videos ->
                    hideLoadingProgress()
                    adapter.submitList(videos)
                },
                { hideLoadingProgress() }
            )
        disposeOnDetach(disposable)
    }

    /**
     * Inner so its callbacks can reach selectionViewModel, menuRouter and channel; requireContext
     * runs at construction in onCreateView, when the fragment is attached.
     */
    inner class ExtraAdapter : BaseExtraAdapter(
        requireContext(),
        { list, position, item ->
            selectionViewModel.selectItem(
                SelectedItem.selectExtra(
                    list.toTypedArray(),
                    position,
                    item
                ))
        },
        { menuRouter.showMenu(ContextVideoItem(channel, it)) }
    )

    /**
     * Same callbacks as ExtraAdapter, used only for the BLAZE appearance.
     */
    inner class BlazeExtrasAdapter : BlazeExtraAdapter(
        requireContext(),
        { list, position, item ->
            selectionViewModel.selectItem(
                SelectedItem.selectExtra(
                    list.toTypedArray(),
                    position,
                    item
                ))
        },
        { menuRouter.showMenu(ContextVideoItem(channel, it)) }
    )

    companion object {
        private const val ARG_VIDEO = "video"
        private const val ARG_CHANNEL = "channel"

        @JvmStatic
        fun newInstance(series: VideoItem, channel: Channel) = MovieExtrasFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_VIDEO, series)
                putSerializable(ARG_CHANNEL, channel)
            }
        }
    }
}
