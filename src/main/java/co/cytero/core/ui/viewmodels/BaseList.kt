/*
 * Builds a reusable RecyclerView list screen from a View that swaps list, empty, error and
 * progress panels, an Adapter holding a replaceable item list, and a ViewModel that drives both.
 * Calls to refresh and taps on the error panel's reload button are merged; each shows progress and
 * starts processRequest, and switchMap drops any earlier request still running. The shared result
 * is split into Error and Success branches, each observed on the main scheduler before touching
 * the view. Selections travel from each ViewHolder's bind callback through the Adapter's subject
 * and the View out to onItemSelected.
 */
package co.cytero.core.ui.viewmodels

import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.network.NetworkResult
import co.cytero.extenstions.find
import co.cytero.extenstions.hide
import co.cytero.extenstions.inflate
import co.cytero.extenstions.show
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R

import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

object BaseList {

    /**
     * Target of a scroll: First is position 0, Last is itemCount - 1 at the moment of the call,
     * and Exactly passes its position through unchanged.
     */
    sealed class ScrollDirection {
        object First : ScrollDirection()
        object Last : ScrollDirection()
        data class Exactly(val position: Int) : ScrollDirection()
    }

    interface View<in T, S> {
        val selectedItem: Observable<S>
        val retryAction: Observable<Unit>

        fun setData(data: List<T>)
        fun addItem(item: T)
        fun addItem(position: Int, item: T)

        fun showData()
        fun showProgress()
        fun showError()
        fun showEmpty()
        fun scroll(scroll: ScrollDirection, smooth: Boolean)

        /**
         * All child views are looked up once at construction, so the container must already hold
         * every id used below.
         */
        class Impl<T, S : Any>(
                container: android.view.View,
                noItemsMessage: String,
                errorMessage: String,
                private val listAdapter: BaseList.Adapter<T, S>,
                private val layoutManager: RecyclerView.LayoutManager
        ) : View<T, S> {

            // The message is written once here, so changing it later means building a new Impl.
            private val empty = container.find<android.view.View>(R.id.view_empty_state).also {
                it.find<TextView>(R.id.no_items_message).text = noItemsMessage
            }

            private val error = container.find<android.view.View>(R.id.view_error_state).also {
                it.find<TextView>(R.id.message).text = errorMessage
            }

            private val progress = container.find<android.view.View>(R.id.loading_view)
            private val list = container.find<RecyclerView>(R.id.list).apply {
                itemAnimator = DefaultItemAnimator()
                layoutManager = this@Impl.layoutManager
                adapter = listAdapter
            }

            override val selectedItem = listAdapter.selectedItem
            // Reload clicks are mapped to Unit so they can be merged with the ViewModel's refresh
            // signal.
            override val retryAction = RxView.clicks(error.find<android.view.View>(R.id.reload)).map(AnyToUnit)

            override fun scroll(scroll: ScrollDirection, smooth: Boolean) {
                val position = when (scroll) {
                    // With an empty adapter Last yields -1, which is handed to the RecyclerView as
                    // is.
                    ScrollDirection.Last -> listAdapter.itemCount - 1
                    ScrollDirection.First -> 0
                    is ScrollDirection.Exactly -> scroll.position
                }

                if (smooth) {
                    list.smoothScrollToPosition(position)
                } else {
                    list.scrollToPosition(position)
                }
            }

            // Each show method sets all four panels, so exactly one stays visible whatever state
            // came before.
            override fun showData() {
                list.show()
                empty.hide()
                error.hide()
                progress.hide()
            }

            override fun setData(data: List<T>) {
                listAdapter.setItems(data)
            }

            override fun addItem(item: T) {
                listAdapter.addItem(item)
            }

            override fun addItem(position: Int, item: T) {
                listAdapter.addItem(position, item)
            }

            override fun showEmpty() {
                list.hide()
                empty.show()
                error.hide()
                progress.hide()
            }

            override fun showProgress() {
                list.hide()
                empty.hide()
                error.hide()
                progress.show()
            }

            override fun showError() {
                list.hide()
                empty.hide()
                error.show()
                progress.hide()
            }
        }
    }

    /**
     * The ViewModel is a Disposable; its owner disposes it to end the subscriptions made in init.
     */
    interface ViewModel<T, S> : Disposable {
        val onItemSelected: Observable<S>

        fun refresh()
        fun addItem(item: T)
        fun addItem(position: Int, item: T)
        fun scroll(scroll: ScrollDirection, smooth: Boolean)

