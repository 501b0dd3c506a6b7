/*
 * Closed set of context-menu entries, each with an icon id and a title; a when over the type can
 * cover every variant without an else branch. Entries that act on a particular video carry it, and
 * DownloadItem also carries that video's download status.
 */
package co.cytero.videoapp.ui.viewmodel.contextmenu

import co.cytero.core.api.model.VideoItem
import tv.powr.downloads.domail.DownloadStatus

sealed class TitledItem : ContextItem {
    abstract val iconId: Int
    abstract val title: String

    data class PlayItem(
        override val iconId: Int,
        override val title: String
    ) : TitledItem()

    data class ResumeItem(
        override val iconId: Int,
        override val title: String
    ) : TitledItem()

    data class RemoveFromContinueWatching(
        override val iconId: Int,
        override val title: String,
        val video: VideoItem
    ) : TitledItem()

    data class InfoItem(
        override val iconId: Int,
        override val title: String
    ) : TitledItem()

    /**
     * Equality includes isActive, so the same video gives unequal items for each state.
     */
    data class WatchLaterItem(
        val isActive: Boolean,
        val video: VideoItem,
        override val iconId: Int,
        override val title: String
    ) : TitledItem()

    data class DownloadItem(
        override val iconId: Int,
        override val title: String,
        val video: VideoItem,
        val downloadStatus: DownloadStatus
    ) : TitledItem()

    data class ShareItem(
        override val iconId: Int,
        override val title: String
    ) : TitledItem()

    data class CloseItem(
        override val iconId: Int,
        override val title: String
    ) : TitledItem()
}
