/*
 * Represents the state of a paged list: nothing loaded yet, a failed load, or one loaded page with
 * its position and totals.
 */
package co.cytero.core.ui.viewmodel

sealed class PageViewData<out T> {
    object Nothing : PageViewData<kotlin.Nothing>()
    object Error : PageViewData<kotlin.Nothing>()
    data class Success<T>(
        val totalItems: Int,
        val currentPageNumber: Int,
        val pageItems: List<T>,
        val isFirstPage: Boolean,
        val isLastPage: Boolean
    ) : PageViewData<T>()
}
