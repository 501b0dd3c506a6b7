package co.cytero.common.playback.tv

/**
 * Asked for the next video when the current one ends or cannot be played.
 */
fun interface TVPlaybackManagerCallback {
    fun goToNextVideo()
}
