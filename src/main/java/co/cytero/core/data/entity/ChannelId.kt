/*
 * Holds a channel's server uid as a VideoGroupEntity.Id, parcelled as a single string so
 * ChannelInfoEntity and EpgInfoEntity can embed it.
 */
package co.cytero.core.data.entity

import android.os.Parcel
import android.os.Parcelable

data class ChannelId(override val value: String) : VideoGroupEntity.Id, Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // createFromParcel reads this one string back, so writing and reading must stay in step.
        parcel.writeString(value)
    }

    class Creator : Parcelable.Creator<ChannelId> {
        override fun createFromParcel(parcel: Parcel) = ChannelId(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<ChannelId>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ChannelId> = Creator()
    }
}
