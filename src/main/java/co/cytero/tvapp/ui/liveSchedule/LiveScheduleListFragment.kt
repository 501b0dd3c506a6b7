/*
 * Shows the live schedule as Leanback rows of thumbnails inside the container managed by
 * LiveScheduleRootFragment. It gets its view model from the live schedule component that
 * LiveScheduleComponentFactory already holds, so that component must exist before this fragment's
 * view is created. Each Data state from the view model is handed to the row adapter. A click on a
 * thumbnail goes to the view model. Each startPlayer event either plays the event in MainActivity
 * or opens the inactive event screen.
 */
package co.cytero.tvapp.ui.liveSchedule

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.leanback.widget.OnItemViewClickedListener
import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.VideoItem
import co.cytero.extenstions.rx2.MainDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.tvapp.presenters.ShadowRowPresenterSelector
import co.cytero.tvapp.ui.MainActivity
import co.cytero.tvapp.ui.activity.InactiveLiveEventActivity
import co.cytero.tvapp.ui.liveSchedule.adapter.ThumbnailListRowAdapter
import co.cytero.tvapp.ui.rowSupposrtFragment.ExpandedRowSupportFragment
import co.cytero.videoapp.CyteroApplication
import tv.powr.core.ui.adapters.SectionViewData
import tv.powr.core.ui.adapters.ThumbnailViewData
import tv.powr.liveschedule.di.LiveScheduleComponentFactory
import tv.powr.liveschedule.ui.viewmodel.LiveScheduleState
import tv.powr.liveschedule.ui.viewmodel.LiveScheduleViewModel

class LiveScheduleListFragment : ExpandedRowSupportFragment() {

    private val rootDisposable = MainDisposable()

    private val rowsAdapter: ThumbnailListRowAdapter by lazy {
        ThumbnailListRowAdapter(ShadowRowPresenterSelector())
    }

    private val cacheRepository by lazy {
        CyteroApplication.getInstance().appComponent.cacheRepository()
    }

    /**
     * get() returning null makes !! throw a NullPointerException on first use, which happens in
     * onViewCreated through viewModel.
     */
    private val liveScheduleComponent by lazy {
        LiveScheduleComponentFactory.get()!!
    }

    private val viewModel by lazy {
        liveScheduleComponent.provideLiveScheduleViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * viewModel is first read here, so the component lookup and any failure from it happen at view
     * creation rather than in onCreate.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews(viewModel)
        observeState(viewModel)
    }

    private fun initViews(model: LiveScheduleViewModel) {
        adapter = rowsAdapter
        // Clicks on anything other than a ThumbnailViewData, such as row headers, are ignored.
        onItemViewClickedListener = OnItemViewClickedListener { _, item, _, _ ->
            if (item is ThumbnailViewData) {
                model.playLiveEvent(item)
            }
        }
    }

    private fun observeState(model: LiveScheduleViewModel) {
        // Both subscriptions are registered with rootDisposable, which is cleared with the view. Only
        // Data states reach here, because the root fragment handles the loading, error and empty
        // screens.
        rootDisposable += model
            .state
            .ofType(LiveScheduleState.Data::class.java)
            .map { it.schedule }
            .subscribeNoErrors { schedule ->
                createRows(schedule, model)
            }

        rootDisposable += model
            .startPlayer
            .subscribeNoErrors { (channel, liveEvent) ->
                openLiveEvent(liveEvent, channel)
            }
    }

    /**
     * An event that has started plays in the host activity. If the activity is not a MainActivity,
     * the safe cast gives null and nothing happens. An event that has not started opens
     * InactiveLiveEventActivity, which receives only the event uid and channel code.
     */
    private fun openLiveEvent(liveEvent: VideoItem, channel: Channel) {
        if (liveEvent.isLiveEventStarted) {
            (activity as? MainActivity)?.playVideo(channel, liveEvent)
        } else {
            // Both objects are stored in the cache repository before the activity starts, because
            // only their keys are passed to it.
            cacheRepository.putItem(liveEvent)
            cacheRepository.putItem(channel)
            InactiveLiveEventActivity.show(requireContext(), liveEvent.uid, channel.code)
        }
    }

    private fun createRows(schedules: List<SectionViewData>, model: LiveScheduleViewModel) {
        // The whole section list is replaced using SectionViewData.DIFF to compare old and new
        // items. The lambda forwards its argument to the view model's showContextMenu.
        rowsAdapter.setItems(schedules, SectionViewData.DIFF) {
            model.showContextMenu(it)
        }
    }

    /**
     * Clearing on view destruction stops the subscriptions when the view goes away. onViewCreated
     * subscribes again if a new view is made.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        rootDisposable.clear()
    }

    override fun onDestroy() {
        rootDisposable.clear()
        super.onDestroy()
    }

    companion object {

        /**
         * These keys carry the same strings as the root fragment's keys, so both fragments use one
         * argument layout.
         */
        private const val ASSET_ID = "ASSET_ID_ARG"
        private const val LABEL = "LABEL_ARG"

        fun newInstance(assetId: String, label: String): LiveScheduleListFragment {
            return LiveScheduleListFragment().apply {
                arguments = bundleOf(
                    ASSET_ID to assetId,
                    LABEL to label
                )
            }
        }
    }
}
