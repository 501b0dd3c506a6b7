/*
 * Shows the downloads list screen and keeps its views in step with a view model's state stream.
 * onInit builds the view model from the app component, binds the views and the adapter in
 * initViews, then subscribes in observeState. There, each state swaps the list contents, error
 * text and progress visibility, and loading is announced for accessibility. A second subscription
 * announces when data appears, and a third forwards play requests to the hosting activity. The
 * landscape action bar is shown only in landscape, set at init and on every configuration change.
 */
package tv.powr.downloads.ui

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.cytero.common.patterns.AsyncCompositeDelegateAdapter
import co.cytero.core.BaseFragment
import co.cytero.core.ui.viewmodel.Dialog
import co.cytero.core.util.FragmentHolder
import co.cytero.di.AppComponent
import co.cytero.extenstions.ViewUtils
import co.cytero.extenstions.rx2.filterTrue
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.adapter.FixedSpacesItemDecoration
import co.cytero.videoapp.ui.event.ChannelSelectedListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlin.properties.Delegates
import tv.powr.downloads.ui.adapter.DownloadsAdapter
import tv.powr.downloads.ui.viewModel.DownloadsState
import tv.powr.downloads.ui.viewModel.DownloadsViewData
import tv.powr.downloads.ui.viewModel.DownloadsViewModel

class DownloadsFragment : BaseFragment(R.layout.fragment_downloads) {

    /**
     * These views are assigned in initViews; reading any of them earlier throws
     * IllegalStateException from Delegates.notNull.
     */
    private var landscapeActionBar: ViewGroup by Delegates.notNull()
    private var recyclerView: RecyclerView by Delegates.notNull()
    private var error: TextView by Delegates.notNull()
    private var progressBar: View by Delegates.notNull()

    private var adapter: AsyncCompositeDelegateAdapter<DownloadsViewData> by Delegates.notNull()

    /**
     * The view model is returned as the Disposable, and every subscription made in observeState is
     * added to it with +=.
     */
    override fun onInit(view: View, fragmentHolder: FragmentHolder, component: AppComponent): Disposable {
        val viewModel = DownloadsViewModel(
            downloadRepository = component.provideDownloadRepository(),
            dataRepository = component.provideDataRepository(),
            stringResources = component.provideStringResources(),
            menuRouter = component.menuRouter(),
            dialogFactory = Dialog.Factory.FragmentImpl(this),
            isVisible = fragmentHolder.visibility,
            screenAnalytics = component.screenAnalytics(),
            schedulers = component.schedulers()
        )

        // initViews must run first, since the subscribers in observeState read adapter, error and
        // recyclerView, which would throw if unset.
        initViews(view, viewModel)
        observeState(viewModel)

        return viewModel
    }

    /**
     * Repeats the landscape check from initViews for the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        ViewUtils.setVisible(landscapeActionBar, isLandscape)
    }

    private fun initViews(view: View, viewModel: DownloadsViewModel) {
        landscapeActionBar = ViewUtils.find(view, R.id.landscape_action_bar)
        recyclerView = ViewUtils.find(view, R.id.list)
        error = ViewUtils.find(view, R.id.error)
        progressBar = ViewUtils.find(view, R.id.progress_bar)

        adapter = AsyncCompositeDelegateAdapter(
            diffCallback = DownloadsViewData.Diff,
            DownloadsAdapter(
                onClick = viewModel::playVideo,
                onActionClicked = viewModel::onActionClicked
            )
        )
        // The RecyclerView restores saved scroll state only once the adapter has items, not on the
        // empty list shown while loading.
        adapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        recyclerView.setHasFixedSize(true)
        val spacing = resources.getDimensionPixelOffset(R.dimen.small_margin)
        recyclerView.addItemDecoration(FixedSpacesItemDecoration(spacing))
        recyclerView.adapter = adapter

        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        ViewUtils.setVisible(landscapeActionBar, isLandscape)
    }

    private fun observeState(viewModel: DownloadsViewModel) {
        // Every state replaces the list: Data with its items, the others with an empty list. Empty
        // and Error also fill the error text from their message resource.
        viewModel += viewModel.state
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeNoErrors { state ->
                when (state) {
                    is DownloadsState.Data -> {
                        adapter.submitList(state.items)
                    }
                    is DownloadsState.Empty -> {
                        error.text = resources.getString(state.message)
                        adapter.submitList(emptyList())
                    }
                    is DownloadsState.Error -> {
                        error.text = resources.getString(state.message)
                        adapter.submitList(emptyList())
                    }
                    is DownloadsState.Loading -> {
                        adapter.submitList(emptyList())

                        val loadingText = resources.getString(
                            R.string.hint_loading,
                            resources.getString(R.string.downloads)
                        )
                        recyclerView.announceForAccessibility(loadingText)
                    }
                }

                // Runs after the when for every state; for example, Data hides both the error and
                // the progress bar, and Loading shows only the progress bar.
                ViewUtils.setVisible(error, state is DownloadsState.Empty || state is DownloadsState.Error)
                ViewUtils.setVisible(progressBar, state is DownloadsState.Loading)
            }

        // Emits each time the list switches to showing data
        val hasContent = viewModel.state
            .observeOn(AndroidSchedulers.mainThread())
            .map { state -> state is DownloadsState.Data }
            .distinctUntilChanged()
            .filterTrue()

        // Because of distinctUntilChanged, the sequence Loading, Data, Data, Error, Data announces
        // twice, once per switch into Data, not once per emission.
        viewModel += hasContent.subscribeNoErrors {
            val screenTitle = resources.getString(R.string.downloads)
            val loadedText = resources.getString(R.string.hint_loaded, screenTitle)
            recyclerView.announceForAccessibility(loadedText)
        }

        // Each event is destructured into channel and item and passed on only if the activity
        // implements ChannelSelectedListener; otherwise it is dropped.
        viewModel += viewModel.startPlayer.subscribeNoErrors { (channel, item) ->
            val channelSelectedListener = activity as? ChannelSelectedListener
            channelSelectedListener?.onChannelSelected(null, channel, item, null)
        }
    }
}
