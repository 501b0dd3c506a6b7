package tv.powr.core.data.entity.playback.ads

import android.os.Parcel
import android.os.Parcelable
import co.cytero.core.api.model.VideoItemAdsConfig
import java.io.Serializable

/**
 * What the ad URL of a video is built from: its category, its source, its own ads settings and its
 * duration in seconds. Any of them may be unknown.
 */
data class VideoAdsInfo(
    val categoryName: String?,
    val sourceUid: String?,
    val adsConfig: VideoItemAdsConfig?,
    val videoDuration: Int?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(categoryName)
        parcel.writeString(sourceUid)
        parcel.writeSerializable(adsConfig as Serializable?)
        parcel.writeValue(videoDuration)
    }

    class Creator : Parcelable.Creator<VideoAdsInfo> {
        override fun createFromParcel(parcel: Parcel) = VideoAdsInfo(
            parcel.readString(),
            parcel.readString(),
            parcel.readSerializable() as VideoItemAdsConfig?,
            parcel.readValue(Int::class.java.classLoader) as Int?
        )

        override fun newArray(size: Int) = arrayOfNulls<VideoAdsInfo>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<VideoAdsInfo> = Creator()
    }
}
