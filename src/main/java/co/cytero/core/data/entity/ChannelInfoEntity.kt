/*
 * Describes a channel as the group of a playing video, with its id, title and optional ads
 * settings, parcelled field by field in a fixed order.
 */
package co.cytero.core.data.entity

import android.os.Parcel
import android.os.Parcelable
import co.cytero.core.api.model.AdsConfig
import java.io.Serializable

data class ChannelInfoEntity(
    override val id: ChannelId,
    override val title: String,
    val adsConfig: AdsConfig?
) : VideoGroupEntity() {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Delegates to ChannelId so its string comes first; createFromParcel reads the id, then
        // the title, then the serialized adsConfig, in this same order.
        id.writeToParcel(parcel, flags)
        parcel.writeString(title)
        // A null adsConfig is written as null and read back as null.
        parcel.writeSerializable(adsConfig as Serializable?)
    }

    class Creator : Parcelable.Creator<ChannelInfoEntity> {
        override fun createFromParcel(parcel: Parcel) = ChannelInfoEntity(
            ChannelId.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
            parcel.readSerializable() as AdsConfig?
        )

        override fun newArray(size: Int) = arrayOfNulls<ChannelInfoEntity>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ChannelInfoEntity> = Creator()
    }
}
