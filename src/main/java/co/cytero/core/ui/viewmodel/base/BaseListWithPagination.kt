/*
 * Builds a paginated list screen from three cooperating parts: a View that switches between the
 * list, empty, error and progress panels, a ViewModel that turns refresh, retry and load-more
 * signals into page requests, and a RecyclerView Adapter that shows the items plus an optional
 * trailing progress or error row. The ViewModel passes the last successful page to the caller's
 * processRequest function. It takes the results it gets back and stores them in the accumulated
 * data and current page. It also maps them to a State that picks which View method to call.
 * Nothing is requested until refresh is called, because each request must be paired with a
 * current-page value.
 */
package co.cytero.core.ui.viewmodel.base

import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.ui.viewmodel.PageViewData
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.core.util.DPLog
import co.cytero.extenstions.find
import co.cytero.extenstions.inflate
import co.cytero.extenstions.setVisibilityWithFade
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.filterByLatestFrom
import co.cytero.extenstions.rx2.filterTrue
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R

import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some

object BaseListWithPagination {

    interface Factory {

        fun <T : Any, S : Any> createList(
            view: BaseListWithPagination.View<T, S>,
            processRequest: (Observable<Optional<PageViewData.Success<T>>>) -> Observable<PageViewData<T>>
        ): BaseListWithPagination.ViewModel<S>

        /**
         * Creates the ViewModel with the given schedulers; the ViewModel starts its subscriptions
         * at construction time, so the view must be ready when this is called.
         */
        class Impl(private val schedulers: SchedulersSet) : Factory {

            override fun <T : Any, S : Any> createList(
                view: BaseListWithPagination.View<T, S>,
                processRequest: (Observable<Optional<PageViewData.Success<T>>>) -> Observable<PageViewData<T>>
            ): BaseListWithPagination.ViewModel<S> =
                ViewModel.Impl(schedulers, view, processRequest)
        }
    }

    interface View<T : Any, S : Any> {

        val selectedItem: Observable<S>

        val retryAction: Observable<Unit>

        val needLoadMore: Observable<Unit>

        fun setData(data: List<T>)

        fun addData(data: List<T>)

        fun showEmpty()

        fun showError()

        fun showInlineError()

        fun showProgress()

        fun showInlineProgress()

        fun showData()

        fun hideAll()

