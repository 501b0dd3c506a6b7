/*
 * Runs authentication by wrapping each AuthApiService request and, on success, saving the session
 * in SessionManager and reporting analytics. The state subject follows SessionManager.sessionType.
 * Whenever state becomes Unknown, a pipeline built in init replays the last session type as a
 * login call to restore the session, and falls back to an anonymous login on business errors. A
 * successful logout clears the session and then signs in anonymously, so it leaves an anonymous
 * session rather than none.
 */
package co.cytero.core.data.auth

import co.cytero.core.analytics.AuthAnalytics
import co.cytero.core.api.model.User
import co.cytero.core.data.MicrositeProvider
import co.cytero.core.data.network.NetworkException
import co.cytero.core.data.network.NetworkResult
import co.cytero.core.data.network.service.AuthApiService
import co.cytero.core.data.platform.DeviceIdProvider
import co.cytero.extenstions.rx2.GlobalDisposable
import co.cytero.extenstions.rx2.events
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.extenstions.rx2.subscribeNoEvents

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

interface AuthService {

    fun login(email: String, psw: String): Observable<NetworkResult<User>>

    fun signUp(email: String, psw: String): Observable<NetworkResult<User>>

    fun anonymousLogin(): Observable<NetworkResult<User>>

    fun checkLoginCodeEntered(): Observable<NetworkResult<User>>

    fun generateLoginCode(): Observable<NetworkResult<String>>

    fun logout(): Observable<NetworkResult<Unit>>

    fun logoutByCode(): Observable<NetworkResult<Unit>>

    val state: Observable<AuthState>

    fun restoreState()

    enum class AuthState {
        Anonymous, Authorized, Unknown, Error
    }

