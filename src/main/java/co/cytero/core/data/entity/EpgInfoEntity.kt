package co.cytero.core.data.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * A live channel of an EPG: the channel, its name, and the EPG asset (category) it was opened from.
 */
data class EpgInfoEntity(
    override val id: ChannelId,
    override val title: String,
    val assetsId: String?
) : VideoGroupEntity() {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        id.writeToParcel(parcel, flags)
        parcel.writeString(title)
        parcel.writeString(assetsId)
    }

    class Creator : Parcelable.Creator<EpgInfoEntity> {
        override fun createFromParcel(parcel: Parcel) = EpgInfoEntity(
            ChannelId.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
            parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<EpgInfoEntity>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<EpgInfoEntity> = Creator()
    }
}