        /**
         * Looks up every panel inside container, so container must hold views with the
         * no_items_container, view_error_state, list and progress_container ids.
         */
        class Impl<T : Any, S : Any>(
            container: android.view.View,
            noItemsMessage: String,
            errorMessage: String,
            layoutManager: RecyclerView.LayoutManager?,
            itemDecoration: RecyclerView.ItemDecoration? = null,
            private val listAdapter: Adapter<T, S>,
            private val progress: android.view.View = container.find(R.id.progress_container)
        ) : View<T, S> {

            private val empty =
                container.find<android.view.View>(R.id.no_items_container)
                    .also { it.find<TextView>(R.id.no_items_message).text = noItemsMessage }

            private val error =
                container.find<android.view.View>(R.id.view_error_state)
                    .also { it.find<TextView>(R.id.message).text = errorMessage }

            private val list =
                (container.find<RecyclerView>(R.id.list)).also { recyclerView ->
                    layoutManager?.let { recyclerView.layoutManager = it }
                    recyclerView.adapter = listAdapter
                    recyclerView.setHasFixedSize(true)
                    itemDecoration?.let(recyclerView::addItemDecoration)
                }

            override val selectedItem: Observable<S> = listAdapter.selectedItem

            override val needLoadMore: Observable<Unit> = listAdapter.loadMoreSignal

            // Both the inline error row's click and the full-screen reload button feed the same
            // retry stream; the ViewModel decides whether a retry is acted on.
            override val retryAction: Observable<Unit> =
                Observable.merge(
                    listAdapter.retryAction,
                    error
                        .find<android.view.View>(R.id.reload)
                        .clicks()
                )

            override fun setData(data: List<T>) {
                listAdapter.set(data)
            }

            override fun addData(data: List<T>) {
                listAdapter.add(data)
            }

            // Each show method below sets all four panels and the adapter's trailing row, so the
            // result never depends on which method ran before.
            override fun showEmpty() {
                empty.setVisibilityWithFade(true)
                error.setVisibilityWithFade(false)
                list.setVisibilityWithFade(false)
                progress.setVisibilityWithFade(false)
                listAdapter.setAdditionalItem(Adapter.AdditionalItem.None)
            }

            override fun showError() {
                error.setVisibilityWithFade(true)
                empty.setVisibilityWithFade(false)
                list.setVisibilityWithFade(false)
                progress.setVisibilityWithFade(false)
                listAdapter.setAdditionalItem(Adapter.AdditionalItem.None)
            }

            override fun showInlineError() {
                progress.setVisibilityWithFade(false)
                list.setVisibilityWithFade(true)
                error.setVisibilityWithFade(false)
                empty.setVisibilityWithFade(false)
                listAdapter.setAdditionalItem(Adapter.AdditionalItem.Error)
            }

            // Full-screen progress keeps the list visible underneath, unlike the error and empty
            // states.
            override fun showProgress() {
                progress.setVisibilityWithFade(true)
                list.setVisibilityWithFade(true)
                empty.setVisibilityWithFade(false)
                error.setVisibilityWithFade(false)
                listAdapter.setAdditionalItem(Adapter.AdditionalItem.None)
            }

            // Inline variants keep the list and move the progress or error indicator into the
            // adapter's trailing row.
            override fun showInlineProgress() {
                progress.setVisibilityWithFade(false)
                list.setVisibilityWithFade(true)
                error.setVisibilityWithFade(false)
                empty.setVisibilityWithFade(false)
                listAdapter.setAdditionalItem(Adapter.AdditionalItem.Progress)
            }

            override fun showData() {
                progress.setVisibilityWithFade(false)
                list.setVisibilityWithFade(true)
                error.setVisibilityWithFade(false)
                empty.setVisibilityWithFade(false)
                listAdapter.setAdditionalItem(Adapter.AdditionalItem.None)
            }

            override fun hideAll() {
                progress.setVisibilityWithFade(false)
                list.setVisibilityWithFade(false)
                error.setVisibilityWithFade(false)
                empty.setVisibilityWithFade(false)
                listAdapter.setAdditionalItem(Adapter.AdditionalItem.None)
            }
        }
    }


    interface ViewModel<out S : Any> : Disposable, AddDisposable {

        val onItemSelected: Observable<out S>

        fun refresh(reset: Boolean)

