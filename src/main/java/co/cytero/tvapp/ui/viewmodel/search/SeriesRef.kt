/*
 * Search result reference to a series. Unlike the other refs it parcels only a uid, with no
 * channel code.
 */
package co.cytero.tvapp.ui.viewmodel.search

import android.os.Parcel
import android.os.Parcelable

class SeriesRef(override val uid: String) : SearchRef(uid) {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the uid is written, and createFromParcel reads exactly that one string back.
        parcel.writeString(uid)
    }

    class Creator : Parcelable.Creator<SeriesRef> {
        /**
         * Throws if the parcel yields a null uid, because of the !!.
         */
        override fun createFromParcel(parcel: Parcel) = SeriesRef(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<SeriesRef>(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SeriesRef> = Creator()
    }
}
