package co.cytero.videoapp.ui.activity.movie

import co.cytero.core.api.model.VideoItem

/**
 * The details header: the item, whether the watch later button shows and whether the item is
 * saved there.
 */
data class HeaderViewData(
    val movie: VideoItem,
    val showWatchLaterButton: Boolean,
    val watchLaterEnabled: Boolean
)
