/*
 * Carries out mute and unmute requests for a user after two checks: the session must be
 * authorized, or AuthRequired is emitted, and the muted-or-in-progress check must show the request
 * is still needed, or AlreadyDone is emitted. Only then is the MuteSource request made. Its
 * NetworkResult is mapped to a Result, and the user is kept in MuteProgressSource while the
 * request runs, which is what the next call's check reads.
 */
package tv.powr.mute.service

import co.cytero.core.data.auth.SessionTypeSource
import co.cytero.core.data.network.NetworkResult
import co.cytero.extenstions.rx2.takeFirst
import io.reactivex.Observable
import io.reactivex.Single
import tv.powr.mute.User
import tv.powr.mute.source.MuteProgressSource
import tv.powr.mute.source.MuteSource

class MuteServiceImpl(
        private val muteSource: MuteSource,
        private val progressSource: MuteProgressSource,
        private val sessionTypeSource: SessionTypeSource
) : MuteService {

    override fun mute(user: User): Observable<Result> = isAuthorized()
            .flatMap { authorized ->
                if (authorized) startMute(user)
                else Observable.just(Result.Error.AuthRequired)
            }

    override fun unmute(user: User): Observable<Result> = isAuthorized()
            .flatMap { authorized ->
                if (authorized) startUnmute(user)
                else Observable.just(Result.Error.AuthRequired)
            }

    /**
     * Maps each session type to its isAuthorized flag, and mute or unmute decides on each Boolean
     * that takeFirst passes on.
     */
    private fun isAuthorized(): Observable<Boolean> = sessionTypeSource.sessionType
            .map(SessionTypeSource.SessionType::isAuthorized)
            .takeFirst()

    /**
     * Example: if a mute for the user has been sent but has not answered, the user is under
     * progress, so isMuted is true and a second mute yields AlreadyDone instead of a second
     * request. If the muted list has no value yet, withLatestFrom drops the single Unit, and the
     * stream completes with no Result.
     */
    private fun startMute(user: User): Observable<Result> = isAlreadyMuted(user)
            .flatMapSingle { isMuted ->
                if (isMuted) {
                    Single.just(Result.Error.AlreadyDone(user))
                } else {
                    muteSource.mute(user)
                            .map { handleResult(it, user) }
                            .trackProcessing(user)
                }
            }

    /**
     * A user under progress counts as muted here, so an unmute is still sent while any request for
     * that user runs. AlreadyDone comes only when the user is neither in the muted list nor in
     * progress.
     */
    private fun startUnmute(user: User): Observable<Result> = isAlreadyMuted(user)
            .flatMapSingle { isMuted ->
                if (!isMuted) {
                    Single.just(Result.Error.AlreadyDone(user))
                } else {
                    muteSource.unmute(user)
                            .map { handleResult(it, user) }
                            .trackProcessing(user)
                }
            }

    // prevent additional mute/unmute request if the request has already been sent or in progress
    private fun isAlreadyMuted(user: User): Observable<Boolean> = Observable.just(Unit)
            .withLatestFrom(
                    muteSource.mutedUsers,
                    progressSource.usersUnderProgress,
                    { _, muted, processing -> muted.contains(user) || processing.contains(user) }
            )

    /**
     * Keeps the user in both outcomes so callers can tell which request finished. Network errors
     * become values rather than stream errors.
     */
    private fun handleResult(
            result: NetworkResult<Unit>, user: User
    ): Result {
        return when (result) {
            is NetworkResult.Success -> Result.Success(user)
            is NetworkResult.Error -> Result.Error.Network(user)
        }
    }

    /**
     * The user is marked as in progress when the request starts and unmarked when it ends by
     * success, error or disposal. Because
     * handleResult turns network errors into values, success also covers those.
     */
    private fun Single<Result>.trackProcessing(user: User): Single<Result> {
        return doOnSubscribe { progressSource.put(user) }
                .doFinally { progressSource.remove(user) }
    }
}
