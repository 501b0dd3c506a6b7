/*
 * Contract for a paged list that exposes its load state and network errors as streams.
 */
package co.cytero.core.data.source

import io.reactivex.Observable

interface PagedSource<T> {

    val data: Observable<State<T>>
    val error: Observable<Error>

    fun loadMore()

    fun reload()

    enum class Error {
        Network
    }
}
