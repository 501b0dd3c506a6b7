/*
 * Holds one video's metadata and ad settings and flattens it into an Android Parcel for passing
 * between components. writeToParcel and createFromParcel must handle the fields in the same order,
 * so changing one side requires the same change on the other.
 */
package co.cytero.core.data.entity

import android.os.Parcel
import android.os.Parcelable
import co.cytero.core.api.model.Thumbnail
import java.io.Serializable
import tv.powr.core.data.entity.playback.ads.VideoAdsInfo

data class VideoInfoEntity @JvmOverloads constructor(
    val id: VideoId,
    val title: String,
    val description: String?,
    val duration: Long,
    val thumbnail: Thumbnail?,
    val adsInfo: VideoAdsInfo,
    val accessType: AccessType = AccessType.PUBLIC,
    var videoType: String? = null
) : Parcelable {

    /**
     * Named CREATOR so Android can find it as the class's static Parcelable creator.
     */
    companion object CREATOR : Parcelable.Creator<VideoInfoEntity> {
        override fun createFromParcel(parcel: Parcel): VideoInfoEntity {
            val id = VideoId.CREATOR.createFromParcel(parcel)
            val title = parcel.readString()
            val description = parcel.readString()
            val duration = parcel.readLong()
            // Thumbnail goes through Java serialization, and a null thumbnail comes back as null.
            val thumbnail = parcel.readSerializable() as Thumbnail?
            val adsInfo = VideoAdsInfo.CREATOR.createFromParcel(parcel)
            // Access type is stored by enum name, so renaming a constant breaks reading parcels
            // written with the old name.
            val accessType = AccessType.valueOf(parcel.readString()!!)
            val videoType = parcel.readString()
            // Title is never written as null, so the assertion holds for parcels produced by
            // writeToParcel.
            return VideoInfoEntity(id, title!!, description, duration, thumbnail, adsInfo, accessType, videoType)
        }

        override fun newArray(size: Int): Array<VideoInfoEntity?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        id.writeToParcel(parcel, flags)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeLong(duration)
        parcel.writeSerializable(thumbnail as Serializable?)
        adsInfo.writeToParcel(parcel, flags)
        parcel.writeString(accessType.name)
        parcel.writeString(videoType)
    }
}
