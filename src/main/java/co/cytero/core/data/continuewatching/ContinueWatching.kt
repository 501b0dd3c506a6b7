package co.cytero.core.data.continuewatching

import co.cytero.core.api.model.VideoItem

/**
 * The continue watching row's items, most recently watched first.
 */
data class ContinueWatching(val items: ArrayList<VideoItem>)
