/*
 * Holds a series' server uid, parcelled as one string; unlike ChannelId and PlaylistId, it is not
 * a VideoGroupEntity.Id.
 */
package co.cytero.core.data.entity

import android.os.Parcel
import android.os.Parcelable

data class SeriesId(val value: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
    }

    class Creator : Parcelable.Creator<SeriesId> {
        /**
         * Reads back the one string that writeToParcel wrote.
         */
        override fun createFromParcel(parcel: Parcel) = SeriesId(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<SeriesId>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SeriesId> = Creator()
    }
}
