/*
 * Shows the live schedule for one asset in a swipe-to-refresh list. It builds a per-screen
 * component from the fragment arguments and gets the view model from it. onInit sets up the views,
 * then subscribes to the view model's state, player-start and refresh streams, adding each
 * subscription to the view model with +=. Refresh requests go through a subject: onResume sends a
 * soft refresh and the swipe gesture sends a hard one. The view model answers with Loading, Error,
 * Empty or Data states, which drive the spinner, the error text and the adapter list.
 */
package tv.powr.liveschedule.ui

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.cytero.common.patterns.AsyncCompositeDelegateAdapter
import co.cytero.core.BaseFragment
import co.cytero.core.util.FragmentHolder
import co.cytero.di.AppComponent
import co.cytero.extenstions.find
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.extenstions.setVisible
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.event.ChannelSelectedListener
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import kotlin.properties.Delegates
import tv.powr.core.ui.adapters.SectionAdapter
import tv.powr.core.ui.adapters.SectionViewData
import tv.powr.liveschedule.di.LiveScheduleComponent
import tv.powr.liveschedule.di.LiveScheduleDependencies
import tv.powr.liveschedule.ui.viewmodel.LiveScheduleState
import tv.powr.liveschedule.ui.viewmodel.LiveScheduleViewModel
import tv.powr.liveschedule.ui.viewmodel.LiveScheduleViewModel.Refresh

class LiveScheduleFragment : BaseFragment(R.layout.fragment_live_schedule) {

    /**
     * These are notNull delegates, so reading any of them before initViews assigns it throws
     * IllegalStateException.
     */
    private var swipeRefreshLayout: SwipeRefreshLayout by Delegates.notNull()
    private var landscapeActionBar: ViewGroup by Delegates.notNull()
    private var recyclerView: RecyclerView by Delegates.notNull()
    private var error: TextView by Delegates.notNull()
    private var adapter: AsyncCompositeDelegateAdapter<SectionViewData> by Delegates.notNull()

    /**
     * A PublishSubject replays nothing, so a refresh sent before observeState subscribes is lost.
     */
    private val refreshSignal = PublishSubject.create<Refresh>()

    override fun onInit(view: View, fragmentHolder: FragmentHolder, component: AppComponent): Disposable {
        val args = requireArguments()
        // The cast throws ClassCastException if the app component does not implement
        // LiveScheduleDependencies. The requireNotNull calls throw if the fragment was created
        // without newInstance and lacks either argument.
        val liveScheduleComponent = LiveScheduleComponent.Default.Factory.create(
            component as LiveScheduleDependencies,
            requireNotNull(args.getString(ASSET_ID)),
            requireNotNull(args.getString(LABEL)),
            fragmentHolder.visibility
        )

        val viewModel = liveScheduleComponent.provideLiveScheduleViewModel()
        initViews(view, viewModel)
        observeState(viewModel)

        // The same component is returned as the Disposable, so this cast fails if it does not
        // implement Disposable.
        return liveScheduleComponent as Disposable
    }

    private fun initViews(view: View, viewModel: LiveScheduleViewModel) {
        swipeRefreshLayout = view.find(R.id.swipe_to_refresh)
        landscapeActionBar = view.find(R.id.landscape_action_bar)
        recyclerView = view.find(R.id.list)
        error = view.find(R.id.error)

        // Setup RecyclerView
        adapter = AsyncCompositeDelegateAdapter(
            SectionViewData.DIFF,
            SectionAdapter(viewModel::playLiveEvent, viewModel::showContextMenu)
        ).apply {
            // The adapter holds back scroll-position restoration until it has items, so a restored
            // position applies once the async list is submitted rather than being lost on the
            // empty list.
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter

        // Setup other views
        landscapeActionBar.setVisible(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
        // A user swipe asks the view model for a hard refresh.
        swipeRefreshLayout.setOnRefreshListener { refreshSignal.onNext(Refresh.Hard) }
    }

    override fun onResume() {
        super.onResume()
        // Each resume sends a soft refresh through the same subject as the swipe.
        refreshSignal.onNext(Refresh.Soft)
    }

    private fun observeState(viewModel: LiveScheduleViewModel) {
        // Both accessibility announcements are formatted once with the label, not on every state
        // change.
        val loadingLiveScheduleDescription = getString(
            R.string.hint_loading,
            arguments?.getString(LABEL)
        )
        val updatedLiveScheduleDescription = getString(
            R.string.hint_loaded,
            arguments?.getString(LABEL)
        )
        viewModel += viewModel.state subscribeNoErrors { state ->
            when(state) {
                is LiveScheduleState.Loading -> {
                    // showRefresh decides whether the spinner shows while loading. The current
                    // list is left in place.
                    swipeRefreshLayout.isRefreshing = state.showRefresh
                    error.setVisible(false)
                    swipeRefreshLayout.announceForAccessibility(loadingLiveScheduleDescription)
                }
                is LiveScheduleState.Error -> {
                    swipeRefreshLayout.isRefreshing = false
                    error.setVisible(true)
                    error.text = resources.getString(state.message)
                    // Error and Empty are handled the same way: they stop the spinner, show a
                    // string resource in the error view and clear the list.
                    adapter.submitList(emptyList())
                }
                is LiveScheduleState.Empty -> {
                    swipeRefreshLayout.isRefreshing = false
                    error.setVisible(true)
                    error.text = resources.getString(state.message)
                    adapter.submitList(emptyList())
                }
                is LiveScheduleState.Data -> {
                    swipeRefreshLayout.isRefreshing = false
                    error.setVisible(false)
                    adapter.submitList(state.schedule)
                    recyclerView.announceForAccessibility(updatedLiveScheduleDescription)
                }
            }
        }

        viewModel += viewModel.startPlayer subscribeNoErrors { (channel, liveEvent) ->
            val activity = requireActivity()
            // If the host activity is not a ChannelSelectedListener, the selection is dropped.
            // requireActivity throws if the fragment is detached.
            if (activity is ChannelSelectedListener) activity.onLiveEventSelected(channel, liveEvent)
        }

        // Every refresh request, soft or hard, is passed to viewModel.refresh.
        viewModel += refreshSignal subscribeNoErrors { refresh ->
            viewModel.refresh(refresh)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The landscape action bar shows only in landscape, both when the views are set up and on
        // each configuration change.
        landscapeActionBar.setVisible(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    companion object {
        private const val ASSET_ID = "assetId"

        private const val LABEL = "label"

        @JvmStatic
        fun newInstance(assetId: String, label: String) = LiveScheduleFragment()
            .apply { arguments = bundleOf(
                ASSET_ID to assetId,
                LABEL to label)
            }
    }
}
