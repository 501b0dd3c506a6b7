package co.cytero.tvapp.ui.viewmodel.myLibrary

import androidx.leanback.app.BrowseSupportFragment
import co.cytero.tvapp.ui.widgets.FocusNavigationFrameLayout
import co.cytero.videoapp.ui.viewmodel.myLibrary.RootMyLibrary

/**
 * The library page inside the TV browse screen: the shared library views without the phone's
 * action bar. Tells the browse host that the page is created and ready.
 */
class RootMyLibraryViewImpl(
    root: FocusNavigationFrameLayout,
    fragmentAdapter: BrowseSupportFragment.MainFragmentAdapter<*>,
    private val view: RootMyLibrary.View = RootMyLibrary.View.Impl(root)
) : RootMyLibrary.View by view {

    init {
        fragmentAdapter.fragmentHost?.notifyViewCreated(fragmentAdapter)
        fragmentAdapter.fragmentHost?.notifyDataReady(fragmentAdapter)
    }

    override fun updateActionBarVisibility(landscape: Boolean) {
        view.updateActionBarVisibility(false)
    }
}
