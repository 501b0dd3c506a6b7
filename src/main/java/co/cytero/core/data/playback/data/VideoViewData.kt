package co.cytero.core.data.playback.data

import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.data.playback.ads.VmapAds
import co.cytero.core.data.video.ContentSource

/**
 * An internal representation of different types of input data.
 */
data class VideoViewData(
        val source: ContentSource,
        val playingVideoEntity: PlayingVideoEntity,
        val timestamp: Long?,
        val ads: VmapAds?,
)
