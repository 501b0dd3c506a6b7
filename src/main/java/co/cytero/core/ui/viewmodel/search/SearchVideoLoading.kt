/*
 * Links the view that waits for a selected search item's video with the view model that loads it.
 * The factory makes one view model per search item.
 */
package co.cytero.core.ui.viewmodel.search

import co.cytero.core.data.entity.search.SearchItem
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/**
 * Loads the video item behind a selected search item.
 */
object SearchVideoLoading {

    interface View {
        fun destroy()
    }

    interface ViewModel : Disposable {
        /**
         * A Single, so it gives one result or an error.
         */
        val onVideoItemLoaded: Single<VideoItemLoaded>
    }

    interface ViewModelFactory {
        fun createSearchVideoLoadingViewModel(view: View, searchItem: SearchItem): ViewModel
    }
}
