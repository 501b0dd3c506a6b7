package co.cytero.core.data.entity

import android.os.Parcel
import android.os.Parcelable

data class VideoId(override val id: String) : PlayableId() {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
    }

    class Creator : Parcelable.Creator<VideoId> {
        override fun createFromParcel(parcel: Parcel) = VideoId(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<VideoId>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<VideoId> = Creator()
    }
}

/**
 * A live channel is played under the same uid it has as a video.
 */
fun VideoId.toEpgChannelId(): EpgChannelId = EpgChannelId(id)
