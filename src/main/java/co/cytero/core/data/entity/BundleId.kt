/*
 * Wraps a bundle's server id so it can travel in a Parcel, where the parcel holds only the id
 * string.
 */
package co.cytero.core.data.entity

import android.os.Parcel
import android.os.Parcelable

data class BundleId(val id: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
    }

    class Creator : Parcelable.Creator<BundleId> {
        /**
         * The non-null assertion holds because writeToParcel always writes the non-null id.
         */
        override fun createFromParcel(parcel: Parcel) = BundleId(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<BundleId>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<BundleId> = Creator()
    }
}
