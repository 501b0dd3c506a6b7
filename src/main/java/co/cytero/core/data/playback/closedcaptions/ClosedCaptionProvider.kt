/*
 * Exposes a stream of caption lists, each entry a LocalVideoPlayer subtitle.
 */
package co.cytero.core.data.playback.closedcaptions

import co.cytero.core.data.playback.player.LocalVideoPlayer
import io.reactivex.Observable

interface ClosedCaptionProvider {
    val closedCaption: Observable<List<LocalVideoPlayer.Subtitle>>
}
