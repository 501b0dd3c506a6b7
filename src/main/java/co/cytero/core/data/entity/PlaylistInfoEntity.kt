/*
 * Describes a playlist as the group of a playing video, with its id and title, parcelled in a
 * fixed order.
 */
package co.cytero.core.data.entity

import android.os.Parcel
import android.os.Parcelable

data class PlaylistInfoEntity(
    override val id: PlaylistId,
    override val title: String
) : VideoGroupEntity() {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // PlaylistId writes its string first, and createFromParcel reads it back through
        // PlaylistId.CREATOR before the title, so the two orders must match.
        id.writeToParcel(parcel, flags)
        parcel.writeString(title)
    }

    class Creator : Parcelable.Creator<PlaylistInfoEntity> {
        override fun createFromParcel(parcel: Parcel) = PlaylistInfoEntity(
            PlaylistId.CREATOR.createFromParcel(parcel),
            parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<PlaylistInfoEntity>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PlaylistInfoEntity> = Creator()
    }
}
