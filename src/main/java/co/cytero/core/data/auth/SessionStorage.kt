package co.cytero.core.data.auth

import android.content.Context
import co.cytero.videoapp.data.DPStorage
import co.cytero.videoapp.data.Session

/**
 * Keeps the kind of the last session across app starts. The e-mail and password of an e-mail
 * session are kept by Session itself.
 */
interface SessionStorage {

    /**
     * The stored session, never active: it has yet to be confirmed by the server, which the
     * AuthService does by logging in again. Unknown when nothing usable was stored.
     */
    fun getSessionType(): SessionTypeSource.SessionType

    fun saveSessionType(type: SessionTypeSource.SessionType)

    class Impl(
        private val session: Session,
        context: Context
    ) : SessionStorage {

        private val storage = DPStorage(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))

        override fun getSessionType(): SessionTypeSource.SessionType =
            when (storage.getString(KEY_SESSION_TYPE)) {
                TYPE_ANONYMOUS -> SessionTypeSource.SessionType.Anonymous(isActive = false)
                TYPE_CODE -> SessionTypeSource.SessionType.AuthorizedByCode(isActive = false)
                TYPE_EMAIL -> {
                    val email = session.email
                    val password = session.password
                    if (email != null && password != null) {
                        SessionTypeSource.SessionType.AuthorizedByEmail(email, password, isActive = false)
                    } else {
                        SessionTypeSource.SessionType.Unknown
                    }
                }
                else -> SessionTypeSource.SessionType.Unknown
            }

        override fun saveSessionType(type: SessionTypeSource.SessionType) {
            val name = when (type) {
                is SessionTypeSource.SessionType.Anonymous -> TYPE_ANONYMOUS
                is SessionTypeSource.SessionType.AuthorizedByCode -> TYPE_CODE
                is SessionTypeSource.SessionType.AuthorizedByEmail -> TYPE_EMAIL
                SessionTypeSource.SessionType.Unknown -> null
            }
            storage.putString(KEY_SESSION_TYPE, name)
        }

        private companion object {
            private const val PREFS_NAME = "cytero_prefs"
            private const val KEY_SESSION_TYPE = "SESSION_TYPE"
            private const val TYPE_ANONYMOUS = "anonymous"
            private const val TYPE_CODE = "code"
            private const val TYPE_EMAIL = "email"
        }
    }
}
