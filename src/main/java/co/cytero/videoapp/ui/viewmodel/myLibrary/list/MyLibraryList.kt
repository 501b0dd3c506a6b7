/*
 * Shows a paged source of video items as a RecyclerView list of posters that are marked when
 * downloaded. View.Impl attaches a composite adapter made of a poster delegate and a loading
 * delegate, sends clicks and long clicks out through subjects, and exposes the adapter's load-more
 * signal. ViewModel.Impl combines the latest Data state with each download-list emission, maps
 * every item to a Poster, and pushes the result to the view on the main scheduler. Load-more
 * signals from the view call source.loadMore, and disposing the view model calls view.destroy.
 */
package co.cytero.videoapp.ui.viewmodel.myLibrary.list

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.api.model.VideoItem
import co.cytero.core.data.source.PagedSource
import co.cytero.core.data.source.State
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.find
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.viewmodel.myLibrary.list.adapter.BaseLoadingAdapter
import co.cytero.videoapp.ui.viewmodel.myLibrary.list.adapter.MyLibraryListCompositeDelegateAdapter
import co.cytero.videoapp.ui.viewmodel.myLibrary.list.adapter.PosterAdapter

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import tv.powr.downloads.data.repository.DownloadRepository
import tv.powr.downloads.data.repository.getCurrentStatus
import tv.powr.downloads.domail.DownloadStatus

object MyLibraryList {

    interface View {

        val selectedItem: Observable<MyLibraryItem.Poster>
        val longClick: Observable<MyLibraryItem.Poster>

        fun setData(items: List<MyLibraryItem>)

        val needLoadMore: Observable<Unit>

        fun destroy()

        class Impl(
            parent: ViewGroup,
            layoutManager: RecyclerView.LayoutManager? = null,
            private val itemDecoration: RecyclerView.ItemDecoration? = null,
            adapterProvider: AdapterProvider
        ) : View {
            // PublishSubject does not replay, so a click emitted before anything subscribes is
            // lost.
            override val selectedItem: PublishSubject<MyLibraryItem.Poster> = PublishSubject.create()
            override val longClick: PublishSubject<MyLibraryItem.Poster> = PublishSubject.create()
            // The poster delegate gets the subjects' onNext as its callbacks, so adapter clicks
            // come out directly as selectedItem and longClick emissions.
            private val listAdapter = MyLibraryListCompositeDelegateAdapter(
                arrayOf(
                    adapterProvider.providePosterAdapter(selectedItem::onNext, longClick::onNext),
                    adapterProvider.provideLoadingAdapter()
                ),
                LOAD_MORE_ITEM_COUNT
            )
            // The view is looked up under parent, so the parent layout has to contain R.id.list.
            private val list = parent.find<RecyclerView>(R.id.list)

            override fun setData(items: List<MyLibraryItem>) = listAdapter.submitList(items)

            override val needLoadMore = listAdapter.loadMoreSignal

            init {
                // A null layoutManager leaves whatever layout manager the RecyclerView already
                // has.
                layoutManager?.also { list.layoutManager = it }
                itemDecoration?.also { list.addItemDecoration(it) }
                list.adapter = listAdapter
                list.setHasFixedSize(true)
            }

            // Clears the items and removes only the decoration this instance added; the adapter
            // and layout manager stay attached.
            override fun destroy() {
                listAdapter.submitList(emptyList())
                itemDecoration?.also { list.removeItemDecoration(it) }
            }
        }

        interface AdapterProvider {
            fun providePosterAdapter(
                onClick: (MyLibraryItem.Poster) -> Unit,
                onLongClick: (MyLibraryItem.Poster) -> Unit
            ): PosterAdapter
            fun provideLoadingAdapter(): BaseLoadingAdapter
        }


        companion object {
            private const val LOAD_MORE_ITEM_COUNT = 5
        }
    }

    interface ViewModel : Disposable, AddDisposable {
        val onItemSelected: Observable<MyLibraryItem.Poster>

        val longClick: Observable<MyLibraryItem.Poster>

        class Impl(
            view: View,
            source: PagedSource<VideoItem>,
            downloadRepository: DownloadRepository,
            schedulers: SchedulersSet
        ) : BaseViewModel(),
            ViewModel {

            // The view's subjects are exposed as they are, so no scheduler or filtering is added
            // between a click and its subscribers.
            override val onItemSelected = view.selectedItem
            override val longClick = view.longClick

            init {
                // Registers view.destroy as a disposal action, so disposing the view model also
                // clears the view.
                plusAssign(Observables.doOnDispose { view.destroy() })

                // The list is rebuilt whenever either stream emits. Only Data states pass ofType,
                // so other states leave the last list on screen. The download list itself is
                // ignored; each item's status is read again through getCurrentStatus.
                plusAssign(
                    Observables.combineLatest(
                        source.data.ofType(State.Data::class.java as Class<State.Data<VideoItem>>),
                        downloadRepository.getDownloads()
                    )
                        .observeOn(schedulers.main)
                        .subscribeNoErrors { (state, _) ->
                            state.items.map { item ->
                                val status = downloadRepository.getCurrentStatus(item.uid)

                                MyLibraryItem.Poster(
                                    id = item.uid,
                                    title = item.title,
                                    poster = when {
                                        // Series is checked before movie, so an item flagged as
                                        // both gets item.poster and the Series type.
                                        item.isSeries -> item.poster
                                        item.isMovie -> item.moviePoster
                                        else -> item.poster
                                    },
                                    contentType = when {
                                        item.isSeries -> MyLibraryItem.Poster.ContentType.Series
                                        item.isMovie -> MyLibraryItem.Poster.ContentType.Movie
                                        else -> MyLibraryItem.Poster.ContentType.Unknown
                                    },
                                    downloaded = status == DownloadStatus.Downloaded
                                )
                            }
                                .let { list ->
                                    if (state.hasMore) list + MyLibraryItem.Progress
                                    else list
                                }
                                .let(view::setData)
                        }
                )


                // Each emission calls loadMore, and repeated signals are not filtered here.
                plusAssign(
                    view.needLoadMore.observeOn(schedulers.main)
                        .subscribeNoErrors { source.loadMore() }
                )
            }
        }
    }
}
