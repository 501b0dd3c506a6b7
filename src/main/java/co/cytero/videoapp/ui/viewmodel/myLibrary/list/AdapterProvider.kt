/*
 * Supplies the phone grid's adapters: a poster adapter that routes taps and long presses to the
 * given callbacks, and a loading adapter. Each call creates a new instance.
 */
package co.cytero.videoapp.ui.viewmodel.myLibrary.list

import co.cytero.videoapp.ui.viewmodel.myLibrary.list.adapter.BaseLoadingAdapter
import co.cytero.videoapp.ui.viewmodel.myLibrary.list.adapter.PosterAdapter

/**
 * The phone's My Library cells.
 */
class AdapterProvider : MyLibraryList.View.AdapterProvider {

    override fun providePosterAdapter(
        onClick: (MyLibraryItem.Poster) -> Unit,
        onLongClick: (MyLibraryItem.Poster) -> Unit
    ): PosterAdapter = PosterAdapter.VideoAppPosterAdapter(onClick, onLongClick)

    override fun provideLoadingAdapter(): BaseLoadingAdapter = BaseLoadingAdapter.LoadingAdapter()
}
