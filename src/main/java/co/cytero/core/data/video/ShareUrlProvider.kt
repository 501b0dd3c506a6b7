/*
 * Picks a string format by the kind of playing item and fills it with the base domain and ids.
 * Every branch reads the channel id, and episodes also read the series id. The formats live in
 * string resources, so each call's argument order must follow its format.
 */
package co.cytero.core.data.video

import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.data.platform.StringResources
import co.cytero.videoapp.R
import java.util.Locale

/**
 * The web link that opens the playing item on the site's web app.
 */
interface ShareUrlProvider {

    fun getShareUrl(entity: PlayingVideoEntity): String

    /**
     * Group ids are lowercased with Locale.ROOT, as the web app's links are. Video links start at
     * the beginning (time code 0).
     */
    class Impl(
        private val stringResources: StringResources,
        private val baseDomain: String
    ) : ShareUrlProvider {

        override fun getShareUrl(entity: PlayingVideoEntity): String {
            // Locale.ROOT keeps the id independent of the device language. Under a Turkish locale,
            // "CHANNEL-I" would otherwise become "channel-ı".
            val groupId = entity.channel.id.value.lowercase(Locale.ROOT)
            val videoId = entity.video.id.id
            // This when has no else branch, so a new kind of playing item will not compile until
            // it gets a link. Live channels use the channel's assets id (empty when null) and the
            // channel id unlowered, while episodes add the lowercased series id.
            return when (entity) {
                is PlayingVideoEntity.Movie ->
                    stringResources.getString(R.string.share_movie_details_url_format, baseDomain, videoId, groupId)
                is PlayingVideoEntity.Episode ->
                    stringResources.getString(
                        R.string.share_moment_episode_url_format,
                        baseDomain, groupId, entity.series.id.value.lowercase(Locale.ROOT), videoId, 0L
                    )
                is PlayingVideoEntity.LiveEvent ->
                    stringResources.getString(R.string.share_play_live_event_url_format, baseDomain, groupId, videoId)
                is PlayingVideoEntity.PlaylistItem ->
                    stringResources.getString(R.string.share_play_playlist_video_url_format, baseDomain, groupId, videoId, 0L)
                is PlayingVideoEntity.LiveChannel ->
                    stringResources.getString(
                        R.string.share_epg_channel_url_format,
                        baseDomain, entity.channel.assetsId.orEmpty(), entity.channel.id.value
                    )
                is PlayingVideoEntity.Video,
                is PlayingVideoEntity.Trailer,
                is PlayingVideoEntity.Extra ->
                    stringResources.getString(R.string.share_moment_video_url_format, baseDomain, groupId, videoId, 0L)
            }
        }
    }
}
