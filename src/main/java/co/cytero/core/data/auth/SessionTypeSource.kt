package co.cytero.core.data.auth

import io.reactivex.Observable

/**
 * Используется для хранения данных и определения того, какого типа текущая сессия - анонимная,
 * с авторизацией или неизвестно. При авторизации по коду сохранять ничего не нужно.
 */
interface SessionTypeSource {

    /**
     * Emits the current session type; subscribers react to each change between anonymous,
     * authorized and unknown.
     */
    val sessionType: Observable<SessionType>

    sealed class SessionType {

        abstract val isActive: Boolean

        data class Anonymous(override val isActive: Boolean) : SessionType()

        data class AuthorizedByEmail(val email: String, val psw: String, override val isActive: Boolean): SessionType()

        data class AuthorizedByCode(override val isActive: Boolean) : SessionType()

        // Unknown is always inactive, and is neither authorized nor anonymous.
        object Unknown : SessionType() {
            override val isActive: Boolean = false
        }

        // True for both email and code authorization, whatever isActive holds.
        val isAuthorized: Boolean
            get() = this is AuthorizedByEmail || this is AuthorizedByCode

        val isAnonymous: Boolean
                get() = this is Anonymous

    }

}
