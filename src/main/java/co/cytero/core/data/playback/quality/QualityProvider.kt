/*
 * Streams the available video qualities as an optional list, empty as None.
 */
package co.cytero.core.data.playback.quality

import co.cytero.core.data.playback.player.LocalVideoPlayer
import io.reactivex.Observable
import tv.powr.koptional.Optional

interface QualityProvider {
    val qualities: Observable<Optional<List<LocalVideoPlayer.VideoQuality>>>
}
