package co.cytero.tvapp.domain.auth

import co.cytero.core.api.model.User
import co.cytero.core.data.auth.AuthService
import co.cytero.core.data.network.NetworkResult
import io.reactivex.Observable

/**
 * Sign-in on TV: the device shows a code that the user enters on the activation page.
 */
interface AuthInteractorTv {

    fun generateLoginCode(): Observable<NetworkResult<String>>

    /**
     * Succeeds once the code shown on the device was entered and the session is authorized.
     */
    fun checkLoginCodeEntered(): Observable<NetworkResult<User>>

    fun logout(): Observable<NetworkResult<Unit>>

    class Impl(private val authService: AuthService) : AuthInteractorTv {

        override fun generateLoginCode() = authService.generateLoginCode()

        override fun checkLoginCodeEntered() = authService.checkLoginCodeEntered()

        /**
         * The TV session was opened by code, so it is closed the same way.
         */
        override fun logout() = authService.logoutByCode()
    }
}