        /**
         * Request flow: refresh, retry or load-more emits, is paired with the current page and
         * data on the io scheduler, marks the state as Progress, and goes to processRequest. The
         * shared result updates data and currentPage, and is then mapped to a State, which drives
         * the view.
         */
        class Impl<T : Any, S : Any>(
            schedulers: SchedulersSet,
            view: BaseListWithPagination.View<T, S>,
            processRequest: (Observable<Optional<PageViewData.Success<T>>>) -> Observable<PageViewData<T>>
        ) : ViewModel<S>, BaseViewModel() {

            override val onItemSelected = view.selectedItem

            private val refreshSignal = PublishSubject.create<Boolean>()
            // Holds the last request state; read by the retry and load-more filters and rendered
            // by the view subscription.
            private val state = BehaviorSubject.create<State>()

            init {
                // All pages loaded so far, concatenated; the emptiness of this list decides
                // between full-screen and inline progress or error.
                val data = BehaviorSubject.createDefault(emptyList<T>())
                // A PublishSubject with no initial value, so withLatestFrom drops every request
                // until a refresh has pushed None into it.
                val currentPage = PublishSubject.create<Optional<PageViewData.Success<T>>>()

                // Subscribed first, so currentPage (and data, on a reset) are cleared on the
                // emitting thread before the request chain reads them on the io scheduler.
                plusAssign(
                    refreshSignal
                        .doOnNext { reset ->
                            if (reset) data.onNext(emptyList())
                            currentPage.onNext(None)
                        }
                        .filter { it }
                        .observeOn(schedulers.main)
                        .subscribeNoErrors { view.setData(emptyList()) }
                )

                // Retry only passes in Error or Nothing. Load-more is checked against all four
                // states and only passes in Data, so scrolling while a page loads or after a
                // failure does not start a request.
                val dataRequest = Observable
                    .merge<Any>(
                        refreshSignal,
                        view.retryAction
                            .filterByLatestFrom(state) { state ->
                                state.let {
                                    it == State.Error ||
                                        it == State.Nothing
                                }
                            },
                        view.needLoadMore
                            .filterByLatestFrom(state) { state ->
                                state.let {
                                    it != State.Progress &&
                                        it != State.Error &&
                                        it != State.Nothing
                                }
                            }
                    )
                    .observeOn(schedulers.io)
                    .withLatestFrom(
                        currentPage,
                        data,
                        Function3 { _: Any, currentPage: Optional<PageViewData.Success<T>>, oldData: List<T> ->
                            oldData to currentPage
                        }
                    )
                    .filterTrue { (data, existingPage) ->
                        existingPage.map { it.isLastPage && data.isNotEmpty() }
                            .getOrDefault(false)
                            .not()
                    }
                    .doOnNext {
                        // Runs on the io scheduler before processRequest is called, so the view
                        // shows progress for every request that gets through.
                        state.onNext(State.Progress)
                    }
                    .map(Pair<List<T>, Optional<PageViewData.Success<T>>>::second)

                // Shared because two subscribers below read the result; the success subscriber is
                // added first, so data is updated before the state subscriber emits Data.
                val dataResult =
                    processRequest(dataRequest)
                        .share()

                // The cast is needed because ofType can only match the erased Success class.
                @Suppress("UNCHECKED_CAST")
                plusAssign(
                    dataResult
                        .ofType(PageViewData.Success::class.java as Class<PageViewData.Success<T>>)
                        .withLatestFrom(
                            data,
                            BiFunction { newData: PageViewData.Success<T>, currentData: List<T> ->
                                newData to currentData
                            }
                        )
                        .doOnNext { (newData, currentData) ->
                            currentPage.onNext(Some(newData))

                            // A first page replaces everything; otherwise items are appended, e.g.
                            // 20 stored items plus a 20-item page gives 40.
                            data.onNext(
                                if (newData.isFirstPage)
                                    newData.pageItems
                                else
                                    currentData + newData.pageItems
                            )
                        }
                        .observeOn(schedulers.main)
                        .subscribeNoErrors { (newData, _) ->
                            if (newData.isFirstPage)
                                // Mirrors the data update above. setData also replaces items kept
                                // by a refresh(false), which did not clear the list.
                                view.setData(newData.pageItems)
                            else
                                view.addData(newData.pageItems)
                        }
                )

                // Pairs the state with whether any items exist. distinctUntilChanged skips a
                // repeat of the same pair, so the view is not re-rendered for an identical state.
                plusAssign(
                    state
                        .withLatestFrom(
                            data,
                            BiFunction { state: State, currentData: List<T> ->
                                state to currentData.isNotEmpty()
                            }
                        )
                        .distinctUntilChanged()
                        .observeOn(schedulers.main)
                        .subscribeNoErrors { (state, withItems) ->
                            when (state) {
                                State.Data -> view.showData()
                                // Progress with items shows the trailing row; with no items it
                                // shows full-screen progress.
                                State.Progress ->
                                    if (withItems) view.showInlineProgress() else view.showProgress()
                                State.Nothing -> if (withItems) view.showData() else view.showEmpty()
                                State.Error -> if (withItems) view.showInlineError() else view.showError()
                            }
                        }
                )

                // Maps each result kind to a State, which the subscription above renders and the
                // request filters read.
                plusAssign(
                    dataResult.subscribeNoErrors { pageData ->
                        val newState = when (pageData) {
                            is PageViewData.Error -> State.Error
                            is PageViewData.Nothing -> State.Nothing
                            is PageViewData.Success -> State.Data
                        }

                        state.onNext(newState)
                    }
                )
            }

            // reset = true also clears data and the shown list at once; false only forgets the
            // current page, so the old items stay visible until the first page arrives.
            override fun refresh(reset: Boolean) {
                refreshSignal.onNext(reset)
            }

            private enum class State {
                Data, Nothing, Progress, Error
            }
        }
    }

