/*
 * Wraps a network call's outcome as either a Success holding non-null data or an Error holding the
 * Throwable, with helpers that run or transform code only on success and pass errors through
 * unchanged.
 */
package co.cytero.core.data.network

sealed class NetworkResult<out T> {
    data class Success<T : Any>(val data: T) : NetworkResult<T>()
    data class Error(val exception: Throwable) : NetworkResult<Nothing>()

    override fun toString(): String = when (this) {
        is Success -> "Success[data=$data]"
        is Error -> "Error[exception=$exception, message=${exception.message}]"
    }

    inline fun doIfSuccess(action: (T) -> Unit) {
        if (this is Success) {
            action(data)
        }
    }

    /**
     * An Error is returned as is, which type-checks because it is a NetworkResult<Nothing>.
     */
    inline fun <R : Any> mapSuccess(map: (T) -> R): NetworkResult<R> = when (this) {
        is Success -> Success(map(data))
        is Error -> this
    }
}

inline fun <T, R : T> NetworkResult<T>.fold(
    onSuccess: (T) -> R,
    onError: (Throwable) -> R
): R {
    return when (this) {
        is NetworkResult.Success -> onSuccess(this.data)
        is NetworkResult.Error -> onError(this.exception)
    }
}
