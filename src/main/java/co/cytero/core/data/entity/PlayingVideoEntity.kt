/*
 * Describes what is being played as one of several variants, each pairing a VideoInfoEntity with a
 * container entity, and lets each variant travel through an Android Parcel. Each variant's
 * writeToParcel hands the Parcel to its nested entities' own writeToParcel in a fixed order. Its
 * CREATOR rebuilds the variant by calling the nested CREATORs in that same order on the shared
 * Parcel. No variant writes a marker of its own kind, so the reading side must use the CREATOR of
 * the exact variant that was written. LiveEvent adds an int flag before its optional key.
 */
package co.cytero.core.data.entity

import android.os.Parcel
import android.os.Parcelable
import co.cytero.core.data.chat.SecretChatKey

/**
 * Sealed, so the variants below are the only subclasses; Parcelable is declared here, which is why
 * Extra, Trailer and LiveChannel inherit it without listing it again.
 */
sealed class PlayingVideoEntity :Parcelable{
    abstract val video: VideoInfoEntity
    /**
     * Typed as VideoGroupEntity; each variant narrows it to a concrete entity type, and that
     * type's CREATOR is the one used when reading it back.
     */
    abstract val channel: VideoGroupEntity


    /**
     * Movie and Video have the same fields and the same parcel layout, so only the CREATOR chosen
     * by the reader decides which of the two comes back.
     */
    data class Movie(
        override val video: VideoInfoEntity,
        override val channel: ChannelInfoEntity
    ):PlayingVideoEntity(),Parcelable{
        /**
         * 0 declares that the parcelled content holds no special objects such as file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Layout is video then channel; a Parcel has no field names, only a read position, so
         * createFromParcel must read in this same order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            video.writeToParcel(dest,flags)
            channel.writeToParcel(dest,flags)
        }

        companion object{
            @JvmField
            val CREATOR = object:Parcelable.Creator<Movie>{

                // Kotlin evaluates arguments left to right, so the video entity is read first and
                // the channel second from the current position in source.
                override fun createFromParcel(source: Parcel): Movie = Movie(
                    VideoInfoEntity.CREATOR.createFromParcel(source),
                    ChannelInfoEntity.CREATOR.createFromParcel(source)
                )

                // Returns a null-filled array of the requested size, as Parcelable.Creator
                // requires for typed array reads.
                override fun newArray(size: Int): Array<Movie?> = arrayOfNulls(size)

            }
        }
    }

    data class Video(
        override val video: VideoInfoEntity,
        override val channel: ChannelInfoEntity,
    ):PlayingVideoEntity(),Parcelable{
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            video.writeToParcel(dest, flags)
            channel.writeToParcel(dest, flags)
        }

        companion object{
            @JvmField
            val CREATOR = object: Parcelable.Creator<Video>{
                override fun createFromParcel(source: Parcel): Video = Video(
                    VideoInfoEntity.CREATOR.createFromParcel(source),
                    ChannelInfoEntity.CREATOR.createFromParcel(source)
                )

                override fun newArray(size: Int): Array<Video?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Episode places an extra series entity between the video and the channel in its parcel
     * layout.
     */
    data class Episode(
        override val video: VideoInfoEntity,
        val series:SeriesInfoEntity,
        override val channel: ChannelInfoEntity,
    ):PlayingVideoEntity(),Parcelable{
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The order is video, series, channel; changing it here without changing createFromParcel
         * would make each CREATOR read bytes meant for another entity.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            video.writeToParcel(dest, flags)
            series.writeToParcel(dest, flags)
            channel.writeToParcel(dest, flags)
        }

        companion object{
            @JvmField
            val CREATOR = object: Parcelable.Creator<Episode>{
                override fun createFromParcel(source: Parcel): Episode = Episode(
                    VideoInfoEntity.CREATOR.createFromParcel(source),
                    SeriesInfoEntity.CREATOR.createFromParcel(source),
                    ChannelInfoEntity.CREATOR.createFromParcel(source)
                )

                override fun newArray(size: Int): Array<Episode?> = arrayOfNulls(size)
            }
        }
    }


    /**
     * secretChatKey is nullable, so the parcel records whether it is present before writing it.
     */
    data class LiveEvent(
        override val video: VideoInfoEntity,
        override val channel: ChannelInfoEntity,
        val secretChatKey: SecretChatKey?
    ):PlayingVideoEntity(),Parcelable{
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            video.writeToParcel(dest,flags)
            channel.writeToParcel(dest, flags)
            // A leading 0 marks a missing key, 1 a key that follows
            if(secretChatKey == null) dest.writeInt(0)
            else{
                dest.writeInt(1)
                secretChatKey.writeToParcel(dest, flags)
            }
        }

