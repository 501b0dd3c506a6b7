/*
 * Turns each session user-info change into optional user names: None for anonymous users,
 * otherwise the first, last and display names.
 */
package co.cytero.core.data.profile

import co.cytero.core.data.entity.profile.UserNames
import co.cytero.videoapp.data.Session
import io.reactivex.Observable
import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some

interface UserNameSource {
    val userName: Observable<Optional<UserNames>>

    class Impl(oldSession: Session) : UserNameSource {
        override val userName: Observable<Optional<UserNames>> =
            oldSession.onUserInfoChanged()
                .map { userInfo ->
                    if (userInfo.isAnonymous) None else {
                        // Missing names become empty strings, so a signed-in user always yields
                        // Some, even with no names set.
                        UserNames(
                            userInfo.firstName.orEmpty(),
                            userInfo.lastName.orEmpty(),
                            userInfo.displayName.orEmpty()
                        ).let { Some(it) }
                    }
                }
    }
}
