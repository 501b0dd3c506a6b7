/*
 * Search result reference to a live event, holding its uid and channel code so it can be passed as
 * a Parcelable.
 */
package co.cytero.tvapp.ui.viewmodel.search

import android.os.Parcel
import android.os.Parcelable

class LiveEventRef(override val uid: String, val channelCode: String) : SearchRef(uid) {

    override fun describeContents() = 0

    /**
     * The write order, uid then channel code, must match the read order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(channelCode)
    }

    class Creator : Parcelable.Creator<LiveEventRef> {
        /**
         * Each read uses !!, so a missing or null string in the parcel throws instead of building
         * a partial reference.
         */
        override fun createFromParcel(parcel: Parcel) = LiveEventRef(parcel.readString()!!, parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<LiveEventRef>(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<LiveEventRef> = Creator()
    }
}
