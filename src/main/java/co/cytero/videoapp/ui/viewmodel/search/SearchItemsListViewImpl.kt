/*
 * Renders SearchItemsList.ListState into a RecyclerView grid, a progress view and a message view.
 * It reports item taps, retries and page requests through subjects. renderState chooses what to
 * show. A Data state also recomputes the column count and, once the diff is applied, checks for a
 * loading row at the end. isError ties the message click to the last rendered state.
 */
package co.cytero.videoapp.ui.viewmodel.search

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.cytero.core.ui.viewmodel.search.SearchItemsList
import co.cytero.extenstions.find
import co.cytero.extenstions.setVisible
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import co.cytero.videoapp.R
import tv.powr.search.ui.adapter.SearchAdapterProvider
import tv.powr.viewdata.VideoViewData

/**
 * The search results: a grid whose columns follow the result type's cell width, a full-screen
 * progress and a message for no results or an error (tapping an error retries). Scrolling near the
 * end asks for the next page. On the phone the loading and error rows span the grid; on the TV they
 * take one cell, so D-pad moves stay regular.
 */
class SearchItemsListViewImpl(
    parent: ViewGroup,
    adapterProvider: SearchAdapterProvider,
    private val isTv: Boolean
) : SearchItemsList.View {

    private val resources = parent.resources
    private val list: RecyclerView = parent.find(R.id.list)
    private val progress: View = parent.find(R.id.fullscreen_progress_container)
    private val message: TextView = parent.find(R.id.search_message)

    override val selectedItem = PublishSubject.create<VideoViewData>()
    override val retryAction = PublishSubject.create<Unit>()
    private val loadMore = PublishSubject.create<Unit>()
    override val needLoadMore: Observable<Unit> = loadMore

    private val adapter = adapterProvider.createAdapter(selectedItem::onNext) { retryAction.onNext(Unit) }
    private val layoutManager = GridLayoutManager(parent.context, 1)
    /**
     * Set on every renderState call. A tap on the message retries only while the last state was
     * Error, not after an empty result.
     */
    private var isError = false

    init {
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Positions past the adapter's current count get one cell instead of indexing out
                // of range. For example, with 3 columns on the phone a trailing Progress row takes
                // all 3 cells, while on the TV it takes 1.
                if (isTv || position >= adapter.itemCount) return 1
                val item = adapter.currentList[position]
                return if (item is VideoViewData.Progress || item is VideoViewData.Error) layoutManager.spanCount else 1
            }
        }
        list.layoutManager = layoutManager
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                requestMoreIfAtEnd()
            }
        })
        message.setOnClickListener { if (isError) retryAction.onNext(Unit) }
    }

    override fun renderState(state: SearchItemsList.ListState) {
        isError = state is SearchItemsList.ListState.Error
        progress.setVisible(state is SearchItemsList.ListState.Progress)
        when (state) {
            is SearchItemsList.ListState.Data -> {
                updateSpanCount(state.type)
                // Checking after the diff asks for the next page even when the first page fits on
                // screen and no scroll ever happens.
                adapter.submitList(state.data) { requestMoreIfAtEnd() }
                message.setVisible(false)
            }
            is SearchItemsList.ListState.Error -> showMessage(state.message ?: R.string.search_error)
            is SearchItemsList.ListState.Empty -> showMessage(state.message ?: R.string.search_no_results)
            // Both states clear the list and hide the message. Only Progress shows the full-screen
            // spinner.
            SearchItemsList.ListState.Progress, SearchItemsList.ListState.Nothing -> {
                adapter.submitList(emptyList())
                message.setVisible(false)
            }
        }
    }

    override fun updateSpanCount(type: SearchItemsList.ViewItemsType?) {
        // A null type leaves the current column count unchanged.
        type ?: return
        val itemWidth = resources.getDimensionPixelSize(type.itemWidth)
        // Posted so the width is read after layout. For example, a width of 1080 with 24 px
        // padding on each side leaves 1032. An item width of 300 then gives 3 columns, and a
        // narrower list or one not yet measured gives 1.
        list.post {
            val width = list.width - list.paddingLeft - list.paddingRight
            layoutManager.spanCount = if (width > 0) (width / itemWidth).coerceAtLeast(1) else 1
        }
    }

    private fun showMessage(text: Int) {
        adapter.submitList(emptyList())
        message.setText(text)
        message.setVisible(true)
    }

    /**
     * The next page is asked for once the loading row at the end comes into view.
     */
    private fun requestMoreIfAtEnd() {
        val items = adapter.currentList
        if (items.lastOrNull() !is VideoViewData.Progress) return
        // True once the last row is visible. Every further scroll callback while it stays visible
        // emits again.
        if (layoutManager.findLastVisibleItemPosition() >= items.size - 1) {
            loadMore.onNext(Unit)
        }
    }
}
