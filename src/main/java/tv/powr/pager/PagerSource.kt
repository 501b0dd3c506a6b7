package tv.powr.pager

import io.reactivex.Single

/**
 * Loads one page for a key. A null key asks for the first page.
 */
interface PagerSource<Key : Any, T> {

    fun load(key: Key?): Single<Result<Key, T>>

    sealed class Result<out Key, out T> {

        /**
         * One page of items, the total count of items on all pages, and the key of the next page
         * (null when there is none).
         */
        data class Data<Key, T>(val data: List<T>, val total: Int, val nextKey: Key?) : Result<Key, T>()

        data class Error(val error: Throwable) : Result<Nothing, Nothing>()
    }
}
