package co.cytero.common.playback

/**
 * The player's state as ExoPlayerContainer reports it. PREPARED is the first READY after an item
 * was prepared; COMPLETED is the end of the item.
 */
enum class PlayerState {
    IDLE,
    BUFFERING,
    READY,
    PREPARED,
    COMPLETED
}
