/*
 * Holds a series' id, title and optional description, parcelled in the order id, title,
 * description and read back in that same order.
 */
package co.cytero.core.data.entity

import android.os.Parcel
import android.os.Parcelable

data class SeriesInfoEntity(
    val id: SeriesId,
    val title: String,
    val description: String?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        id.writeToParcel(parcel, flags)
        parcel.writeString(title)
        parcel.writeString(description)
    }

    class Creator : Parcelable.Creator<SeriesInfoEntity> {
        /**
         * The title is asserted non-null, while the description stays nullable, since writeString
         * may have written null for it.
         */
        override fun createFromParcel(parcel: Parcel) = SeriesInfoEntity(
            SeriesId.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
            parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<SeriesInfoEntity>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SeriesInfoEntity> = Creator()
    }
}
