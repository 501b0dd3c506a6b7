package co.cytero.videoapp.ads

/**
 * Where the ads of the current video stand, as the player screens see it.
 */
enum class AdsState {
    IDLE,
    FORCE_STOPPED,
    LOADING,
    CONTENT_PAUSE_REQUESTED
}
