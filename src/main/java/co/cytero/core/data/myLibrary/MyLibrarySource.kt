/*
 * Loads video items page by page and exposes them as one growing State stream. Movies and Series
 * differ only in which service call fetches a page. Each reload resets data to Empty and restarts
 * paging from page 0, and a reload fires on every session type emission or reload() call. Each
 * loadMore reads the latest state and requests its currentPage as the next page number.
 * handleResult folds each network result into data: it appends items, or reports a failure as an
 * Error state on the first page and as an error event after that.
 */
package co.cytero.core.data.myLibrary

import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.MyLibraryPage
import co.cytero.core.api.model.VideoItem
import co.cytero.core.data.auth.SessionTypeSource
import co.cytero.core.data.network.NetworkResult
import co.cytero.core.data.source.PagedSource
import co.cytero.core.data.source.State
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

object MyLibrarySource {

    /**
     * Subclasses only supply getPage; all paging streams are wired in init and stay alive while
     * the given disposable holds them.
     */
    abstract class Impl(
            disposable: AddDisposable,
            sessionTypeSource: SessionTypeSource,
            protected val myLibraryApiService: MyLibraryApiService
    ) : PagedSource<VideoItem> {

        private companion object {
            @Deprecated("Change PAGE_SIZE to PAGE_LIMIT api parameter")
            private const val PAGE_SIZE: Int = 30
        }

        /**
         * Only subscribed inside the reload switchMap, so loadMore calls made before the first
         * reload reach no subscriber and are lost.
         */
        private val loadMore = PublishSubject.create<Unit>()
        override val error = PublishSubject.create<PagedSource.Error>()
        /**
         * A BehaviorSubject, so handleResult can read the current state through value and
         * withLatestFrom can pair each loadMore with it.
         */
        override val data = BehaviorSubject.create<State<VideoItem>>()
        private val reload = PublishSubject.create<Unit>()

        // Set when a next page fails to load, so the following loadMore may request it again.
        @Volatile
        private var retryAllowed = false

        init {
            // Subscribed to reload before the paging chain, so data is already Empty when the new
            // cycle starts and handleResult counts pages from 0 again.
            disposable += reload
                    .subscribeNoErrors {
                        data.onNext(State.Empty)
                    }

            // Each reload restarts paging from the first page; loadMore requests the page after the latest state
            val result = reload
                    .switchMap {
                        // A loadMore while data is unchanged since the last request is dropped by
                        // distinctUntilChanged, unless the last next-page load failed. This stops a
                        // page already in flight from being requested twice.
                        loadMore
                                .withLatestFrom(data) { _, state -> state }
                                .startWith(State.Empty)
                                .distinctUntilChanged { previous, current ->
                                    val retry = retryAllowed
                                    // Cleared on every comparison, so one failed page permits
                                    // exactly one repeated request for the same state.
                                    retryAllowed = false
                                    previous == current && !retry
                                }
                                .switchMap { state ->
                                    val page = (state as? State.Data<*>)?.currentPage ?: 0
                                    val hasMore = (state as? State.Data<*>)?.hasMore ?: true
                                    // Once a page reports hasMore false, later loadMore calls
                                    // produce nothing until the next reload.
                                    when {
                                        hasMore -> getPage(page, PAGE_SIZE)
                                        else -> Observable.empty()
                                    }
                                }
                    }
            // A reload disposes the previous cycle through the outer switchMap, so a page still in
            // flight from that cycle never reaches handleResult.
            disposable += result subscribeNoErrors ::handleResult

            // Nothing loads until the session type first emits; every later emission, whatever its
            // value, restarts paging.
            disposable += sessionTypeSource.sessionType
                    .map { }
                    .subscribeNoErrors {
                        reload.onNext(it)
                    }
        }

        override fun loadMore() {
            loadMore.onNext(Unit)
        }

        override fun reload() {
            reload.onNext(Unit)
        }

        internal fun handleResult(result: NetworkResult<MyLibraryPage>) {
            when (result) {
                is NetworkResult.Success -> {
                    // Example: data Data(currentPage = 2, 60 items) plus a success with 30 items
                    // and hasMore true becomes Data(currentPage = 3, 90 items).
                    val state = data.value
                    val moreData = result.data.items ?: listOf()
                    // A missing hasMore counts as false and ends paging; missing items add nothing
                    // but still advance currentPage.
                    val hasMore = result.data.hasMore == true
                    val page = (state as? State.Data<*>)?.currentPage ?: 0
                    data.onNext(
                            State.Data(
                                    hasMore = hasMore,
                                    currentPage = page + 1,
                                    items = (state as? State.Data<VideoItem>)?.items.orEmpty() + moreData
                            )
                    )
                }
                is NetworkResult.Error -> when (data.value) {
                    is State.Empty -> data.onNext(State.Error(result.exception))
                    else -> {
                        // Data already holds items, so the list is kept, and the next loadMore may
                        // repeat the request for the unchanged state.
                        retryAllowed = true
                        error.onNext(PagedSource.Error.Network)
                    }
                }
            }
        }

        /**
         * pageNumber is the count of pages loaded so far, starting at 0; the result is fed to
         * handleResult.
         */
        abstract fun getPage(pageNumber: Int, pageSize: Int): Observable<NetworkResult<MyLibraryPage>>
    }

    class Movies(
            disposable: AddDisposable,
            sessionTypeSource: SessionTypeSource,
            myLibraryApiService: MyLibraryApiService
    ) : Impl(disposable, sessionTypeSource, myLibraryApiService) {

        override fun getPage(pageNumber: Int, pageSize: Int): Observable<NetworkResult<MyLibraryPage>> = myLibraryApiService.getMyLibraryMovies(Channel.MY_LIBRARY, pageNumber, pageSize)
    }

    class Series(
            disposable: AddDisposable,
            sessionTypeSource: SessionTypeSource,
            myLibraryApiService: MyLibraryApiService
    ) : Impl(disposable, sessionTypeSource, myLibraryApiService) {

        override fun getPage(pageNumber: Int, pageSize: Int): Observable<NetworkResult<MyLibraryPage>> = myLibraryApiService.getMyLibrarySeries(Channel.MY_LIBRARY, pageNumber, pageSize)
    }
}
