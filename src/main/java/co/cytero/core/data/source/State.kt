/*
 * Load state for paged data: a page of items with paging info, empty, or failure.
 */
package co.cytero.core.data.source

sealed class State<out T> {
    data class Data<T>(
        val hasMore: Boolean,
        val currentPage: Int,
        val items: List<T>
    ) : State<T>()

    object Empty : State<Nothing>()

    data class Error(
        val reason: Throwable
    ) : State<Nothing>()
}
