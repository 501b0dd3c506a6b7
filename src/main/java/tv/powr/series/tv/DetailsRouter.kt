package tv.powr.series.tv

import co.cytero.core.api.model.VideoItem

/**
 * Where the details screen goes from its buttons and rows.
 */
interface DetailsRouter {

    fun showLogin()

    fun watchMovie(movie: VideoItem, channelUid: String)

    fun watchEpisode(series: VideoItem, episodeUid: String, channelUid: String)

    fun watchTrailer(trailer: VideoItem, channelUid: String)
}
