/*
 * Exposes a channel's cached videos to a RecyclerView adapter; every count and lookup reads the
 * cache afresh, so the list follows what is cached at that moment.
 */
package co.cytero.videoapp.ui.adapter.listadapter

import androidx.recyclerview.widget.RecyclerView
import co.cytero.common.cache.ICacheRepository
import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.VideoItem
import co.cytero.videoapp.CyteroApplication

/**
 * Lists the videos of a channel that are loaded into the cache.
 */
abstract class AbstractVideosAdapter<VH : RecyclerView.ViewHolder> @JvmOverloads constructor(
    val channel: Channel,
    private val cacheRepository: ICacheRepository = CyteroApplication.getInstance().appComponent.provideCacheRepository()
) : RecyclerView.Adapter<VH>() {

    /**
     * Read again on each access; a channel with no cached videos gives an empty list and a count
     * of zero.
     */
    private val items: List<VideoItem>
        get() = cacheRepository.getChannelsItems(channel.channelId).orEmpty()

    fun getItem(position: Int): VideoItem = items[position]

    override fun getItemCount(): Int = items.size
}
