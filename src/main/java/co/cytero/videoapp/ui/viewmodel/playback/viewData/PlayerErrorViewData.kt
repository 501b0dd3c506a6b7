/*
 * Turns a stream of player states into optional error view data. Error states map to Some(General)
 * and every other state maps to None.
 */
package co.cytero.videoapp.ui.viewmodel.playback.viewData

import io.reactivex.Observable

import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some
import tv.powr.videoplayer.VideoPlayer

sealed class PlayerErrorViewData {
    object General: PlayerErrorViewData()

    companion object {
        /**
         * distinctUntilChanged emits consecutive error states only once, since General is a single
         * object, and does the same for consecutive non-error states.
         */
        fun Observable<VideoPlayer.State>.toErrorViewData() = this
                .map<Optional<PlayerErrorViewData>> {
                    when (it) {
                        is VideoPlayer.State.Error -> Some(General)
                        else -> None
                    }
                }
                .distinctUntilChanged()
    }
}
