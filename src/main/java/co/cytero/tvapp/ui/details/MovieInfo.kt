/*
 * A row item that pairs a video with its play and trailer button flags.
 */
package co.cytero.tvapp.ui.details

import co.cytero.core.api.model.VideoItem

data class MovieInfo(val video: VideoItem, val isPlayButtonVisible: Boolean, val isTrailerButtonVisible: Boolean)
