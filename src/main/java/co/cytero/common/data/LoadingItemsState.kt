/*
 * Tracks the loading progress of each item in a map keyed by item id and broadcasts finished or
 * failed loads through a subject. Callers mark a start, then a done or an error, and can query the
 * state or subscribe to changes for one id.
 */
package co.cytero.common.data

import co.cytero.core.api.model.response.IVideosResponse
import io.reactivex.ObservableSource
import io.reactivex.subjects.PublishSubject
import tv.powr.logger.Log

open class LoadingItemsState {

    private val loadingState = HashMap<String, State>()
    private val itemChangedSubject: PublishSubject<String> = PublishSubject.create()

    fun onLoadingStart(itemId: String) {
        Log.d("Loading start for: $itemId")
        loadingState[itemId] = State.LOADING
    }

    fun onLoadingDone(itemId: String, response: IVideosResponse<*>) {
        Log.d("Loading done for: $itemId")

        // If the response reports more pages, the state goes back to IDLE so another page may be
        // requested; otherwise the item is marked fully loaded.
        loadingState[itemId] = if (response.hasMore())
            State.IDLE
        else
            State.ALL_DATA_LOADED

        itemChangedSubject.onNext(itemId)
    }

    fun onLoadingError(itemId: String, throwable: Throwable) {
        Log.e("Loading error for: $itemId", throwable)
        loadingState[itemId] = State.FAIL_LOADING
        itemChangedSubject.onNext(itemId)
    }

    fun getState(itemId: String): State {
        return loadingState[itemId] ?: State.DEF
    }

    /**
     * Only done and error emit, never start, and the PublishSubject replays nothing, so a late
     * subscriber misses earlier changes.
     */
    fun onItemChanged(baseItemId: String): ObservableSource<String> {
        return itemChangedSubject.filter {
            it == baseItemId
        }
    }

    enum class State {
        DEF, IDLE, LOADING, ALL_DATA_LOADED, FAIL_LOADING
    }
}
