/*
 * Holds a playlist's server uid as a VideoGroupEntity.Id, parcelled as a single string so
 * PlaylistInfoEntity can embed it.
 */
package co.cytero.core.data.entity

import android.os.Parcel
import android.os.Parcelable

data class PlaylistId(override val value: String) : VideoGroupEntity.Id, Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
    }

    class Creator : Parcelable.Creator<PlaylistId> {
        /**
         * The !! holds because writeToParcel always writes the non-null value.
         */
        override fun createFromParcel(parcel: Parcel) = PlaylistId(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<PlaylistId>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PlaylistId> = Creator()
    }
}
