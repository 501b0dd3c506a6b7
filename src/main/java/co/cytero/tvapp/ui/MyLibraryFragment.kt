/*
 * Shows the user's library inside the browse screen and opens details for chosen videos. onInit
 * builds the library view and its model, routes a selected item to openVideoItem and a long press
 * to the context menu, and links back presses to showing the left menu. The parent's main
 * navigation is turned off in onInit and on again in onDestroyView. The adapter that the browse
 * parent asks for is also handed to the library view.
 */
package co.cytero.tvapp.ui

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.leanback.app.BrowseSupportFragment
import co.cytero.core.BaseFragment
import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.VideoItem
import co.cytero.core.util.FragmentHolder
import co.cytero.di.AppComponent
import co.cytero.di.dependencies.MyLibraryDependencies
import co.cytero.extenstions.ViewUtils
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.tvapp.ui.viewmodel.leftMenu.LeftMenu
import co.cytero.tvapp.ui.viewmodel.leftMenu.LeftMenuFactory
import co.cytero.tvapp.ui.viewmodel.myLibrary.RootMyLibraryViewImpl
import co.cytero.tvapp.ui.viewmodel.search.MovieRef
import co.cytero.tvapp.ui.viewmodel.search.SeriesRef
import co.cytero.tvapp.ui.widgets.FocusNavigationFrameLayout
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.viewmodel.contextmenu.ContextVideoItem
import co.cytero.videoapp.ui.viewmodel.myLibrary.MyLibraryViewModelFactory
import co.cytero.videoapp.ui.viewmodel.myLibrary.RootMyLibrary
import io.reactivex.disposables.Disposable

class MyLibraryFragment : BaseFragment(R.layout.tv_fragment_my_library),
    BrowseSupportFragment.MainFragmentAdapterProvider {

    companion object {
        fun newInstance(): MyLibraryFragment {
            return MyLibraryFragment()
        }
    }

    /**
     * Created once on first use, so the browse parent and the library view share one adapter
     * instance.
     */
    private val fragmentAdapter by lazy {
        BrowseSupportFragment.MainFragmentAdapter(this)
    }

    override fun onInit(view: View, fragmentHolder: FragmentHolder, component: AppComponent): Disposable {
        val menuRouter = component.provideMenuRouter()
        (parentFragment as? MainFragment)?.turnOffNavigation()
        val leftMenuFactory = LeftMenuFactory.Impl(fragmentHolder)
        val vmFactory = MyLibraryViewModelFactory.Impl(fragmentHolder, component as MyLibraryDependencies)
        val rootMyLibraryView = RootMyLibraryViewImpl(ViewUtils.find<FocusNavigationFrameLayout>(view, R.id.myLibraryContainer), mainFragmentAdapter)
        val rootMyLibrary = vmFactory.createRoot(rootMyLibraryView)
        // Each subscription is collected on rootMyLibrary, which is the Disposable this method
        // returns, along with the left menu.
        rootMyLibrary += rootMyLibrary.onItemSelected.subscribeNoErrors { item ->
            openVideoItem(item)
        }
        rootMyLibrary += rootMyLibrary.onLongClick.subscribeNoErrors { video ->
            menuRouter.showMenu(ContextVideoItem(Channel.MY_LIBRARY, video))
        }
        // The hard cast needs the parent to be a BaseBrowseSupportFragment; a different or missing
        // parent throws here.
        val leftMenu = leftMenuFactory.createLeftMenu(LeftMenu.View.Impl(parentFragment as BaseBrowseSupportFragment), false)
        leftMenu += fragmentHolder.onBackPressed.subscribeNoErrors { leftMenu.show() }
        rootMyLibrary += leftMenu
        return rootMyLibrary
    }

    private fun openVideoItem(item: VideoItem) {
        // isMovie is checked first, so an item flagged as both movie and series opens as a movie,
        // and an item that is neither opens nothing.
        val intent = when {
            item.isMovie -> {
                Intent(requireContext(), DetailsActivity::class.java).putExtra("extra_item", MovieRef(item.uid, item.channel?.code ?: ""))
            }
            item.isSeries -> {
                Intent(requireContext(), DetailsActivity::class.java).putExtra("extra_item", SeriesRef(item.uid))
            }
            else -> {
                null
            }
        }
        intent?.let { this.startActivity(it) }
    }

    override fun onDestroyView() {
        (parentFragment as? MainFragment)?.turnOnNavigation()
        super.onDestroyView()
    }

    override fun getMainFragmentAdapter(): BrowseSupportFragment.MainFragmentAdapter<out Fragment> {
        return fragmentAdapter
    }
}
