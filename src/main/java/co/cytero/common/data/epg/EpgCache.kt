/*
 * Keeps EPG models keyed by asset id and live channels keyed by channel id in concurrent maps,
 * returning lookups as a Single of Optional so that a miss becomes None rather than an error.
 */
package co.cytero.common.data.epg

import co.cytero.core.api.model.LiveChannel
import co.cytero.videoapp.ui.adapter.epg.channels.EpgModel
import io.reactivex.Single
import java.util.concurrent.ConcurrentHashMap
import tv.powr.koptional.Optional
import tv.powr.koptional.toOptional

internal class EpgCache {
    private val channels = ConcurrentHashMap<String, LiveChannel>()
    private val models = ConcurrentHashMap<String, EpgModel>()

    fun get(uid: String) = Single.just(channels[uid].toOptional())

    fun getEpgModel(assetId: String) = Single.just(models[assetId].toOptional())

    fun put(channel: LiveChannel) {
        channels[channel.channelId] = channel
    }

    fun put(assetId: String, epgModel: EpgModel) {
        // Channels from all models share one map, so a repeated channelId keeps the latest entry.
        channels.putAll(epgModel.channels.map { it.channelId to it })
        models[assetId] = epgModel
    }

    fun clearCache() {
        channels.clear()
        models.clear()
    }
}