    /**
     * Positions 0 until data.count() are data items; when additionalItem is not None, one extra
     * row sits at position data.count().
     */
    class Adapter<T : Any, S : Any>(
        private val inlineErrorMessage: String,
        private val inlineErrorLayout: Int = R.layout.list_item_error_row,
        private val inlineProgressLayout: Int = R.layout.list_item_loading_row,
        private val createViewHolder: (ViewGroup) -> ViewHolder<T, S>
    ) : RecyclerView.Adapter<ViewHolder<T, S>>() {

        companion object {
            private const val ITEM_VIEW_TYPE_PROGRESS = 1
            private const val ITEM_VIEW_TYPE_ERROR = 2
            private const val ITEM_VIEW_TYPE_DATA = 3
        }

        /**
         * User events from the rows are exposed as plain Observables below; the View and ViewModel
         * subscribe to these.
         */
        private val selectedItemEmitter = PublishSubject.create<S>()
        private val retryActionEmitter = PublishSubject.create<Unit>()
        private val loadMoreSignalEmitter = PublishSubject.create<Unit>()

        private var additionalItem = AdditionalItem.None
        private var data = emptyList<T>()

        val selectedItem: Observable<S> = selectedItemEmitter
        val retryAction: Observable<Unit> = retryActionEmitter
        val loadMoreSignal: Observable<Unit> = loadMoreSignalEmitter

        /**
         * Inserting at the old count places the new items before any trailing row, so the progress
         * or error row stays last.
         */
        fun add(items: List<T>) {
            val itemsCount = data.count()
            data += items
            notifyItemRangeInserted(itemsCount, items.count())
        }

        fun set(items: List<T>) {
            data = items
            notifyDataSetChanged()
        }

        // The additional item (progress or error row) always sits right after the data items
        fun setAdditionalItem(item: AdditionalItem) {
            // Chooses the smallest notification: a changed row when switching between Progress and
            // Error, a removal when it goes to None, an insertion when it comes from None; equal
            // values notify nothing.
            val additionalItem = this.additionalItem
            if (additionalItem != item) {
                val hadAdditionalItem = additionalItem != AdditionalItem.None
                this.additionalItem = item
                if (hadAdditionalItem && item != AdditionalItem.None) {
                    notifyItemRangeChanged(data.count(), 1)
                } else if (hadAdditionalItem && item == AdditionalItem.None) {
                    notifyItemRangeRemoved(data.count(), 1)
                } else if (!hadAdditionalItem && item != AdditionalItem.None) {
                    notifyItemRangeInserted(data.count(), 1)
                }
            }
        }

        /**
         * An unknown view type is logged and falls back to a data holder rather than throwing.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<T, S> =
            when (viewType) {
                Adapter.ITEM_VIEW_TYPE_PROGRESS ->
                    ProgressViewHolder<T, S>(parent, inlineProgressLayout)
                Adapter.ITEM_VIEW_TYPE_ERROR ->
                    ErrorViewHolder<T, S>(parent, inlineErrorMessage, inlineErrorLayout)
                Adapter.ITEM_VIEW_TYPE_DATA ->
                    createViewHolder.invoke(parent)
                else -> handleImpossibleCase("Unknown view type") {
                    createViewHolder.invoke(parent)
                }
            }

        /**
         * The cast is needed because the holder's type arguments are erased; DataViewHolder
         * instances come only from createViewHolder.
         */
        @Suppress("UNCHECKED_CAST")
        override fun onBindViewHolder(
            holder: ViewHolder<T, S>,
            position: Int
        ) {
            // Progress rows need no binding; error rows get a click listener that emits a retry.
            when (holder) {
                is DataViewHolder<*, *> ->
                    (holder as DataViewHolder<T, S>).bind(data[position]) { item -> selectedItemEmitter.onNext(item) }
                is ErrorViewHolder<*, *> ->
                    holder.itemView.setOnClickListener { retryActionEmitter.onNext(Unit) }
            }

            // Ask for the next page when one of the last items gets bound
            if (itemCount - position < 3) {
                loadMoreSignalEmitter.onNext(Unit)
            }
        }

        /**
         * Clears listeners on recycled holders so a reused row does not keep emitting for its old
         * item or retry.
         */
        override fun onViewRecycled(holder: ViewHolder<T, S>) {
            when (holder) {
                is DataViewHolder<*, *> -> holder.unbind()
                is ErrorViewHolder<*, *> -> holder.itemView.setOnClickListener(null)
            }
        }

        /**
         * Counts the trailing row only when additionalItem is Progress or Error.
         */
        override fun getItemCount() =
            when (additionalItem) {
                Adapter.AdditionalItem.None -> data.count()
                else -> data.count() + 1
            }

        /**
         * A position past data.count(), or at data.count() with no trailing row, is logged and
         * returns 0. onCreateViewHolder then treats 0 as an unknown type.
         */
        override fun getItemViewType(
            position: Int
        ) =
            if (position < data.count()) {
                Adapter.ITEM_VIEW_TYPE_DATA
            } else if (position == data.count() && additionalItem == Adapter.AdditionalItem.Error) {
                Adapter.ITEM_VIEW_TYPE_ERROR
            } else if (position == data.count() && additionalItem == Adapter.AdditionalItem.Progress) {
                Adapter.ITEM_VIEW_TYPE_PROGRESS
            } else handleImpossibleCase("Unknown view type for current position") {
                0
            }

        enum class AdditionalItem {
            None, Progress, Error
        }
    }

