/*
 * Builds the search screen. onInit creates a search root view model from the app component, the
 * fragment holder's configuration-change and visibility streams and a query panel factory. It
 * returns the Disposable that owns that view model. Two lambdas pass user actions to the host
 * activity: one closes search and one opens a chosen result. Each reaches the activity only if the
 * activity implements the matching interface; otherwise the action is silently dropped.
 */
package co.cytero.videoapp.ui.fragment

import android.view.View
import android.view.ViewGroup
import co.cytero.core.BaseFragment
import co.cytero.core.api.model.Channel
import co.cytero.core.ui.viewmodel.search.SearchViewModelFactory
import co.cytero.core.util.FragmentHolder
import co.cytero.di.AppComponent
import co.cytero.di.dependencies.SearchDependencies
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.event.ChannelSelectedListener
import co.cytero.videoapp.ui.viewmodel.search.SearchQueryPanelImpl
import co.cytero.videoapp.ui.viewmodel.search.SearchRootViewImpl
import io.reactivex.disposables.Disposable

class SearchFragment : BaseFragment(R.layout.fragment_search) {

    override fun onInit(view: View, fragmentHolder: FragmentHolder, component: AppComponent): Disposable {
        // Throws ClassCastException if the component does not implement SearchDependencies. The
        // same object feeds both the root factory and the query panel factory.
        val dependencies = component as SearchDependencies

        return SearchViewModelFactory.Impl(
            dependencies,
            fragmentHolder.onConfigurationChange,
            fragmentHolder.visibility,
            SearchQueryPanelImpl.ViewModelFactoryImpl(dependencies)
        ).createSearchRoot(
            SearchRootViewImpl(view as ViewGroup),
            {
                (activity as? OnSearchCallback)?.onSearchCloseClicked()
            },
            { item ->
                when {
                    // Branch order matters: an item flagged as movie or series goes to
                    // onMovieSelected even if it is also a live event. Only items with none of
                    // these flags fall through to onChannelSelected, with a null first argument.
                    item.isMovie || item.isSeries -> {
                        (activity as? ChannelSelectedListener)?.onMovieSelected(
                            Channel.SEARCH,
                            item
                        )
                    }
                    item.isLiveEvent -> {
                        (activity as? ChannelSelectedListener)?.onLiveEventSelected(
                            Channel.SEARCH,
                            item
                        )
                    }
                    else -> {
                        (activity as? ChannelSelectedListener)?.onChannelSelected(
                            null,
                            Channel.SEARCH,
                            item
                        )
                    }
                }
            }
        )
    }

    interface OnSearchCallback {
        fun onSearchCloseClicked()
    }
}
