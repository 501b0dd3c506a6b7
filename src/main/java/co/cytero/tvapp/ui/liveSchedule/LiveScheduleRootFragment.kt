/*
 * Hosts the live schedule screen as a main fragment of a Leanback BrowseSupportFragment. It builds
 * the live schedule component from its assetId and label arguments and a visibility subject. It
 * then swaps the child fragment in R.id.root between a loading screen, an error screen and the
 * shared LiveScheduleListFragment as view model states arrive. Resume emits true on the visibility
 * subject and asks for a soft refresh, and pause emits false. The component lives in
 * rootDisposable for the fragment's whole life, while the state subscription lives in
 * viewDisposable only as long as the view.
 */
package co.cytero.tvapp.ui.liveSchedule

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.leanback.app.BrowseSupportFragment
import co.cytero.di.AppComponent
import co.cytero.extenstions.rx2.MainDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.tvapp.ui.brand.BaseBrandFragment
import co.cytero.tvapp.ui.error.ErrorMessageFragment
import co.cytero.tvapp.ui.loading.LoadingFragment
import co.cytero.videoapp.R
import co.cytero.videoapp.CyteroApplication
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import tv.powr.liveschedule.di.LiveScheduleComponent
import tv.powr.liveschedule.di.LiveScheduleComponentFactory
import tv.powr.liveschedule.di.LiveScheduleDependencies
import tv.powr.liveschedule.ui.viewmodel.LiveScheduleState
import tv.powr.liveschedule.ui.viewmodel.LiveScheduleViewModel

class LiveScheduleRootFragment : BaseBrandFragment(R.layout.tv_fragment_live_schedule),
    BrowseSupportFragment.MainFragmentAdapterProvider {

    private val rootDisposable = MainDisposable()
    private val viewDisposable = MainDisposable()
    /**
     * A PublishSubject passes a value only to observers subscribed when it is emitted, and it
     * replays nothing to later observers.
     */
    private val visibilityEmitter = PublishSubject.create<Boolean>()

    /**
     * requireArguments throws when no Bundle was set, and requireNotNull throws when the key is
     * missing, so instances must come from newInstance.
     */
    private val assetId: String by lazy {
        requireNotNull(requireArguments().getString(ASSET_ID))
    }

    private val label: String by lazy {
        requireNotNull(requireArguments().getString(LABEL))
    }

    /**
     * A single instance is reused every time a Data state arrives, and the Browse host also
     * reaches it through getMainFragmentAdapter.
     */
    private val listFragment: LiveScheduleListFragment by lazy {
        LiveScheduleListFragment.newInstance(assetId, label)
    }

    private val liveScheduleComponent: LiveScheduleComponent by lazy {
        val appComponent: AppComponent = CyteroApplication.getInstance().appComponent
        // The cast throws ClassCastException if the app component does not implement
        // LiveScheduleDependencies.
        LiveScheduleComponentFactory.dependAndGet(
            appComponent as LiveScheduleDependencies,
            assetId,
            label,
            visibilityEmitter
        )
    }

    private val viewModel by lazy {
        liveScheduleComponent.provideLiveScheduleViewModel()
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This first access builds the component in onCreate. Registering it with rootDisposable
        // disposes it in onDestroy, so it outlives view recreation.
        rootDisposable += liveScheduleComponent as Disposable
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The Browse host is told that data and view are ready through the list fragment's
        // adapter, not through one belonging to this fragment.
        getMainFragmentAdapter().fragmentHost.notifyDataReady(mainFragmentAdapter)
        getMainFragmentAdapter().fragmentHost.notifyViewCreated(mainFragmentAdapter)

        // The loading screen fills the container before the first state arrives.
        showLoading()
        observeState(viewModel)
    }

    override fun onResume() {
        super.onResume()

        // Each return to the foreground triggers a soft refresh.
        viewModel.refresh(LiveScheduleViewModel.Refresh.Soft)
        visibilityEmitter.onNext(true)
    }

    private fun observeState(model: LiveScheduleViewModel) {
        viewDisposable += model
            .state
            // Consecutive Data states count as equal, so the list is shown only once
            .distinctUntilChanged { old, state ->
                (old is LiveScheduleState.Data && state is LiveScheduleState.Data) || old == state
            }
            .subscribeNoErrors { state ->
                when (state) {
                    is LiveScheduleState.Loading-> {
                        // A Loading state without showRefresh leaves the current child in place.
                        // For example, while a list is showing, a background reload keeps the list
                        // visible. Data, then Loading(showRefresh = true), then Data shows the
                        // loader and then puts the same listFragment back.
                        if (state.showRefresh) {
                            showLoading()
                        }
                    }

                    is LiveScheduleState.Error -> {
                        showError(state.message)
                    }

                    is LiveScheduleState.Empty -> {
                        // An empty schedule uses the same error screen, with the message from the
                        // Empty state.
                        showError(state.message)
                    }

                    is LiveScheduleState.Data -> {
                        createList()
                    }
                }
            }

    }

    private fun showLoading() {
        showFragment(LoadingFragment())
    }

    private fun showError(message: Int) {
        showFragment(ErrorMessageFragment.newInstance(message))
    }

    private fun createList() {
        showFragment(listFragment)
    }

    /**
     * replace removes whatever child R.id.root holds, and commit applies the change
     * asynchronously.
     */
    private fun showFragment(fragment: Fragment) {
        childFragmentManager
            .beginTransaction()
            .replace(R.id.root, fragment)
            .commit()
    }

    /**
     * Reading listFragment here creates it early if the host asks before any Data state.
     */
    override fun getMainFragmentAdapter(): BrowseSupportFragment.MainFragmentAdapter<*> {
        return listFragment.mainFragmentAdapter
    }

    override fun onPause() {
        super.onPause()

        // The visibility subject emits false here, matching the true sent in onResume.
        visibilityEmitter.onNext(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the state subscription is cleared here, and the component in rootDisposable stays
        // alive.
        viewDisposable.clear()
    }

    override fun onDestroy() {
        // Disposing rootDisposable disposes the live schedule component before the fragment
        // finishes destruction.
        rootDisposable.dispose()

        super.onDestroy()
    }

    companion object {

        private const val ASSET_ID = "ASSET_ID_ARG"
        private const val LABEL = "LABEL_ARG"

        fun newInstance(assetId: String, label: String): LiveScheduleRootFragment {
            return LiveScheduleRootFragment().apply {
                arguments = bundleOf(
                    ASSET_ID to assetId,
                    LABEL to label
                )
            }
        }
    }
}
