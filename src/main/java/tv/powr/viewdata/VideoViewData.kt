/*
 * Models the rows a RecyclerView video list can show, as a sealed hierarchy whose subtypes each
 * carry their own DiffUtil callback. The outer DIFF forwards every comparison to the new item's
 * callback. Items count as the same when both are the same subtype with equal uid, or both are the
 * same object. Contents count as the same under full data-class equality. Changed rows get the old
 * item as their payload.
 */
package tv.powr.viewdata

import androidx.recyclerview.widget.DiffUtil
import co.cytero.core.api.model.Thumbnail
import co.cytero.core.api.model.VideoItem

/**
 * Represents data to be displayed by video view.
 */
sealed class VideoViewData {
    /**
     * Each subtype sets this to its own callback. It is declared in the class body, so data-class
     * equals, hashCode and copy leave it out.
     */
    abstract val differ: DiffUtil.ItemCallback<VideoViewData>

    /**
     * Callers normally use the secondary constructor; this full form also sets videoItem.
     */
    data class ThumbnailViewData @Deprecated("") constructor(
        val uid: String,
        val title: String,
        val thumbnail: Thumbnail?,
        val isLockIconVisible: Boolean,
        val isDownloaded: Boolean,
        val metadata: Metadata?,
        @Deprecated("Used only for compatibility with [co.cytero.videoapp.ui.fragment.discover.InnerDiscoveryCallbacks]")
        val videoItem: VideoItem?
    ) : VideoViewData() {
        override val differ: DiffUtil.ItemCallback<VideoViewData> = DIFF

        // Sets videoItem to null and, unless given, metadata to null too.
        constructor(
            uid: String,
            title: String,
            thumbnail: Thumbnail?,
            isLockIconVisible: Boolean,
            isDownloaded: Boolean,
            metadata: Metadata? = null
        ) : this(uid, title, thumbnail, isLockIconVisible, isDownloaded, metadata, null)

        data class Metadata(
            val groupInfo: String,
            val extraInfo: String,
            val isLive: Boolean,
        )

        // Does not match across subtypes: a ThumbnailViewData and a PosterViewData with uid "a"
        // are different items. DiffUtil then removes the old row and inserts the new one instead
        // of rebinding it.
        companion object DIFF : DiffUtil.ItemCallback<VideoViewData>() {
            override fun areItemsTheSame(oldItem: VideoViewData, newItem: VideoViewData): Boolean {
                return oldItem is ThumbnailViewData && newItem is ThumbnailViewData && oldItem.uid == newItem.uid
            }

            override fun areContentsTheSame(oldItem: VideoViewData, newItem: VideoViewData): Boolean {
                // Data-class equality compares every primary constructor property, so any change
                // to metadata or videoItem also marks the row as changed.
                return oldItem is ThumbnailViewData && newItem is ThumbnailViewData && oldItem == newItem
            }

            // Hands the previous model to the adapter, which can compare it with the bound item to
            // update only the fields that changed.
            override fun getChangePayload(oldItem: VideoViewData, newItem: VideoViewData): Any? {
                return oldItem
            }
        }
    }

    /**
     * Same contract as ThumbnailViewData, except that contentType replaces metadata.
     */
    data class PosterViewData @Deprecated("") constructor(
        val uid: String,
        val title: String,
        val thumbnail: Thumbnail?,
        val isLockIconVisible: Boolean,
        val isDownloaded: Boolean,
        val contentType: ContentType,
        @Deprecated("Used only for compatibility with [co.cytero.videoapp.ui.fragment.discover.InnerDiscoveryCallbacks]")
        val videoItem: VideoItem?
    ) : VideoViewData() {
        override val differ: DiffUtil.ItemCallback<VideoViewData> = DIFF

        constructor(
            uid: String,
            title: String,
            thumbnail: Thumbnail?,
            isLockIconVisible: Boolean,
            isDownloaded: Boolean,
            contentType: ContentType
        ) : this(uid, title, thumbnail, isLockIconVisible, isDownloaded, contentType, null)

        /**
         * Every value is an object or a data class, so equality in areContentsTheSame works on
         * these values.
         */
        sealed class ContentType {
            object Series : ContentType()
            object Movie : ContentType()
            object Unknown : ContentType()
        }

        companion object DIFF : DiffUtil.ItemCallback<VideoViewData>() {
            override fun areItemsTheSame(oldItem: VideoViewData, newItem: VideoViewData): Boolean {
                return oldItem is PosterViewData && newItem is PosterViewData && oldItem.uid == newItem.uid
            }

            override fun areContentsTheSame(oldItem: VideoViewData, newItem: VideoViewData): Boolean {
                return oldItem is PosterViewData && newItem is PosterViewData && oldItem == newItem
            }

            override fun getChangePayload(oldItem: VideoViewData, newItem: VideoViewData): Any? {
                return oldItem
            }
        }
    }

