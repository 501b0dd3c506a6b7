package co.cytero.core.api.model.response

/**
 * A page of items loaded for a channel.
 */
interface IVideosResponse<T> {

    /**
     * The page's items, or null when the response carried none.
     */
    fun receivedItems(): List<T>?

    /**
     * Whether another page can be requested after this one.
     */
    fun hasMore(): Boolean
}
