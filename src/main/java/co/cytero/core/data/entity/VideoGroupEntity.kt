package co.cytero.core.data.entity

import android.os.Parcelable

/**
 * The channel, playlist or EPG channel a playing video belongs to.
 */
abstract class VideoGroupEntity : Parcelable {
    abstract val id: Id
    abstract val title: String

    /**
     * The server uid of the group.
     */
    interface Id {
        val value: String
    }
}
