/*
 * Describes what the player should open as one of five parcelable shapes: an explicit list of
 * videos with a start index, a series, a playlist, a channel, or a single episode referenced only
 * by id. The companion factories convert API models (VideoItem, Channel, Playlist) into the
 * data-layer entities these shapes carry. Most of them build a ChannelInfoEntity from the
 * channel's id, title and adsConfig. Most factories return Videos, picking the PlayingVideoEntity
 * subtype that tags every entry. The single-item overloads wrap their item in a one-element list
 * with position 0 and delegate to the list version.
 */
package co.cytero.videoapp.ui.viewmodel.playback

import android.os.Parcelable

import co.cytero.core.api.model.Channel as ChannelModel
import co.cytero.core.api.model.Playlist as PlaylistModel
import co.cytero.core.api.model.VideoItem
import co.cytero.core.data.chat.SecretChatKey
import co.cytero.core.data.entity.ChannelId
import co.cytero.core.data.entity.ChannelInfoEntity
import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.data.entity.PlaylistId
import co.cytero.core.data.entity.PlaylistInfoEntity
import co.cytero.core.data.entity.SeriesId
import co.cytero.core.data.entity.SeriesInfoEntity
import co.cytero.core.data.entity.VideoId
import co.cytero.core.data.entity.toVideoInfoEntity
import kotlinx.parcelize.Parcelize

/**
 * Being sealed, a `when` over these five subclasses can be exhaustive without an else branch.
 */
sealed class PlaybackArgs : Parcelable {
    /**
     * The position is used as an index into videos but is not range-checked here; createEpisode is
     * the one place that indexes with it directly, so an out-of-range value throws there.
     */
    @Parcelize
    data class Videos(
        val videos: List<PlayingVideoEntity>,
        val position: Int,
        val timestamp: Long? = null,
    ) : PlaybackArgs()

    /**
     * Here timestamp has no default, so Kotlin callers must pass it even when it is null; a null
     * episodeId means no specific episode was requested.
     */
    @Parcelize
    data class Series(
        val series: SeriesInfoEntity,
        val channel: ChannelInfoEntity,
        val episodeId: VideoId? = null,
        val timestamp: Long?,
    ) : PlaybackArgs()

    /**
     * Only createPlaylist fills this, always with startPosition 0 or the caller's index.
     */
    @Parcelize
    data class Playlist(
        val playlist: PlaylistInfoEntity,
        val startPosition: Int,
        val timestamp: Long? = null,
    ) : PlaybackArgs()

    /**
     * The startVideoId is null when the caller gave no starting video.
     */
    @Parcelize
    data class Channel(
        val channel: ChannelInfoEntity,
        val startVideoId: VideoId?,
        val timestamp: Long? = null,
    ) : PlaybackArgs()

    /**
     * Unlike the Episode entries inside Videos, this carries only the episode's VideoId, not its
     * VideoInfoEntity.
     */
    @Parcelize
    data class Episode(
        val channel: ChannelInfoEntity,
        val episodeId: VideoId,
        val timestamp: Long?,
    ) : PlaybackArgs()

