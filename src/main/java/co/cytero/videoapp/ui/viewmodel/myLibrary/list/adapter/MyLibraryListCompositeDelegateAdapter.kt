/*
 * Extends the async composite adapter, built with MyLibraryItem.DIFF_2 and the given delegates, so
 * that binding a row close to the end of the list emits on loadMoreSignal, which a subscriber can
 * use to request more items.
 */
package co.cytero.videoapp.ui.viewmodel.myLibrary.list.adapter

import androidx.recyclerview.widget.RecyclerView
import co.cytero.common.patterns.AsyncCompositeDelegateAdapter
import co.cytero.common.patterns.DelegateAdapter
import co.cytero.videoapp.ui.viewmodel.myLibrary.list.MyLibraryItem
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

open class MyLibraryListCompositeDelegateAdapter(
    adapters: Array<DelegateAdapter<MyLibraryItem>>,
    private val loadMoreItemCount: Int
) : AsyncCompositeDelegateAdapter<MyLibraryItem>(
    MyLibraryItem.DIFF_2,
    *adapters
) {

    /**
     * A PublishSubject delivers only to current subscribers, so signals emitted before anyone
     * subscribes are lost.
     */
    private val loadMoreSignalEmitter = PublishSubject.create<Unit>()
    val loadMoreSignal: Observable<Unit> = loadMoreSignalEmitter

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any?>
    ) {
        super.onBindViewHolder(holder, position, payloads)
        // Example: with 20 items and loadMoreItemCount 5, binding positions 16 to 19 leaves 4 down
        // to 1 items, so each of those binds emits. The signal can therefore fire several times
        // for the same list end, including on payload rebinds.
        val itemsLeft = itemCount - position
        if (itemsLeft < loadMoreItemCount) {
            loadMoreSignalEmitter.onNext(Unit)
        }
    }
}