    class Impl(
        private val sessionManager: SessionManager,
        private val disposable: GlobalDisposable,
        private val apiService: AuthApiService,
        private val authAnalytics: AuthAnalytics,
        private val anonymousUserIdProvider: AnonymousUserIdProvider,
        private val micrositeProvider: MicrositeProvider,
        private val deviceIdProvider: DeviceIdProvider,
        private val isAuthEnabled: Boolean
    ) : AuthService {

        /**
         * Starts as Unknown, and the restore pipeline in init subscribes to it, so this first
         * value can itself start a restore.
         */
        override val state = BehaviorSubject.createDefault<AuthState>(AuthService.AuthState.Unknown)

        init {

            // sessionManager updates
            disposable += sessionManager.sessionType
                .filter { it == SessionTypeSource.SessionType.Unknown || it.isActive }
                .distinctUntilChanged()
                .map { type ->
                    return@map when (type) {
                        is SessionTypeSource.SessionType.Anonymous -> AuthState.Anonymous
                        is SessionTypeSource.SessionType.AuthorizedByCode,
                        is SessionTypeSource.SessionType.AuthorizedByEmail -> AuthState.Authorized
                        // Only Unknown or active session types pass the filter above. An inactive
                        // stored type therefore leaves state at Unknown, which the restore
                        // pipeline treats as a request to log in again.
                        SessionTypeSource.SessionType.Unknown -> AuthState.Unknown
                    }
                }
                .subscribeNoErrors(state)

            // Session restoring
            disposable += state
                .withLatestFrom(sessionManager.sessionType, { t1, t2 -> t1 to t2 })
                .switchMap { (state, type) ->
                    if (state == AuthState.Unknown) {
                        // Each Unknown state starts a restore with the session type recorded at
                        // that moment, and switchMap drops any restore still running when a new
                        // state arrives.
                        restoreSession(type)
                    } else {
                        // Any other state switches to this empty stream, which cancels a restore
                        // still in flight.
                        Observable.empty()
                    }
                }
                .subscribeNoEvents()
        }

        /**
         * Email login stores the email and password with the session so restoreSession can replay
         * them later.
         */
        override fun login(email: String, psw: String) =
            handleSuccessAuthorization(apiService.login(email, psw), email, psw) { authAnalytics.trackLogin(it.id) }

        override fun signUp(email: String, psw: String) =
            handleSuccessAuthorization(apiService.signUp(email, psw), email, psw) { authAnalytics.trackSignUp(it.id) }

        override fun anonymousLogin() =
            apiService.anonymousLogin(anonymousUserIdProvider.getAnonymousUserId())
                .doOnNext {
                    // On success the session becomes an active Anonymous one. On any error
                    // handleLogout clears the session instead.
                    if (it is NetworkResult.Success) {
                        sessionManager.saveAuthorization(SessionTypeSource.SessionType.Anonymous(isActive = true), it.data)
                        authAnalytics.trackLogin(it.data.id)
                    } else if (it is NetworkResult.Error) {
                        handleLogout()
                    }
                }

        /**
         * Code login sends the microsite and device id instead of credentials and, unlike email
         * login, reports no analytics.
         */
        override fun checkLoginCodeEntered() =
            handleSuccessAuthorization(apiService.checkLoginCodeEntered(micrositeProvider.microsite, deviceIdProvider.deviceId))

        /**
         * Only fetches a code; nothing is saved until checkLoginCodeEntered succeeds.
         */
        override fun generateLoginCode() =
            apiService.getLoginCode(micrositeProvider.microsite, deviceIdProvider.deviceId)

        override fun logout() =
            handleSuccessLogout(apiService.logout())

        override fun logoutByCode() =
            handleSuccessLogout(apiService.logoutByCode(micrositeProvider.microsite, deviceIdProvider.deviceId))

        override fun restoreState() {
            // Re-emits Authorized or Anonymous so subscribers get the current value again without
            // a restore. Any other value, including Error, is replaced by Unknown, which starts a
            // new restore in init.
            state.value.takeIf { listOf(AuthState.Authorized, AuthState.Anonymous).contains(it) }
                ?.let { state.onNext(it) }
                ?: state.onNext(AuthService.AuthState.Unknown)
        }

        private fun handleLogout() {
            sessionManager.clearSession()
        }

        private fun restoreSession(lastSessionType: SessionTypeSource.SessionType): Observable<Unit> {

            // With auth disabled, every restore is anonymous whatever session type was stored.
            return if (isAuthEnabled) {
                when (lastSessionType) {
                    // Unknown and Anonymous both restore anonymously, and AuthorizedByEmail
                    // replays the stored email and password.
                    SessionTypeSource.SessionType.Unknown, is SessionTypeSource.SessionType.Anonymous ->
                        anonymousLogin()
                    is SessionTypeSource.SessionType.AuthorizedByCode ->
                        checkLoginCodeEntered()
                    is SessionTypeSource.SessionType.AuthorizedByEmail ->
                        login(lastSessionType.email, lastSessionType.psw)
                }
            } else {
                anonymousLogin()
            }
                .doOnNext {
                    if (it is NetworkResult.Success) {
                        // Tracked only for a success of the first attempt, so a success from the
                        // anonymous fallback below is not counted here.
                        authAnalytics.trackUserSessionAutomaticallyRestored()
                    }
                }
                .switchMap {
                    // Only a NetworkException.Business error falls back to an anonymous login;
                    // other errors and all successes pass through unchanged.
                    if (it is NetworkResult.Error && it.exception is NetworkException.Business) {
                        anonymousLogin()
                    } else {
                        Observable.just(it)
                    }
                }
                .doOnNext {
                    // Any error still left after the fallback, including one from the fallback
                    // login, sets state to Error.
                    if (it is NetworkResult.Error) {
                        state.onNext(AuthService.AuthState.Error)
                    }
                }
                .events()
        }


        /**
         * On success saves an AuthorizedByEmail session with the given credentials, then runs the
         * caller's analytics callback. Errors leave the session untouched.
         */
        private fun handleSuccessAuthorization(source: Observable<NetworkResult<User>>, email: String, psw: String, trackAnalytics: (User) -> Unit) =
            source.doOnNext {
                if (it is NetworkResult.Success) {
                    sessionManager.saveAuthorization(
                        SessionTypeSource.SessionType.AuthorizedByEmail(
                            isActive = true,
                            email = email,
                            psw = psw,
                        ), it.data)
                    trackAnalytics(it.data)
                }
            }

        /**
         * Overload used for code login that saves an AuthorizedByCode session with no credentials
         * and tracks nothing.
         */
        private fun handleSuccessAuthorization(source: Observable<NetworkResult<User>>) =
            source.doOnNext {
                if (it is NetworkResult.Success) {
                    sessionManager.saveAuthorization(
                        SessionTypeSource.SessionType.AuthorizedByCode(isActive = true),
                        it.data
                    )
                }
            }

        private fun handleSuccessLogout(source: Observable<NetworkResult<Unit>>) =
            source.switchMap<NetworkResult<Unit>> { networkResult ->
                if (networkResult is NetworkResult.Success) {
                    authAnalytics.trackLogout()
                    handleLogout()
                    // The result of the follow-up anonymous login becomes the logout result. A
                    // success maps to Success(Unit), and any other result is passed on through a
                    // cast.
                    anonymousLogin().map { networkResultAuth -> (networkResultAuth as? NetworkResult.Success)?.let { NetworkResult.Success(Unit) } ?: networkResultAuth as NetworkResult<Unit> }
                } else {
                    // A failed logout keeps the current session and returns the server result as
                    // it is.
                    Observable.just(networkResult)
                }
            }

    }
}
