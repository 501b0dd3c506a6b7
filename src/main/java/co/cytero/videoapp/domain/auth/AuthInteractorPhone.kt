package co.cytero.videoapp.domain.auth

import co.cytero.core.api.model.User
import co.cytero.core.data.auth.AuthService
import co.cytero.core.data.network.NetworkResult
import io.reactivex.Observable

/**
 * The phone app's email account actions. A successful login or sign-up is kept as the session by
 * AuthService; logout returns to an anonymous session.
 */
interface AuthInteractorPhone {

    fun login(email: String, psw: String): Observable<NetworkResult<User>>

    fun signUp(email: String, psw: String): Observable<NetworkResult<User>>

    fun logout(): Observable<NetworkResult<Unit>>

    class Impl(private val authService: AuthService) : AuthInteractorPhone {

        override fun login(email: String, psw: String): Observable<NetworkResult<User>> =
            authService.login(email, psw)

        override fun signUp(email: String, psw: String): Observable<NetworkResult<User>> =
            authService.signUp(email, psw)

        override fun logout(): Observable<NetworkResult<Unit>> = authService.logout()
    }
}
