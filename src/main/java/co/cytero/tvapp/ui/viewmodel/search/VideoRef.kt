/*
 * Search result reference to a video, holding its uid and channel code so it can travel through a
 * Parcel.
 */
package co.cytero.tvapp.ui.viewmodel.search

import android.os.Parcel
import android.os.Parcelable

class VideoRef(override val uid: String, val channelCode: String) : SearchRef(uid) {

    override fun describeContents() = 0

    /**
     * Uid is written before channel code, and createFromParcel must read them in that order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(channelCode)
    }

    class Creator : Parcelable.Creator<VideoRef> {
        /**
         * Both reads use !!, so a null string in the parcel throws rather than producing a
         * reference.
         */
        override fun createFromParcel(parcel: Parcel) = VideoRef(parcel.readString()!!, parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<VideoRef>(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<VideoRef> = Creator()
    }
}
