package co.cytero.common.playback

import com.google.android.exoplayer2.PlaybackException

enum class EventType {
    ERROR
}

/**
 * Something that happened to the player besides a state change.
 */
open class PlayerEvent(val eventType: EventType)

class PlayerErrorEvent(val error: PlaybackException) : PlayerEvent(EventType.ERROR)
