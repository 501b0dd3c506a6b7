/*
 * Declares mute and unmute operations that emit Result values describing each outcome.
 */
package tv.powr.mute.service

import io.reactivex.Observable
import tv.powr.mute.User

interface MuteService {

    // Mutes user
    fun mute(user: User): Observable<Result>

    // Unmutes user
    fun unmute(user: User): Observable<Result>
}
