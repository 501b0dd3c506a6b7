package tv.powr.arch

import io.reactivex.Observable

/**
 * Loads a list page by page and reports the whole list loaded so far as its state.
 */
interface Pager<T> {

    val state: Observable<State<T>>

    /**
     * Starts over from the first page.
     */
    fun reload()

    /**
     * Loads the page after the last one loaded. Does nothing while a page is loading or when there
     * is no further page.
     */
    fun loadNextPage()

    sealed class State<out T> {

        /**
         * The first page is loading.
         */
        object Loading : State<Nothing>()

        /**
         * The first page loaded with no items.
         */
        object Empty : State<Nothing>()

        /**
         * All items loaded so far; hasMore tells whether another page can be loaded.
         */
        data class Data<T>(val data: List<T>, val hasMore: Boolean) : State<T>()

        /**
         * A later page failed; the items loaded before it are kept.
         */
        data class Defect<T>(val data: List<T>, val error: Throwable) : State<T>()

        /**
         * The first page failed, so there are no items.
         */
        data class Error(val error: Throwable) : State<Nothing>()
    }
}
