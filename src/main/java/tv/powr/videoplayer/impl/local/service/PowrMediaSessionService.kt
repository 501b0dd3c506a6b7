package tv.powr.videoplayer.impl.local.service

import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import tv.powr.videoplayer.SwitchVideoPlayer

/**
 * Hosts the media session of the player that is playing in the background, so playback and its
 * media notification outlive the screen. The player registers itself through [setPlayer]; a
 * controller connecting to this service gets that player's session.
 */
class PowrMediaSessionService : MediaSessionService() {

    // The player has no session while it holds no local player (hidden without background play):
    // mediaSession throws then, and the controller is refused.
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? =
        runCatching { player?.mediaSession }.getOrNull()

    companion object {
        @Volatile
        private var player: SwitchVideoPlayer? = null

        fun setPlayer(player: SwitchVideoPlayer?) {
            this.player = player
        }
    }
}
