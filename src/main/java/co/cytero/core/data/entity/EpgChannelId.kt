/*
 * Holds a live EPG channel's uid as a PlayableId, used when asking for a channel's play URL, and
 * parcels it as one string.
 */
package co.cytero.core.data.entity

import android.os.Parcel
import android.os.Parcelable

data class EpgChannelId(override val id: String) : PlayableId() {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
    }

    class Creator : Parcelable.Creator<EpgChannelId> {
        override fun createFromParcel(parcel: Parcel) = EpgChannelId(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<EpgChannelId>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<EpgChannelId> = Creator()
    }
}

/**
 * Reuses the same uid as a VideoId, the reverse of VideoId.toEpgChannelId.
 */
fun EpgChannelId.toVideoId(): PlayableId = VideoId(id)
