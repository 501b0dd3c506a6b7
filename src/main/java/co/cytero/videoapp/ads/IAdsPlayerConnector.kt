package co.cytero.videoapp.ads

import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate

/**
 * The content player as the ads see it: paused while an ad break plays, resumed after it, and read
 * for its progress so mid-rolls and post-rolls come at their time.
 */
interface IAdsPlayerConnector {
    fun pauseContent()
    fun resumeContent()
    fun getContentProgress(): VideoProgressUpdate
}
