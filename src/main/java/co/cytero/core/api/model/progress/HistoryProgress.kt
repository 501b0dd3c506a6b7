/*
 * Groups saved playback progress by content kind so Gson can map it to and from JSON.
 */
package co.cytero.core.api.model.progress

import com.google.gson.annotations.SerializedName

/**
 * Every list defaults to null, so a key missing from the JSON stays null, not an empty list.
 */
open class HistoryProgress(
	@SerializedName("series") var series: List<SeriesProgressState>? = null,
	@SerializedName("video") var videos: List<ProgressState>? = null,
	@SerializedName("liveChannel") var liveChannels: List<ProgressState>? = null,
	@SerializedName("movie") var movies: List<ProgressState>? = null,
	@SerializedName("episode") var episodes: List<ProgressState>? = null)