    companion object {
        @JvmStatic
        @JvmOverloads
        fun createVideo(videos: List<VideoItem>, position: Int, timestamp: Long? = null, channel: ChannelModel) = Videos(
            videos = videos.map { video ->
                PlayingVideoEntity.Video(
                    video = video.toVideoInfoEntity(),
                    channel = ChannelInfoEntity(
                        id = ChannelId(channel.channelId),
                        title = channel.title,
                        adsConfig = channel.adsConfig,
                    ),
                )
            },
            position = position,
            timestamp = timestamp,
        )

        /**
         * For example, one video with a timestamp yields Videos with a one-element list, position
         * 0 and that timestamp.
         */
        @JvmStatic
        @JvmOverloads
        fun createVideo(video: VideoItem, channel: ChannelModel, timestamp: Long? = null) = createVideo(
            videos = listOf(video),
            position = 0,
            timestamp = timestamp,
            channel = channel,
        )

        /**
         * There is no list version for movies, so the result always holds exactly one Movie entry
         * at position 0.
         */
        @JvmStatic
        @JvmOverloads
        fun createMovie(video: VideoItem, timestamp: Long? = null, channel: ChannelModel) = Videos(
            videos = listOf(
                PlayingVideoEntity.Movie(
                    video = video.toVideoInfoEntity(),
                    channel = ChannelInfoEntity(
                        id = ChannelId(channel.channelId),
                        title = channel.title,
                        adsConfig = channel.adsConfig,
                    ),
                ),
            ),
            position = 0,
            timestamp = timestamp,
        )

        /**
         * Pairs the video with its privateChatId so the shared helper can set a chat key per
         * entry.
         */
        @JvmStatic
        @JvmOverloads
        fun createLiveEvent(video: VideoItem, channel: ChannelModel, privateChatId: String? = null) = createLiveEventInternal(
            videos = listOf(video to privateChatId),
            position = 0,
            channel = channel,
        )

        /**
         * A null privateChatId leaves secretChatKey null; otherwise it is wrapped in
         * SecretChatKey. No timestamp is passed, so the result uses the Videos default of null.
         */
        private fun createLiveEventInternal(videos: List<Pair<VideoItem, String?>>, position: Int, channel: ChannelModel) = Videos(
            videos = videos.map { (video, privateChatId) ->
                PlayingVideoEntity.LiveEvent(
                    video = video.toVideoInfoEntity(),
                    channel = ChannelInfoEntity(
                        id = ChannelId(channel.channelId),
                        title = channel.title,
                        adsConfig = channel.adsConfig,
                    ),
                    secretChatKey = privateChatId?.let { SecretChatKey(it) },
                )
            },
            position = position,
        )

        /**
         * This list form sets secretChatKey to null on every entry and takes no timestamp.
         */
        @JvmStatic
        fun createLiveEvent(videos: List<VideoItem>, position: Int, channel: ChannelModel) = Videos(
            videos = videos.map { video ->
                PlayingVideoEntity.LiveEvent(
                    video = video.toVideoInfoEntity(),
                    channel = ChannelInfoEntity(
                        id = ChannelId(channel.channelId),
                        title = channel.title,
                        adsConfig = channel.adsConfig,
                    ),
                    secretChatKey = null,
                )
            },
            position = position,
        )

        /**
         * One SeriesInfoEntity is built from the series item and shared by all episodes; a null
         * series title becomes an empty string.
         */
        @JvmStatic
        @JvmOverloads
        fun createEpisodes(videos: List<VideoItem>, position: Int, timestamp: Long? = null, channel: ChannelModel, series: VideoItem) = Videos(
            videos = videos.map { video ->
                PlayingVideoEntity.Episode(
                    video = video.toVideoInfoEntity(),
                    series = SeriesInfoEntity(
                        id = SeriesId(series.uid),
                        title = series.title ?: "",
                        description = series.description,
                    ),
                    channel = ChannelInfoEntity(
                        id = ChannelId(channel.channelId),
                        title = channel.title,
                        adsConfig = channel.adsConfig,
                    ),
                )
            },
            position = position,
            timestamp = timestamp,
        )

        // Builds the episode list, then keeps only the episode at [position].
        @JvmStatic
        fun createEpisode(videos: List<VideoItem>, position: Int, channel: ChannelModel, series: VideoItem, timestamp: Long?): Videos {
            // For example, five items with position 3 produce five Episode entries here, and then
            // only the fourth is kept.
            val videos = createEpisodes(videos, position, timestamp, channel, series)
            // The copy keeps the timestamp and resets position to 0 so it still points at the
            // single remaining entry.
            return videos.copy(
                videos = listOf(videos.videos[videos.position]),
                position = 0,
            )
        }

        @JvmStatic
        fun createSeries(series: VideoItem, episodeId: VideoId? = null, timestamp: Long? = null, channel: ChannelModel) = Series(
            series = SeriesInfoEntity(
                id = SeriesId(series.uid),
                title = series.title ?: "",
                description = series.description,
            ),
            channel = ChannelInfoEntity(
                id = ChannelId(channel.channelId),
                title = channel.title,
                adsConfig = channel.adsConfig,
            ),
            episodeId = episodeId,
            timestamp = timestamp,
        )

        @JvmStatic
        fun createEpisode(episode: VideoItem, timestamp: Long? = null): Episode {
            // The firstChannel property is nullable, so each field below falls back separately: an
            // empty id and title, and a null adsConfig.
            val channel = episode.firstChannel
            // The episode's own uid becomes the episodeId.
            return Episode(
                channel = ChannelInfoEntity(ChannelId(channel?.channelId ?: ""), channel?.title ?: "", channel?.adsConfig),
                episodeId = VideoId(episode.uid),
                timestamp = timestamp,
            )
        }

        /**
         * The channel id comes from channel.code, whereas the other factories use
         * channel.channelId. A non-null startVideoId string is wrapped in VideoId.
         */
        @JvmStatic
        fun createChannel(channel: ChannelModel, startVideoId: String?, timestamp: Long? = null) = PlaybackArgs.Channel(
            channel = ChannelInfoEntity(
                id = ChannelId(channel.code),
                title = channel.title,
                adsConfig = channel.adsConfig,
            ),
            startVideoId = startVideoId?.let { VideoId(it) },
            timestamp = timestamp,
        )

        /**
         * The `!!` throws NullPointerException when playlist.uid is null, so callers must pass a
         * playlist with a uid. Playback starts at index 0 with no timestamp.
         */
        @JvmStatic
        fun createPlaylist(playlist: PlaylistModel) = Playlist(
            playlist = PlaylistInfoEntity(
                id = PlaylistId(playlist.uid!!),
                title = playlist.title,
            ),
            startPosition = 0,
        )

        /**
         * Only the id is known here, so the title is left as an empty string.
         */
        @JvmStatic
        @JvmOverloads
        fun createPlaylist(playlistId: String, startPosition: Int, timestamp: Long? = null) = Playlist(
            playlist = PlaylistInfoEntity(
                id = PlaylistId(playlistId),
                title = "",
            ),
            startPosition = startPosition,
            timestamp = timestamp,
        )

        @JvmStatic
        fun createExtra(videos: List<VideoItem>, position: Int, timestamp: Long? = null, channel: ChannelModel) = Videos(
            videos = videos.map { video ->
                PlayingVideoEntity.Extra(
                    video = video.toVideoInfoEntity(),
                    channel = ChannelInfoEntity(
                        id = ChannelId(channel.channelId),
                        title = channel.title,
                        adsConfig = channel.adsConfig,
                    ),
                )
            },
            position = position,
            timestamp = timestamp,
        )

        /**
         * This delegates to the list form with a one-element list and position 0.
         */
        @JvmStatic
        @JvmOverloads
        fun createExtra(video: VideoItem, channel: ChannelModel, timestamp: Long? = null) = createExtra(
            videos = listOf(video),
            position = 0,
            timestamp = timestamp,
            channel = channel,
        )

        /**
         * Unlike the list form of createExtra, timestamp has no default here, so every caller must
         * supply it, null or not.
         */
        @JvmStatic
        fun createTrailer(videos: List<VideoItem>, position: Int, timestamp: Long?, channel: ChannelModel) = Videos(
            videos = videos.map { video ->
                PlayingVideoEntity.Trailer(
                    video = video.toVideoInfoEntity(),
                    channel = ChannelInfoEntity(
                        id = ChannelId(channel.channelId),
                        title = channel.title,
                        adsConfig = channel.adsConfig,
                    ),
                )
            },
            position = position,
            timestamp = timestamp,
        )

        /**
         * This single-item form supplies the null default that the list version lacks, then
         * delegates with position 0.
         */
        @JvmStatic
        @JvmOverloads
        fun createTrailer(video: VideoItem, channel: ChannelModel, timestamp: Long? = null) = createTrailer(
            videos = listOf(video),
            position = 0,
            timestamp = timestamp,
            channel = channel,
        )
    }
}
