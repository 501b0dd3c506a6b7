package co.cytero.core.data.entity

import android.os.Parcelable

/**
 * What a play URL is asked for: a video (VideoId) or a live EPG channel (EpgChannelId). id is the
 * server's uid of either.
 */
abstract class PlayableId : Parcelable {
    abstract val id: String
}
