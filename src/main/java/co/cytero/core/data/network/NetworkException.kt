/*
 * Classifies network failures as unchecked exceptions so they can travel as error signals through
 * Rx streams. CommonPipelines retries failures other than Unauthorized and Business, and when
 * checks over this sealed tree must cover every subclass.
 */
package co.cytero.core.data.network

sealed class NetworkException(message: String? = null, cause: Throwable? = null) : RuntimeException(message, cause) {

    class Connectivity(message: String? = null, cause: Throwable? = null) : NetworkException(message, cause)

    class Unauthorized(message: String? = null) : NetworkException(message)

    sealed class Business(message: String? = null, cause: Throwable? = null) : NetworkException(message, cause) {
        class Other(message: String? = null, val code: String? = null, cause: Throwable? = null) : Business(message, cause)
    }

    class Generic(message: String? = null, cause: Throwable? = null) : NetworkException(message, cause)

    class Conversion(message: String? = null, cause: Throwable? = null) : NetworkException(message, cause)
}
