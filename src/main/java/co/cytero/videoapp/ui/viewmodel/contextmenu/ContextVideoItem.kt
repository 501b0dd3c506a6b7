/*
 * Pairs a video with its group; the flags and uid below are copied at construction and left out of
 * equals and hashCode.
 */
package co.cytero.videoapp.ui.viewmodel.contextmenu

import co.cytero.core.api.model.VideoGroup
import co.cytero.core.api.model.VideoItem

data class ContextVideoItem(
    val group: VideoGroup,
    val videoItem: VideoItem,
) {
    val isLiveEvent = videoItem.isLiveEvent
    val isVideo = videoItem.isVideo
    val isMovie = videoItem.isMovie
    val isEpisode = videoItem.isEpisode
    val isSeries = videoItem.isSeries
    val uid: String = videoItem.uid
}
