/*
 * Fetches the muted users from the API and shares the last list among subscribers. It fetches
 * again whenever the session type changes or a mute or unmute succeeds. Network failures and
 * anonymous sessions are reported on error instead of failing the list stream.
 */
package tv.powr.mute.source

import co.cytero.core.data.auth.SessionTypeSource
import co.cytero.core.data.network.NetworkResult
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import tv.powr.mute.User
import tv.powr.mute.api.MuteApiService
import tv.powr.mute.api.toUser
import tv.powr.mute.api.User as ApiUser

interface MuteSource {

    val error: Observable<Error>

    val mutedUsers: Observable<List<User>>

    fun mute(user: User): Single<NetworkResult<Unit>>

    fun unmute(user: User): Single<NetworkResult<Unit>>

    sealed class Error {

        object Network : Error()

        object AuthRequired : Error()
    }

    class Impl(
            private val apiService: MuteApiService,
            sessionTypeSource: SessionTypeSource
    ) : MuteSource {

        private val refreshMutedUsers: Subject<Unit> =
                PublishSubject.create<Unit>().toSerialized()

        override val error: Subject<Error> = PublishSubject.create<Error>().toSerialized()

        /**
         * Refresh ticks carry no session, so withLatestFrom supplies the current one. switchMap
         * drops an unfinished fetch when a newer trigger arrives.
         */
        override val mutedUsers: Observable<List<User>> = Observable.merge(
                refreshMutedUsers,
                sessionTypeSource.sessionType
        )
                .withLatestFrom(sessionTypeSource.sessionType) { _, sessionType -> sessionType }
                .doOnNext(::sendErrorOnAnonymousType)
                .switchMap(::fetchUsersOnAuthorized)
                .replay(1)
                .refCount()

        private fun sendErrorOnAnonymousType(session: SessionTypeSource.SessionType) {
            if (session.isAnonymous) {
                error.onNext(Error.AuthRequired)
            }
        }

        /**
         * A session that is not authorized gives an empty list, so the muted users of an earlier
         * session are not kept.
         */
        private fun fetchUsersOnAuthorized(session: SessionTypeSource.SessionType) = when {
            !session.isAuthorized -> Observable.just(listOf<User>())
            else -> fetchUsers().map { it.map(::toUser) }
        }

        /**
         * A failed fetch emits Network on error and no list, so no new list reaches subscribers
         * for that trigger.
         */
        private fun fetchUsers(): Observable<List<ApiUser>> {
            return apiService.getMutedUsers()
                    .doOnSuccess { if (it is NetworkResult.Error) error.onNext(Error.Network) }
                    .flatMapObservable { result ->
                        if (result is NetworkResult.Success) Observable.just(result.data)
                        else Observable.empty()
                    }
        }

        override fun mute(user: User) = apiService.mute(user.id)
                .doOnSuccess(::refreshMutedListOnSuccess)

        override fun unmute(user: User) = apiService.unmute(user.id)
                .doOnSuccess(::refreshMutedListOnSuccess)

        /**
         * Only a Success triggers a fetch of the whole list, and errors leave it as it was.
         */
        private fun refreshMutedListOnSuccess(result: NetworkResult<Unit>) {
            if (result !is NetworkResult.Success<Unit>) return
            refreshMutedUsers.onNext(Unit)
        }
    }
}
