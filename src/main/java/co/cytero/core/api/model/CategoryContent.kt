/*
 * Gson-mapped category payload holding channels, featured entries and playlists. Featured entries
 * arrive wrapped with a channel name. fillFeaturedVideos must be called after deserialization to
 * copy each channel onto its item and expose the unwrapped items, because featuredVideos stays
 * null until then.
 */
package co.cytero.core.api.model

import com.google.gson.annotations.SerializedName

@Suppress("unused")
class CategoryContent : Content() {

    override var categoryId: String? = null
    override var title: String? = null

    @SerializedName("contents")
    var channels: List<Channel> = ArrayList()

    @SerializedName("featured")
    private val featuredItems: Array<FeaturedVideoWrapper> = emptyArray()

    var featuredVideos: Array<FeaturedVideoItem>? = null
        private set

    @SerializedName("playlists")
    val playlists: Array<Playlist> = emptyArray()

    fun hasFeaturedVideos(): Boolean {
        return featuredVideos != null && featuredVideos!!.isNotEmpty()
    }

    fun hasPlaylists(): Boolean {
        return playlists.isNotEmpty()
    }

    /**
     * Does nothing when there are no featured wrappers, which leaves featuredVideos null so
     * hasFeaturedVideos returns false. Wrappers with null data are dropped.
     */
    fun fillFeaturedVideos() {
        if (featuredItems.isNotEmpty()) {
            for (wrapper in featuredItems) {
                if (wrapper.data != null) {
                    wrapper.data.primaryChannel = wrapper.channel
                }
            }
            featuredVideos = featuredItems
                .mapNotNull(FeaturedVideoWrapper::data)
                .toTypedArray()
        }
    }

    fun removeUnsupportedChannels(vararg unsupportedTypes: String) {
        channels = channels
            .filter {
                it.isSupportedChannelType() && it.type !in unsupportedTypes
            }
    }

    /**
     * Checks the raw featured wrappers, not featuredVideos, so the result is correct before
     * fillFeaturedVideos runs.
     */
    fun isEmpty(): Boolean {
        return channels.isEmpty() && featuredItems.isEmpty() && playlists.isEmpty()
    }

    private inner class FeaturedVideoWrapper {
        @SerializedName("channel")
        val channel: String? = null

        @SerializedName("data")
        val data: FeaturedVideoItem? = null
    }

}
