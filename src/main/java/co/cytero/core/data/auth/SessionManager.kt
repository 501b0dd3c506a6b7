/*
 * Holds the current user and session type as BehaviorSubjects. It copies the user and any email
 * credentials into oldSession and saves the session type in SessionStorage. Only the type is
 * reloaded at construction, so the user must be supplied again through saveAuthorization.
 */
package co.cytero.core.data.auth

import co.cytero.core.api.model.User
import co.cytero.videoapp.data.Session

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some

interface SessionManager : SessionTypeSource {

    fun clearSession()

    fun saveAuthorization(type: SessionTypeSource.SessionType, user: User)

    val user: Observable<Optional<User>>

    class Impl(private val oldSession: Session,
               private val sessionStorage: SessionStorage) : SessionManager {

        // Seeded from storage, so subscribers such as AuthService see the last saved type as soon
        // as they subscribe.
        override val sessionType = BehaviorSubject.createDefault(sessionStorage.getSessionType())

        // Starts as None even when a stored session type exists, because the user itself is not
        // read back from storage.
        override val user: BehaviorSubject<Optional<User>> = BehaviorSubject.createDefault(None)

        override fun clearSession() {
            // Clearing resets to an active Anonymous session, not Unknown, both in memory and in
            // storage.
            oldSession.clearSession()
            user.onNext(None)
            sessionType.onNext(SessionTypeSource.SessionType.Anonymous(isActive = true))
            sessionStorage.saveSessionType(SessionTypeSource.SessionType.Anonymous(isActive = true))
        }

        override fun saveAuthorization(type: SessionTypeSource.SessionType, user: User) {
            oldSession.setUserInfo(user)
            this.user.onNext(Some(user))

            // Only email sessions carry credentials to save in oldSession.
            if (type is SessionTypeSource.SessionType.AuthorizedByEmail) {
                oldSession.saveAuthorization(type.email, type.psw)
            }

            // The user is published before the session type, so observers that react to the type
            // change can already read the new user.
            sessionType.onNext(type)
            sessionStorage.saveSessionType(type)
        }
    }

}
