/*
 * Defines the contract for on-device playback, which joins the playback, quality and closed
 * caption contracts with a switch that turns the player on and off and direct pause and resume
 * calls.
 */
package co.cytero.core.data.playback

import co.cytero.core.data.playback.closedcaptions.ClosedCaptionProvider
import co.cytero.core.data.playback.player.LocalVideoPlayer
import co.cytero.core.data.playback.quality.QualityProvider
import io.reactivex.Observable

interface LocalPlaybackController : PlaybackController, QualityProvider, ClosedCaptionProvider {
    val player: LocalVideoPlayer
    fun setPlayerEnable()
    fun setPlayerDisable()
    fun stopLocalPlayer()
    fun isEnabled(): Observable<Boolean>

    fun pause()
    fun resume()
}
