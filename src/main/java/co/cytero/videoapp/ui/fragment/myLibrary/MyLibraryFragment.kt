/*
 * Hosts the library screen. On init it builds a root view model bound to the container view, and
 * it forwards each selected video to the hosting activity. The selection subscription is added to
 * the view model with +=, and the view model is then returned as the Disposable that BaseFragment
 * receives from onInit.
 */
package co.cytero.videoapp.ui.fragment.myLibrary

import android.view.View

import co.cytero.core.BaseFragment
import co.cytero.core.api.model.VideoItem
import co.cytero.core.util.FragmentHolder
import co.cytero.di.AppComponent
import co.cytero.di.dependencies.MyLibraryDependencies
import co.cytero.extenstions.find
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.viewmodel.myLibrary.MyLibraryViewModelFactory
import co.cytero.videoapp.ui.viewmodel.myLibrary.RootMyLibrary

import io.reactivex.disposables.Disposable

class MyLibraryFragment: BaseFragment(R.layout.fragment_my_library) {

    interface OnMyLibraryItemSelected {
        fun onMyLibraryItemSelected(videoItem: VideoItem)
    }

    override fun onInit(view: View, fragmentHolder: FragmentHolder, component: AppComponent): Disposable {

        // This cast throws a ClassCastException if the component does not implement
        // MyLibraryDependencies.
        val deps = component as MyLibraryDependencies
        val viewModel = MyLibraryViewModelFactory.Impl(fragmentHolder, deps)
            .createRoot( RootMyLibrary.View.Impl(view.find(R.id.myLibraryContainer)) as RootMyLibrary.View )

        // If the activity does not implement OnMyLibraryItemSelected, the safe cast yields null
        // and the selection is ignored.
        viewModel += viewModel.onItemSelected.subscribeNoErrors{ videoItem ->
            (activity as? OnMyLibraryItemSelected)?.onMyLibraryItemSelected(videoItem)
        }

        return viewModel as Disposable
    }

    companion object {
        fun newInstance() = MyLibraryFragment()
    }
}