        companion object{
            @JvmField
            val CREATOR = object:Parcelable.Creator<LiveEvent>{
                // Reads the flag int first: any non-zero value lets takeIf pass and run read the
                // key, while 0 yields null and reads nothing more. For example, a null key writes
                // only 0 after the channel, so the reader consumes exactly that one int.
                override fun createFromParcel(source: Parcel): LiveEvent = LiveEvent(
                    VideoInfoEntity.CREATOR.createFromParcel(source),
                    ChannelInfoEntity.CREATOR.createFromParcel(source),
                    source.readInt().takeIf { it != 0 }?.run{ SecretChatKey.CREATOR.createFromParcel(source) }
                )

                override fun newArray(size: Int): Array<LiveEvent?> = arrayOfNulls(size)
            }
        }
    }


    /**
     * Here channel is a PlaylistInfoEntity, so the second entity in the parcel is read with
     * PlaylistInfoEntity.CREATOR instead of ChannelInfoEntity.CREATOR.
     */
    data class PlaylistItem(
        override val video: VideoInfoEntity,
        override val channel: PlaylistInfoEntity
    ):PlayingVideoEntity(),Parcelable{
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            video.writeToParcel(dest, flags)
            channel.writeToParcel(dest, flags)
        }

        companion object{
            @JvmField
            val CREATOR = object:Parcelable.Creator<PlaylistItem>{
                override fun createFromParcel(source: Parcel): PlaylistItem = PlaylistItem(
                    VideoInfoEntity.CREATOR.createFromParcel(source),
                    PlaylistInfoEntity.CREATOR.createFromParcel(source)
                )

                override fun newArray(size: Int): Array<PlaylistItem?> = arrayOfNulls(size)
            }
        }
    }


    /**
     * Extra shares the video-then-channel layout of Movie and Video and gets Parcelable from the
     * sealed parent.
     */
    data class Extra(
        override val video: VideoInfoEntity,
        override val channel: ChannelInfoEntity
    ):PlayingVideoEntity(){
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            video.writeToParcel(dest, flags)
            channel.writeToParcel(dest, flags)
        }

        companion object{
            @JvmField
            val CREATOR = object: Parcelable.Creator<Extra> {
                override fun createFromParcel(source: Parcel): Extra = Extra(
                    VideoInfoEntity.CREATOR.createFromParcel(source),
                    ChannelInfoEntity.CREATOR.createFromParcel(source)
                )

                override fun newArray(size: Int): Array<Extra?> = arrayOfNulls(size)
            }
        }
    }


    /**
     * Trailer uses the same two-entity layout as Extra, read back through its own CREATOR.
     */
    data class Trailer(
        override val video: VideoInfoEntity,
        override val channel: ChannelInfoEntity
    ):PlayingVideoEntity(){
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            video.writeToParcel(dest,flags)
            channel.writeToParcel(dest, flags)
        }

        companion object{
            @JvmField
            val CREATOR = object:Parcelable.Creator<Trailer>{
                override fun createFromParcel(source: Parcel): Trailer = Trailer(
                    VideoInfoEntity.CREATOR.createFromParcel(source),
                    ChannelInfoEntity.CREATOR.createFromParcel(source)
                )

                override fun newArray(size: Int): Array<Trailer?> = arrayOfNulls(size)
            }
        }
    }


    /**
     * Here channel is an EpgInfoEntity, written with its own writeToParcel and read back with
     * EpgInfoEntity.CREATOR.
     */
    data class LiveChannel(
        override val video: VideoInfoEntity,
        override val channel:EpgInfoEntity
    ):PlayingVideoEntity(){
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            video.writeToParcel(dest, flags)
            channel.writeToParcel(dest, flags)
        }

        companion object{
            /**
             * Unlike the other variants, this CREATOR's type is stated explicitly as
             * Parcelable.Creator<LiveChannel> instead of being inferred from the anonymous object.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<LiveChannel> = object : Parcelable.Creator<LiveChannel>{
                override fun createFromParcel(source: Parcel): LiveChannel = LiveChannel(
                    VideoInfoEntity.CREATOR.createFromParcel(source),
                    EpgInfoEntity.CREATOR.createFromParcel(source)
                )
                override fun newArray(size: Int): Array<LiveChannel?> = arrayOfNulls(size)
            }
        }
    }

}
