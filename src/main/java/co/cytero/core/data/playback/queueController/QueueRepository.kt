/*
 * Builds the playback queue for a channel, playlist, series or single-episode request as a
 * VideoToPlay holding wrapped entities, a start index and an optional start timestamp in
 * milliseconds. Each method fetches content from a provider, turns an absent result (not Some)
 * into VideoToPlay.EMPTY, and otherwise wraps every item in the matching PlayingVideoEntity type.
 * Saved history progress fills in what the request leaves out: the resume position for channels
 * and playlists, and the start episode for series. Episode requests look up their owning series
 * and then go through getSeries.
 */
package co.cytero.core.data.playback.queueController

import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.data.entity.VideoId
import co.cytero.core.data.entity.VideoInfoEntity
import co.cytero.core.data.playback.data.ContentInfoProvider
import co.cytero.core.data.playback.data.PlaybackChannelProvider
import co.cytero.core.data.playback.queueController.PlaybackQueueController.Impl
import co.cytero.core.data.playback.queueController.PlaybackQueueController.Impl.ChannelToPlay
import co.cytero.core.data.playback.queueController.PlaybackQueueController.Impl.EpisodeToPlay
import co.cytero.core.data.playback.queueController.PlaybackQueueController.Impl.PlaylistToPlay
import co.cytero.core.data.playback.queueController.PlaybackQueueController.Impl.SeriesToPlay
import co.cytero.videoapp.repositories.progress.VideoHistoryProgressRepository
import io.reactivex.Observable
import io.reactivex.Single
import tv.powr.koptional.Some

class QueueRepository(
        private val playbackChannelProvider: PlaybackChannelProvider,
        private val contentInfoProvider: ContentInfoProvider,
        private val historyProgressRepository: VideoHistoryProgressRepository
) {

    fun getChannelToPlay(channel: ChannelToPlay): Observable<Impl.VideoToPlay> {
        return playbackChannelProvider
                .getVideosForChannel(channel.channel.id)
                .map { videosOpt ->
                    if (videosOpt is Some) {
                        val videos = videosOpt.value
                        // A start id that is not in the list makes indexOfFirst return -1, which
                        // coerceAtLeast turns into 0, so playback starts at the first video; with
                        // ids [a, b, c] and start b the index is 1.
                        val startIdx = videos.indexOfFirst { it.id == channel.startVideoId }.coerceAtLeast(0)
                        val entities = videos.map { PlayingVideoEntity.Video(it, channel.channel) }
                        // A timestamp carried by the request wins; otherwise the saved progress of
                        // the start video is used, and getOrNull gives null for an empty list so
                        // no timestamp is set.
                        val timestamp = channel.timestamp ?: videos.getOrNull(startIdx)?.let { getTimestamp(it) }
                        Impl.VideoToPlay(entities, startIdx, timestamp)
                    } else {
                        Impl.VideoToPlay.EMPTY
                    }
                }
    }

    fun getPlaylist(playlist: PlaylistToPlay): Single<Impl.VideoToPlay> = with(playlist) {
        contentInfoProvider
            .getVideos(playlist.playlist.id)
            .map { videosOpt ->
                if (videosOpt is Some) {
                    val entities = videosOpt.value.map { PlayingVideoEntity.PlaylistItem(it, playlist.playlist) }
                    // startPosition is passed through as the start index without a range check;
                    // only the timestamp lookup is guarded, by getOrNull.
                    val timestamp = this@with.timestamp ?: videosOpt.value.getOrNull(startPosition)?.let { getTimestamp(it) }
                    Impl.VideoToPlay(entities, startPosition, timestamp)
                } else {
                    Impl.VideoToPlay.EMPTY
                }
            }
    }

    fun getSeries(seriesToPlay: SeriesToPlay): Observable<Impl.VideoToPlay> = with(seriesToPlay) {
         playbackChannelProvider
                 .getEpisodesForSeries(seriesToPlay.series.id)
                 .map { episodesOpt ->
                     val result = if (episodesOpt is Some) {
                         // Without an explicit start episode, resume the unfinished one from the series' history
                         val resolvedStartId = episodeId?.id
                                 ?: historyProgressRepository.getProgressState(VideoId(series.id.value))?.takeIf { !it.isFinished }?.id
                         val episodes = episodesOpt.value
                         val startIdx = if (resolvedStartId != null) {
                             // An id that matches no episode falls back to index 0, the same as
                             // when no start id could be resolved.
                             episodes.indexOfFirst { it.id.id == resolvedStartId }.coerceAtLeast(0)
                         } else 0
                         val entities = episodesOpt.value.map { PlayingVideoEntity.Episode(it, series, channelInfoEntity) }
                         // Here the timestamp comes only from the request; saved progress is used
                         // to pick the episode, not the position within it.
                         Impl.VideoToPlay(entities, startIdx, timestamp)
                     } else {
                         Impl.VideoToPlay.EMPTY
                     }
                     result
                 }
    }

    fun getEpisode(episodeToPlay: EpisodeToPlay): Observable<Impl.VideoToPlay> {
        return contentInfoProvider
                .getSeriesByEpisode(episodeToPlay.episodeId)
                .map { episodeToPlay to it }
                .toObservable()
                .filter { it.second is Some }
                .map {
                    val params = it.first
                    SeriesToPlay(
                            it.second.toNullable()!!,
                            params.channelInfoEntity,
                            params.episodeId,
                            params.timestamp
                    )
                }
                .switchMap(::getSeries)
    }

    // Saved progress converted to milliseconds
    private fun getTimestamp(video: VideoInfoEntity): Long? {
        // For example, 90 seconds of saved progress becomes 90000; the result is null when nothing
        // is stored.
        return historyProgressRepository.getProgressState(video.id)?.progressInSec?.let { it * 1000 }
    }
}
