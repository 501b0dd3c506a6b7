/*
 * Search result reference to a movie, carrying its uid and channel code through a Parcel.
 */
package co.cytero.tvapp.ui.viewmodel.search

import android.os.Parcel
import android.os.Parcelable

class MovieRef(override val uid: String, val channelCode: String) : SearchRef(uid) {

    override fun describeContents() = 0

    /**
     * The field order written here is the order createFromParcel reads back, so the two must stay
     * in step.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(channelCode)
    }

    class Creator : Parcelable.Creator<MovieRef> {
        /**
         * The !! makes unparceling fail outright if either string comes back null.
         */
        override fun createFromParcel(parcel: Parcel) = MovieRef(parcel.readString()!!, parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<MovieRef>(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MovieRef> = Creator()
    }
}
