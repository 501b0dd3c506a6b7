package co.cytero.videoapp.ui.fragment.videos.videoinfo

import co.cytero.core.api.model.MovieData
import co.cytero.core.api.model.VideoItem

/**
 * The video info page as its presenter drives it: a spinner while the item loads, then the item's
 * fields. movieData is null for plain videos.
 */
interface IVideoInfoView {
    fun showProgress()
    fun hideProgress()
    fun refreshByVideoInfo(videoItem: VideoItem, movieData: MovieData?)
}
