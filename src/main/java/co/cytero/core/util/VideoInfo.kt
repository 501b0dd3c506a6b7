package co.cytero.core.util

import co.cytero.core.analytics.core.Screen
import co.cytero.core.api.model.Playlist
import co.cytero.core.api.model.VideoGroup
import co.cytero.core.api.model.VideoItem

/**
 * The video being played, the channel or playlist it is played from, and its series when it is an
 * episode.
 */
data class VideoInfo(
    val videoItem: VideoItem,
    val videoGroup: VideoGroup,
    val series: VideoItem?
)

/**
 * The analytics playback screen for the video. A series makes it an episode; otherwise the video
 * type decides, and a plain video is counted under its playlist or channel.
 */
fun resolveScreen(videoInfo: VideoInfo): Screen {
    val video = videoInfo.videoItem
    val title = video.title.orEmpty()
    val group = videoInfo.videoGroup
    val series = videoInfo.series
    return when {
        series != null -> Screen.Playback.Episode(
            title,
            video.uid,
            group.baseId,
            series.uid,
            series.title.orEmpty()
        )
        video.isMovie -> Screen.Playback.Movie(title, video.uid, group.baseId)
        video.isLiveEvent -> Screen.Playback.LiveEvent(title, video.uid, group.baseId)
        group is Playlist -> Screen.Playback.PlaylistVideo(title, video.uid, group.baseId)
        else -> Screen.Playback.ChannelVideo(title, video.uid, group.baseId)
    }
}
