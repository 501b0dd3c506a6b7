package co.cytero.videoapp.ui.adapter.epg.channels

import co.cytero.core.api.model.LiveChannel
import co.cytero.core.api.model.LiveChannelCategory
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.ui.fragment.epg.AdConfig
import co.cytero.videoapp.ui.fragment.epg.CategoryLiveChannel
import co.cytero.videoapp.ui.fragment.epg.EpgChannelsType

/**
 * The EPG of one asset. items is the list the guide shows: a header per category followed by its
 * channels, in the order of the category tabs (recently watched, the EPG's categories, then all
 * channels when shown). Empty categories are left out.
 */
class EpgModel(
    categories: List<LiveChannelCategory>?,
    channels: List<LiveChannel>?,
    val showAllChannels: Boolean,
    val hideChannelNumbers: Boolean,
    val adConfig: AdConfig?
) {

    val categories: List<LiveChannelCategory> = categories.orEmpty()
    val channels: List<LiveChannel> = channels.orEmpty()

    val items: List<Any> by lazy { createItems() }

    private fun createItems(): List<Any> {
        val items = mutableListOf<Any>()
        val resources = CyteroApplication.getInstance().resources
        val shownChannels = channels.filter(::isShown)

        fun addCategory(header: LiveChannelCategory, categoryChannels: List<LiveChannel>) {
            if (categoryChannels.isEmpty()) return
            items += header
            categoryChannels.forEach { items += CategoryLiveChannel(header.uid, it) }
        }

        addCategory(
            EpgChannelsType(EpgChannelsType.Type.RECENTLY_WATCHED, resources),
            shownChannels.filter { it.lastViewed }
        )
        categories
            .filter { !it.uid.isNullOrEmpty() && !it.name.isNullOrEmpty() }
            .forEach { category ->
                addCategory(category, shownChannels.filter { it.siteOptions.categories?.contains(category.uid) ?: false })
            }
        if (showAllChannels) {
            addCategory(EpgChannelsType(EpgChannelsType.Type.ALL_CHANNELS, resources), shownChannels)
        }
        return items
    }

    /**
     * A row needs the channel's id, number, name and guide.
     */
    private fun isShown(channel: LiveChannel): Boolean =
        channel.channelId != null && channel.siteOptions?.channelNumber != null && channel.name != null && channel.epg != null
}
