package co.cytero.core.data.playback

import co.cytero.core.api.model.Thumbnail
import co.cytero.core.data.entity.ChannelId
import co.cytero.core.data.entity.EpgInfoEntity
import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.data.entity.VideoId
import co.cytero.core.data.entity.VideoInfoEntity
import co.cytero.tvapp.ui.viewmodel.epg.viewdata.EpgViewData
import tv.powr.core.data.entity.playback.ads.VideoAdsInfo

/**
 * The entity a guide channel plays as: a live channel whose video is the channel itself, titled and
 * pictured by the channel, with no ads of its own and no duration.
 */
interface VideoViewDataFactory {

    fun create(channel: EpgViewData.Channel): PlayingVideoEntity

    class Impl : VideoViewDataFactory {
        override fun create(channel: EpgViewData.Channel): PlayingVideoEntity =
            PlayingVideoEntity.LiveChannel(
                VideoInfoEntity(
                    id = VideoId(channel.id.id),
                    title = channel.title,
                    description = null,
                    duration = 0L,
                    thumbnail = channel.logo.takeIf { it.isNotEmpty() }?.let { Thumbnail.Fixed(it) },
                    adsInfo = VideoAdsInfo(null, null, null, null),
                    accessType = channel.accessType,
                ),
                EpgInfoEntity(ChannelId(channel.id.id), channel.title, null)
            )
    }
}
