package co.cytero.core.data.network.api

import co.cytero.core.api.model.request.AnonymousLoginRequest
import co.cytero.core.api.model.request.LoginRequest
import co.cytero.core.api.model.request.SignupRequest
import co.cytero.core.data.network.entity.response.CheckLoginCodeEnteredResponse
import co.cytero.core.data.network.entity.response.LoginCodeResponse
import co.cytero.core.data.network.entity.response.LoginResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Endpoints (shared Retrofit, Gson; every call also carries the query __site and __source and the
 * header app-version; the session is the cookie the server sets on log-in, kept by the cookie jar):
 * - POST /api/login                                          body LoginRequest{email,password} -> LoginResponse
 * - POST /api/signup                                         body SignupRequest{email,password} -> LoginResponse
 * - POST /api/login/anonymous                                body AnonymousLoginRequest{anonId} -> LoginResponse
 * - POST /api/logout                                         no body -> empty
 * - GET  /v2/sites/{microsite}/devices/{deviceId}/login-code        -> LoginCodeResponse{code}
 * - GET  /v2/sites/{microsite}/devices/{deviceId}/login-code/check  -> CheckLoginCodeEnteredResponse{success,deviceId,user}
 * - POST /v2/sites/{microsite}/devices/{deviceId}/logout     no body -> empty
 *
 * LoginResponse is {success, msg, user, code}. A refused log-in or sign-up is success=false with
 * the reason in msg and, for an expired password, code="pwdExpired"; it may come with a 4xx status
 * and the same body.
 */
interface AuthApi {

    @POST("/api/login")
    fun login(@Body body: LoginRequest): Single<LoginResponse>

    @POST("/api/signup")
    fun signUp(@Body body: SignupRequest): Single<LoginResponse>

    @POST("/api/login/anonymous")
    fun anonymousLogin(@Body body: AnonymousLoginRequest): Single<LoginResponse>

    @POST("/api/logout")
    fun logout(): Single<Unit>

    /**
     * The code the user types on the second screen; the TV shows it and then polls the check.
     */
    @GET("/v2/sites/{microsite}/devices/{deviceId}/login-code")
    fun getLoginCode(
        @Path("microsite") microsite: String,
        @Path("deviceId") deviceId: String
    ): Single<LoginCodeResponse>

    /**
     * success stays false until the code has been entered; then user holds the signed-in user and
     * the device's session is authorized. It stays so (the check keeps answering success) until
     * logoutByCode, so the app restores a code session after a restart by calling this check.
     */
    @GET("/v2/sites/{microsite}/devices/{deviceId}/login-code/check")
    fun checkLoginCodeEntered(
        @Path("microsite") microsite: String,
        @Path("deviceId") deviceId: String
    ): Single<CheckLoginCodeEnteredResponse>

    @POST("/v2/sites/{microsite}/devices/{deviceId}/logout")
    fun logoutByCode(
        @Path("microsite") microsite: String,
        @Path("deviceId") deviceId: String
    ): Single<Unit>
}
