/*
 * Holds the extras section's id, title and thumbnails shown on screen.
 */
package tv.powr.series.tv.extras

import tv.powr.core.ui.adapters.ThumbnailViewData

data class ExtrasViewData(
	val id: Long,
	val title: String,
	val videos: List<ThumbnailViewData>
)