    /**
     * Shows inlineErrorMessage on the row's retry_view_button; the adapter attaches the click
     * listener when the row is bound.
     */
    private class ErrorViewHolder<T : Any, S : Any>(
        parent: ViewGroup,
        inlineErrorMessage: String,
        @LayoutRes itemLayoutId: Int
    ) : ViewHolder<T, S>(parent, itemLayoutId) {

        init {
            itemView.find<TextView>(R.id.retry_view_button)
                .text = inlineErrorMessage
        }
    }

    private class ProgressViewHolder<T : Any, S : Any>(parent: ViewGroup, @LayoutRes itemLayoutId: Int) :
        ViewHolder<T, S>(parent, itemLayoutId)

    /**
     * Implementations receive the item and a callback that forwards a selection to the adapter's
     * selectedItem stream; unbind runs when the row is recycled.
     */
    abstract class DataViewHolder<T : Any, S : Any>(parent: ViewGroup, @LayoutRes itemLayoutId: Int) :
        ViewHolder<T, S>(parent, itemLayoutId) {

        abstract fun bind(item: T, onItemSelected: (S) -> Unit)

        abstract fun unbind()
    }

    @Suppress("LeakingThis")
    abstract class ViewHolder<in T : Any, out S : Any>(parent: ViewGroup, @LayoutRes itemLayoutId: Int) :
        RecyclerView.ViewHolder(parent.inflate(itemLayoutId))

    /**
     * Logs errorMessage and returns the fallback value, so an unexpected case keeps the list
     * running instead of crashing.
     */
    private fun <T> handleImpossibleCase(errorMessage: String, returnValue: () -> T): T {
        DPLog.e(errorMessage)

        return returnValue()
    }
}
