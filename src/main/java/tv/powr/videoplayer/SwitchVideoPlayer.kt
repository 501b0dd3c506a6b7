package tv.powr.videoplayer

import io.reactivex.Observable
import tv.powr.koptional.Optional

/**
 * A VideoPlayer whose playback can be local or on a cast device, as reported by playerType.
 */
interface SwitchVideoPlayer : VideoPlayer {

    /**
     * The type of player currently being used.
     */
    val playerType: Observable<PlayerType>

    /**
     * Notify the player that it should handle local, in-app playback again.
     */
    fun moveFromBackground()

    /**
     * Notify the player that in-app playback should stop until further notice.
     */
    fun moveToBackground()

    /**
     * Whether playback happens locally or on a cast device.
     */
    sealed class PlayerType {
        object Local : PlayerType()
        // The device name is itself a stream of optional values, so it can be absent or change
        // while casting.
        data class Cast(val deviceName: Observable<Optional<String>>) : PlayerType()
    }

}
