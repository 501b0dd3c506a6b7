/*
 * Search result reference to an episode, holding its uid and channel code and passed between
 * Android components as a Parcelable.
 */
package co.cytero.tvapp.ui.viewmodel.search

import android.os.Parcel
import android.os.Parcelable

class EpisodeRef(override val uid: String, val channelCode: String) : SearchRef(uid) {

    override fun describeContents() = 0

    /**
     * Writes uid first and then channel code, and createFromParcel reads them back in that same
     * order, so both sides must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(channelCode)
    }

    class Creator : Parcelable.Creator<EpisodeRef> {
        /**
         * Both strings must be present, because the !! throws on a null read.
         */
        override fun createFromParcel(parcel: Parcel) = EpisodeRef(parcel.readString()!!, parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<EpisodeRef>(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<EpisodeRef> = Creator()
    }
}