        class Impl<T, S>(
                schedulers: SchedulersSet,
                private val view: View<T, S>,
                processRequest: () -> Observable<NetworkResult<List<T>>>,
                scrollAfterDataLoaded: ScrollDirection? = null
        ) : BaseViewModel(),
                ViewModel<T, S> {

            // No load starts by itself: the first request runs only after refresh() or a tap on
            // reload.
            private val refreshSignal = PublishSubject.create<Unit>()

            override val onItemSelected = view.selectedItem

            override fun refresh() {
                refreshSignal.onNext(Unit)
            }

            // Adding an item always switches to the data state, even if the empty or error panel
            // was showing.
            override fun addItem(item: T) {
                view.addItem(item)
                view.showData()
            }

            override fun addItem(position: Int, item: T) {
                view.addItem(position, item)
                view.showData()
            }

            override fun scroll(scroll: ScrollDirection, smooth: Boolean) {
                view.scroll(scroll, smooth)
            }

            init {
                // share() lets the Error and Success branches use one upstream, so each trigger
                // calls processRequest once instead of once per branch. If refresh is called twice
                // before the first request ends, switchMap drops the first one and only the second
                // result reaches the view.
                val result =
                        Observable.merge(view.retryAction, refreshSignal)
                                .doOnNext { view.showProgress() }
                                .switchMap { processRequest() }
                                .share()

                // A failed request shows the error panel; a tap on its reload button then
                // re-enters the chain above through retryAction.
                plusAssign(result
                        .ofType(NetworkResult.Error::class.java)
                        .observeOn(schedulers.main)
                        .subscribeNoErrors { view.showError() })

                plusAssign(result
                        .ofType(NetworkResult.Success::class.java)
                        .observeOn(schedulers.main)
                        .subscribeNoErrors { success ->
                            // ofType erases the generic argument, the request only emits lists of T
                            @Suppress("UNCHECKED_CAST")
                            val data = success.data as List<T>
                            // An empty result clears the adapter and shows the empty state, and no
                            // scroll is made.
                            if (data.isNotEmpty()) {
                                // Data is set before the scroll so the target position exists in
                                // the adapter.
                                view.setData(data)
                                view.showData()
                                // For example, Last after loading 20 items jumps to position 19
                                // without animation.
                                scrollAfterDataLoaded?.run { view.scroll(this, smooth = false) }
                            } else {
                                view.setData(data)
                                view.showEmpty()
                            }
                        })
            }
        }
    }

    /**
     * Stable ids are switched on only when customItemId is given, and it is set in init before the
     * adapter is attached to any RecyclerView.
     */
    class Adapter<T, S : Any>(
            private val customItemId: ((T) -> Long)? = null,
            private val createViewHolder: (ViewGroup) -> ViewHolder<T, S>
    ) : RecyclerView.Adapter<ViewHolder<T, S>>() {

        init {
            setHasStableIds(customItemId != null)
        }

        /**
         * The list is replaced on every change rather than mutated, and setItems stores the
         * caller's list itself.
         */
        private var data = listOf<T>()

        private val selectedItemEmitter = PublishSubject.create<S>()
        val selectedItem: Observable<S> = selectedItemEmitter

        fun setItems(items: List<T>) {
            data = items
            // Every row is rebound with no per-item animation, unlike the addItem paths.
            notifyDataSetChanged()
        }

        fun addItem(item: T) {
            // The new item lands at the old size, e.g. with 3 items the insert is reported at
            // position 3.
            data = data + item
            notifyItemInserted(data.size - 1)
        }

        fun addItem(position: Int, item: T) {
            // Position must lie in 0..size, otherwise add throws IndexOutOfBoundsException.
            data = data.toMutableList().apply {
                add(position, item)
            }
            notifyItemInserted(position)
        }

        override fun onBindViewHolder(holder: ViewHolder<T, S>, position: Int) {
            // Every bound row forwards its selection into the same subject, so one stream carries
            // selections from all rows.
            holder.bind(data[position]) { itemSelectedResult -> selectedItemEmitter.onNext(itemSelectedResult) }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = createViewHolder(parent)

        /**
         * Recycling calls unbind so the holder can release what bind set up before it is reused
         * for another item.
         */
        override fun onViewRecycled(holder: ViewHolder<T, S>) {
            holder.unbind()
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun getItemId(position: Int): Long {
            // Without customItemId the base implementation is used, which returns
            // RecyclerView.NO_ID.
            return customItemId?.invoke(data[position]) ?: super.getItemId(position)
        }
    }

    /**
     * The item layout is inflated into the parent at construction; subclasses supply bind and
     * unbind.
     */
    abstract class ViewHolder<in T, out S>(
            parent: ViewGroup,
            @LayoutRes
            itemLayoutId: Int
    ) : RecyclerView.ViewHolder(parent.inflate(itemLayoutId)) {
        abstract fun bind(item: T, onItemSelected: (S) -> Unit)
        abstract fun unbind()
    }

    /**
     * Lets callers build list ViewModels without handling the schedulers themselves.
     */
    interface Factory {
        fun <T, S> createList(
                view: BaseList.View<T, S>,
                processRequest: () -> Observable<NetworkResult<List<T>>>,
                scrollAfterDataLoaded: ScrollDirection? = null
        ): BaseList.ViewModel<T, S>

        class Impl(private val schedulers: SchedulersSet) : Factory {
            // The default null for scrollAfterDataLoaded comes from the interface declaration,
            // since an override cannot declare its own defaults.
            override fun <T, S> createList(
                    view: View<T, S>,
                    processRequest: () -> Observable<NetworkResult<List<T>>>,
                    scrollAfterDataLoaded: ScrollDirection?
            ): BaseList.ViewModel<T, S> = BaseList.ViewModel.Impl(schedulers, view, processRequest, scrollAfterDataLoaded)
        }
    }
}
