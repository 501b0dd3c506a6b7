/*
 * Holds a video item together with a channel and a search item as one immutable value.
 */
package co.cytero.core.ui.viewmodel.search

import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.VideoItem
import co.cytero.core.data.entity.search.SearchItem

data class VideoItemLoaded(val videoItem: VideoItem, val channel: Channel, val searchItem: SearchItem)
