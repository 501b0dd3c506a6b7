/*
 * Wraps the authentication endpoints of AuthApi and turns their answers into NetworkResult streams
 * of a User, a TV login code or Unit. Each Impl method maps a successful response to its payload
 * or throws a business error. It then applies mapErrors, which rewrites any failure as a
 * NetworkException, and hands the result to CommonPipelines.resultPipe. Error bodies of HTTP
 * failures are parsed as a LoginResponse with a private Gson instance. getLoginCode and
 * checkLoginCodeEntered form a pair: a device first asks for a code, then checks with the same
 * microsite and device id until the code is entered.
 */
package co.cytero.core.data.network.service

import co.cytero.core.api.model.User
import co.cytero.core.api.model.request.AnonymousLoginRequest
import co.cytero.core.api.model.request.LoginRequest
import co.cytero.core.api.model.request.SignupRequest
import co.cytero.core.data.network.CommonPipelines
import co.cytero.core.data.network.NetworkException
import co.cytero.core.data.network.NetworkResult
import co.cytero.core.data.network.api.AuthApi
import co.cytero.core.data.network.entity.response.LoginResponse
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.Single
import java.io.IOException
import java.net.HttpURLConnection
import retrofit2.HttpException

interface AuthApiService {

    fun login(email: String, psw: String): Observable<NetworkResult<User>>

    fun signUp(email: String, psw: String): Observable<NetworkResult<User>>

    fun anonymousLogin(anonymousId: String): Observable<NetworkResult<User>>

    fun getLoginCode(microsite: String, deviceId: String): Observable<NetworkResult<String>>

    fun checkLoginCodeEntered(microsite: String, deviceId: String): Observable<NetworkResult<User>>

    fun logout(): Observable<NetworkResult<Unit>>

    fun logoutByCode(microsite: String, deviceId: String): Observable<NetworkResult<Unit>>

    /**
     * Refusals become NetworkException.Business.Other with the server's msg and code (so "pwdExpired"
     * reaches the log-in screen), HTTP 401/403 without such a body Unauthorized, I/O failures
     * Connectivity and any other failure Generic. Business and Unauthorized are not retried.
     */
    class Impl(
        private val api: AuthApi,
        private val pipelines: CommonPipelines
    ) : AuthApiService {

        // Only used to parse HTTP error bodies; one instance serves every call.
        private val gson = Gson()

        override fun login(email: String, psw: String): Observable<NetworkResult<User>> =
            userPipe(api.login(LoginRequest(email, psw)))

        override fun signUp(email: String, psw: String): Observable<NetworkResult<User>> =
            userPipe(api.signUp(SignupRequest(email, psw)))

        override fun anonymousLogin(anonymousId: String): Observable<NetworkResult<User>> =
            userPipe(api.anonymousLogin(AnonymousLoginRequest(anonymousId)))

        override fun getLoginCode(microsite: String, deviceId: String): Observable<NetworkResult<String>> {
            // A response without a code becomes a Business error, so an empty answer is never
            // passed on as success.
            val call = api.getLoginCode(microsite, deviceId)
                .map { it.code ?: throw NetworkException.Business.Other("No login code") }
            // mapErrors is applied on the Single before toObservable, so every failure is
            // classified before resultPipe sees it.
            return pipelines.resultPipe(call.mapErrors().toObservable()) { NetworkResult.Success(it) }
        }

        /**
         * Until the code has been entered the answer is a Business error, which the caller's
         * polling treats as "not yet".
         */
        override fun checkLoginCodeEntered(microsite: String, deviceId: String): Observable<NetworkResult<User>> {
            // A false success flag and a missing user both lead to the same Business error.
            val call = api.checkLoginCodeEntered(microsite, deviceId)
                .map { response ->
                    response.user?.takeIf { response.success }
                        ?: throw NetworkException.Business.Other("Login code is not entered")
                }
            return pipelines.resultPipe(call.mapErrors().toObservable()) { NetworkResult.Success(it) }
        }

        override fun logout(): Observable<NetworkResult<Unit>> =
            pipelines.resultPipe(api.logout().mapErrors().toObservable()) { NetworkResult.Success(Unit) }

        override fun logoutByCode(microsite: String, deviceId: String): Observable<NetworkResult<Unit>> =
            pipelines.resultPipe(api.logoutByCode(microsite, deviceId).mapErrors().toObservable()) { NetworkResult.Success(Unit) }

        // Shared by login, signUp and anonymousLogin. A response that is not isSuccess, or that
        // has no user, throws a Business error with the server's message and code.
        private fun userPipe(call: Single<LoginResponse>): Observable<NetworkResult<User>> {
            val userCall = call.map { response ->
                response.user?.takeIf { response.isSuccess } ?: throw response.toBusinessError()
            }
            return pipelines.resultPipe(userCall.mapErrors().toObservable()) { NetworkResult.Success(it) }
        }

        // onErrorResumeNext swaps the failure for the result of toNetworkException, so errors
        // thrown inside the map steps come through as well.
        private fun <T> Single<T>.mapErrors(): Single<T> =
            onErrorResumeNext { error: Throwable -> Single.error(toNetworkException(error)) }

        // NetworkException is checked first, so the Business errors thrown by the map steps pass
        // through unchanged instead of being wrapped as Generic.
        private fun toNetworkException(error: Throwable): Throwable = when (error) {
            is NetworkException -> error
            is HttpException -> {
                // Null when there is no error body or it cannot be parsed.
                val body = readLoginResponse(error)
                when {
                    // A body with a message or a code wins over the status. For example, a 403
                    // whose body has a message becomes Business.Other, not Unauthorized.
                    body != null && (body.message != null || body.code != null) -> body.toBusinessError()
                    // Reached only when the body gave no message or code.
                    error.code() == HttpURLConnection.HTTP_UNAUTHORIZED ||
                        error.code() == HttpURLConnection.HTTP_FORBIDDEN -> NetworkException.Unauthorized(error.message())
                    else -> NetworkException.Generic(error.message(), error)
                }
            }
            is IOException -> NetworkException.Connectivity(error.message, error)
            else -> NetworkException.Generic(error.message, error)
        }

        // Any failure while reading or parsing the body gives null, so classification falls back
        // to the status code.
        private fun readLoginResponse(error: HttpException): LoginResponse? = try {
            error.response()?.errorBody()?.string()?.let { gson.fromJson(it, LoginResponse::class.java) }
        } catch (e: Exception) {
            null
        }

        // message and code are passed as the response holds them, including nulls.
        private fun LoginResponse.toBusinessError() = NetworkException.Business.Other(message, code)
    }
}
