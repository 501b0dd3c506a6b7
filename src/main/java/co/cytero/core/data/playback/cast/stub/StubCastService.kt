/*
 * Provides a CastService with no casting behind it: every stream completes at once without
 * emitting a value, and disconnect ignores its flag and does nothing.
 */
package co.cytero.core.data.playback.cast.stub

import co.cytero.core.data.playback.cast.CastService
import co.cytero.core.data.playback.player.RemoteVideoPlayer
import io.reactivex.Observable
import tv.powr.koptional.Optional

class StubCastService : CastService {

    override val status: Observable<CastService.Status> = Observable.empty()

    override val remoteVideoPlayer: Observable<Optional<RemoteVideoPlayer>> = Observable.empty()

    override val deviceName: Observable<Optional<String>> = Observable.empty()

    override fun disconnect(stopCasting: Boolean) {
        // no-op
    }
}
