/*
 * Gson model of which result kinds a search includes. Each flag is false unless set, and the
 * events key maps to showLive.
 */
package co.cytero.core.api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SearchOptions : Serializable {

	@SerializedName("episodes")
	var showEpisodes = false

	@SerializedName("series")
	var showSeries = false

	@SerializedName("videos")
	var showVideos = false

	@SerializedName("movies")
	var showMovies = false

	@SerializedName("events")
	var showLive = false
}
