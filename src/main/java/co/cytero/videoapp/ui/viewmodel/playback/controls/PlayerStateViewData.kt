package co.cytero.videoapp.ui.viewmodel.playback.controls

/**
 * What the player controls show for a player state.
 */
sealed class PlayerStateViewData {
    object Pausing : PlayerStateViewData()
    object Playing : PlayerStateViewData()
    object Buffering : PlayerStateViewData()
    object Idle : PlayerStateViewData()
}
