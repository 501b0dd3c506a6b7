/*
 * Hosts an EPG screen as a page inside a Leanback browse fragment. onInit binds the player view to
 * the ad view provider binder and builds playback and EPG view-model factories from the app
 * component. It then creates the root view model over the MotionLayout, the enclosing browse
 * fragment and this page's main adapter. The root view model is the returned Disposable, and
 * disposing it also disposes both factories. The adapter is created lazily and cleared in
 * onDestroyView, so a new view gets a fresh adapter.
 */
package co.cytero.tvapp.ui.fragment

import android.os.Bundle
import android.view.View

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.leanback.app.BrowseSupportFragment
import androidx.media3.common.AdViewProvider

import co.cytero.core.BaseFragment
import co.cytero.core.data.playback.di.dependencies.PlaybackDependencies
import co.cytero.core.util.FragmentHolder
import co.cytero.di.AppComponent
import co.cytero.di.dependencies.epg.EpgDependencies
import co.cytero.extenstions.find
import co.cytero.extenstions.rx2.Observables
import co.cytero.tvapp.ui.BaseBrowseSupportFragment
import co.cytero.tvapp.ui.viewmodel.epg.EpgRoot
import co.cytero.tvapp.ui.viewmodel.epg.EpgViewModelFactory
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.viewmodel.playback.di.PlaybackFactory

import io.reactivex.disposables.Disposable

class EpgFragment : BaseFragment(R.layout.tv_fragment_epg), BrowseSupportFragment.MainFragmentAdapterProvider {

    private var fragmentAdapter: BrowseSupportFragment.MainFragmentAdapter<*>? = null

    /**
     * Creates the adapter on first call and returns that same instance until onDestroyView sets it
     * back to null.
     */
    override fun getMainFragmentAdapter(): BrowseSupportFragment.MainFragmentAdapter<*> = fragmentAdapter
        ?: BrowseSupportFragment.MainFragmentAdapter(this).also { fragmentAdapter = it }

    override fun onInit(view: View, fragmentHolder: FragmentHolder, component: AppComponent): Disposable {
        val binder = component.provideBindableAdViewProviderWrapper()
        // The player view must implement AdViewProvider, or this cast throws.
        binder.bind(view.findViewById<View>(R.id.player) as AdViewProvider)
        // The component must implement both PlaybackDependencies and EpgDependencies, or these
        // casts throw.
        val playbackFactory = PlaybackFactory.Impl(component as PlaybackDependencies)
        val viewModelFactory = EpgViewModelFactory.Impl(
            requireActivity(),
            fragmentHolder = fragmentHolder,
            dependencies = component as EpgDependencies,
            playbackFactory = playbackFactory,
            epgId = arguments?.getString(EPG_ID) ?: ""
        )
        val viewModel = viewModelFactory.createRootViewModel(
            EpgRoot.View.Impl(
                view.find<MotionLayout>(R.id.epg_root),
                fragment = requireActivity().supportFragmentManager.findFragmentById(R.id.frame_container) as? BaseBrowseSupportFragment,
                fragmentHolder = fragmentHolder,
                fragmentAdapter = getMainFragmentAdapter()
            )
        )
        // Attaches the factories' cleanup to the returned view model, so disposing it once
        // releases the view model and both factories.
        viewModel.plusAssign(Observables.doOnDispose {
            viewModelFactory.dispose()
            playbackFactory.dispose()
        })
        return viewModel
    }

    override fun onDestroyView() {
        super.onDestroyView()
        fragmentAdapter = null
    }

    companion object {
        private const val EPG_ID = "EPG_ID_ARG"

        fun newInstance(epgId: String): EpgFragment = EpgFragment().apply {
            val args = Bundle()
            args.putString(EPG_ID, epgId)
            arguments = args
        }
    }
}
