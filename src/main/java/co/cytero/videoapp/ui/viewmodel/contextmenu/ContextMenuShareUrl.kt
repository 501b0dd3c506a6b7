/*
 * Builds the share link for a context menu item from the kind of group it belongs to. Playlist
 * items and the playable kinds of channel items are wrapped in a PlayingVideoEntity and passed to
 * ShareUrlProvider. A series link is instead formatted from a string resource with the configured
 * base domain.
 */
package co.cytero.videoapp.ui.viewmodel.contextmenu

import co.cytero.core.CoreApplication
import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.Playlist
import co.cytero.core.data.entity.ChannelId
import co.cytero.core.data.entity.ChannelInfoEntity
import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.data.entity.PlaylistId
import co.cytero.core.data.entity.PlaylistInfoEntity
import co.cytero.core.data.entity.SeriesId
import co.cytero.core.data.entity.SeriesInfoEntity
import co.cytero.core.data.entity.toVideoInfoEntity
import co.cytero.core.data.video.ShareUrlProvider
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.R
import java.util.Locale

/**
 * The web link the context menu's Share entry sends for an item.
 */
interface ContextMenuShareUrl {

    fun provideShareUrl(video: ContextVideoItem): String

    /**
     * Links of playable items come from the player's ShareUrlProvider; a series links to its
     * details page.
     */
    class Impl(private val shareUrlProvider: ShareUrlProvider) : ContextMenuShareUrl {

        override fun provideShareUrl(video: ContextVideoItem): String {
            val item = video.videoItem
            val group = video.group
            // A playlist item links together with its playlist; a null uid or title becomes an
            // empty string.
            if (group is Playlist) {
                val playlist = PlaylistInfoEntity(PlaylistId(group.uid.orEmpty()), group.title.orEmpty())
                return shareUrlProvider.getShareUrl(PlayingVideoEntity.PlaylistItem(item.toVideoInfoEntity(), playlist))
            }
            // Any group other than a Playlist is taken as a Channel; a group of another type makes
            // this cast throw.
            val channel = group as Channel
            if (video.isSeries) {
                // For example, an item with uid s1 on channel ABC formats with s1 and abc, as the
                // channel id is lower-cased in the root locale.
                return CyteroApplication.getInstance().getString(
                    R.string.share_series_details_url_format,
                    CoreApplication.config.baseDomain,
                    item.uid,
                    channel.channelId.lowercase(Locale.ROOT)
                )
            }
            val channelInfo = ChannelInfoEntity(ChannelId(channel.channelId), channel.title.orEmpty(), channel.adsConfig)
            // The first matching flag wins, so an item marked both movie and live event is shared
            // as a movie; an episode without a seriesUid falls through to a plain video.
            val entity = when {
                video.isMovie -> PlayingVideoEntity.Movie(item.toVideoInfoEntity(), channelInfo)
                video.isLiveEvent -> PlayingVideoEntity.LiveEvent(item.toVideoInfoEntity(), channelInfo, null)
                video.isEpisode && item.seriesUid != null -> PlayingVideoEntity.Episode(
                    item.toVideoInfoEntity(),
                    SeriesInfoEntity(SeriesId(item.seriesUid!!), item.seriesData?.title.orEmpty(), null),
                    channelInfo
                )
                else -> PlayingVideoEntity.Video(item.toVideoInfoEntity(), channelInfo)
            }
            return shareUrlProvider.getShareUrl(entity)
        }
    }
}