    /**
     * Has no videoItem and no secondary constructor, and its thumbnail must be a
     * Thumbnail.Scalable.
     */
    data class LiveEventViewData(
        val uid: String,
        val title: String,
        val thumbnail: Thumbnail.Scalable?,
        val isLockIconVisible: Boolean,
        val date: StartDate,
    ): VideoViewData() {
        override val differ: DiffUtil.ItemCallback<VideoViewData> = DIFF

        /**
         * StatDate holds a date string. Ended and Live are singletons, so two Live values are
         * always equal.
         */
        sealed class StartDate {
            data class StatDate(val date: String) : StartDate()
            object Ended : StartDate()
            object Live : StartDate()
        }

        companion object DIFF : DiffUtil.ItemCallback<VideoViewData>() {
            override fun areItemsTheSame(oldItem: VideoViewData, newItem: VideoViewData): Boolean {
                return oldItem is LiveEventViewData && newItem is LiveEventViewData && oldItem.uid == newItem.uid
            }

            override fun areContentsTheSame(oldItem: VideoViewData, newItem: VideoViewData): Boolean {
                return oldItem is LiveEventViewData && newItem is LiveEventViewData && oldItem == newItem
            }

            override fun getChangePayload(oldItem: VideoViewData, newItem: VideoViewData): Any? {
                return oldItem
            }
        }
    }

    /**
     * A single stateless row. Any two Progress values are the same instance, so they always match
     * in both checks.
     */
    object Progress : VideoViewData() {
        override val differ: DiffUtil.ItemCallback<VideoViewData> = DIFF

        /**
         * getChangePayload is not overridden, so DiffUtil's default null payload applies and the
         * whole row is rebound.
         */
        object DIFF : DiffUtil.ItemCallback<VideoViewData>() {
            override fun areItemsTheSame(oldItem: VideoViewData, newItem: VideoViewData): Boolean {
                return oldItem is Progress && newItem is Progress
            }

            override fun areContentsTheSame(oldItem: VideoViewData, newItem: VideoViewData): Boolean {
                return oldItem is Progress && newItem is Progress
            }
        }
    }

    /**
     * Like Progress, it has one instance and gets the default null payload.
     */
    object Error : VideoViewData() {
        override val differ: DiffUtil.ItemCallback<VideoViewData> = DIFF

        object DIFF : DiffUtil.ItemCallback<VideoViewData>() {
            override fun areItemsTheSame(oldItem: VideoViewData, newItem: VideoViewData): Boolean {
                return oldItem is Error && newItem is Error
            }

            override fun areContentsTheSame(oldItem: VideoViewData, newItem: VideoViewData): Boolean {
                return oldItem is Error && newItem is Error
            }
        }
    }

    /**
     * Pass this to the adapter. It picks the callback from newItem, and each subtype callback
     * type-checks oldItem, so items of different subtypes never match.
     */
    companion object DIFF : DiffUtil.ItemCallback<VideoViewData>() {
        override fun areItemsTheSame(oldItem: VideoViewData, newItem: VideoViewData): Boolean {
            // If both arguments are the same instance, the result is true without calling the
            // subtype callback.
            return oldItem === newItem || newItem.differ.areItemsTheSame(oldItem, newItem)
        }

        override fun areContentsTheSame(oldItem: VideoViewData, newItem: VideoViewData): Boolean {
            // There is no identity shortcut here. Identical instances still compare equal through
            // data-class or object equality.
            return newItem.differ.areContentsTheSame(oldItem, newItem)
        }

        override fun getChangePayload(oldItem: VideoViewData, newItem: VideoViewData): Any? {
            // Gives the old item for the three data-class rows and null for Progress and Error.
            return newItem.differ.getChangePayload(oldItem, newItem)
        }
    }
}
