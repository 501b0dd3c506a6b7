/*
 * Exposes the current user's id as a stream that emits None whenever the session reports an
 * anonymous user, and the user's id otherwise.
 */
package co.cytero.core.data.profile

import co.cytero.videoapp.data.Session
import io.reactivex.Observable
import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.toOptional

interface UserIdSource {

    val id: Observable<Optional<String>>

    class Impl(oldSession: Session) : UserIdSource {
        override val id: Observable<Optional<String>> =
            oldSession.onUserInfoChanged().map { user ->
                if (user.isAnonymous) None else user.id.toOptional()
            }
    }
}
