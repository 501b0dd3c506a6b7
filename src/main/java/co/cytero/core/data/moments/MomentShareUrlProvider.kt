/*
 * Builds a shareable link to a moment in a playing video by formatting a string resource with the
 * base domain, lowercased ids and a time code in seconds. Impl picks the resource from the
 * entity's subtype, and callers pass the timestamp in milliseconds.
 */
package co.cytero.core.data.moments

import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.data.platform.StringResources
import co.cytero.videoapp.R
import java.util.Locale
import java.util.concurrent.TimeUnit

interface MomentShareUrlProvider {

    fun provideShareUrl(entity: PlayingVideoEntity, timestamp: Long): String

    class Impl(
        private val stringResources: StringResources,
        private val baseDomain: String
    ) : MomentShareUrlProvider {

        override fun provideShareUrl(entity: PlayingVideoEntity, timestamp: Long): String {
            // toSeconds truncates, so a timestamp of 90500 ms gives a time code of 90.
            val timeCode = TimeUnit.MILLISECONDS.toSeconds(timestamp)
            return when (entity) {
                is PlayingVideoEntity.Movie -> {
                    stringResources.getString(
                        R.string.share_moment_movie_url_format,
                        baseDomain,
                        entity.channel.id.value.lowercase(Locale.ROOT),
                        entity.video.id.id,
                        timeCode
                    )
                }
                is PlayingVideoEntity.Episode -> {
                    stringResources.getString(
                        R.string.share_moment_episode_url_format,
                        baseDomain,
                        entity.channel.id.value.lowercase(Locale.ROOT),
                        entity.series.id.value.lowercase(Locale.ROOT),
                        entity.video.id.id,
                        timeCode
                    )
                }
                is PlayingVideoEntity.PlaylistItem -> {
                    stringResources.getString(
                        R.string.share_play_playlist_video_url_format,
                        baseDomain,
                        entity.channel.id.value.lowercase(Locale.ROOT),
                        entity.video.id.id,
                        timeCode
                    )
                }
                is PlayingVideoEntity.Video,
                is PlayingVideoEntity.Trailer,
                is PlayingVideoEntity.Extra -> {
                    stringResources.getString(
                        R.string.share_moment_video_url_format,
                        baseDomain,
                        entity.channel.id.value.lowercase(Locale.ROOT),
                        entity.video.id.id,
                        timeCode
                    )
                }
                else -> {
                    // Any other subtype throws IllegalStateException, so a new subtype needs its
                    // own branch here.
                    error("Unsupported type=$entity is provided for moment share url")
                }
            }
        }
    }
}
