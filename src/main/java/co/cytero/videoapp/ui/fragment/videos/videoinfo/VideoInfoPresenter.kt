/*
 * Loads the video item named by the "VIDEO_ITEM_UID" argument and passes it to the view. Each
 * lookup checks the cache repository before the data repository. When the view is created, an
 * episode with a series uid is replaced by its series, and a movie without movie data is fetched
 * again by uid. The result is delivered on the main scheduler, where it also ends the progress
 * indicator. Each time the screen becomes visible, the item is looked up again to send a screen
 * analytics event, and every subscription is handed to disposeOnDetached.
 */
package co.cytero.videoapp.ui.fragment.videos.videoinfo

import android.os.Bundle

import co.cytero.common.cache.ICacheRepository
import co.cytero.common.data.IDataRepository
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.analytics.ScreenAnalytics
import co.cytero.core.analytics.core.Screen
import co.cytero.core.api.model.MovieData
import co.cytero.core.api.model.VideoItem
import co.cytero.core.util.DPLog
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.ui.IRouter
import co.cytero.videoapp.ui.base.BasePresenter

import io.reactivex.Single

import javax.inject.Inject

class VideoInfoPresenter(val view: IVideoInfoView, val arguments: Bundle?) : BasePresenter<IRouter>(), IVideoInfoPresenter {

    @Inject lateinit var mCacheRepository: ICacheRepository
    @Inject lateinit var mDataRepository: IDataRepository
    @Inject lateinit var schedulers: SchedulersSet
    @Inject lateinit var screenAnalytics: ScreenAnalytics

    init {
        // Fills the @Inject fields from the application component; they stay uninitialized until
        // this runs, so nothing that uses them may run earlier.
        CyteroApplication.getInstance().appComponent.inject(this)
    }

    override fun onViewCreated() {
        super.onViewCreated()

        // Progress stays visible until showInfo runs or loading fails.
        view.showProgress()

        val disposable = getVideoItem()
                .flatMap { videoItem ->
                    val seriesUid = videoItem.seriesUid
                    // For an episode the series item is shown, not the episode itself; an episode
                    // with a null series uid falls through to the movie check and then to the item
                    // as loaded.
                    if (videoItem.isEpisode && seriesUid != null) {
                        val cachedSeries = mCacheRepository.getItemByUid(seriesUid)
                        return@flatMap if (cachedSeries != null) Single.just(cachedSeries) else mDataRepository.getSeries(seriesUid)
                    } else if (videoItem.isMovie && videoItem.movieData == null)
                        return@flatMap mDataRepository.getMovie(videoItem.uid)
                    else
                        return@flatMap Single.just(videoItem)
                }
                .observeOn(schedulers.main)
                .subscribe({ item -> this.showInfo(item, item.movieData) },
                        { error -> DPLog.e(RuntimeException(error)); view.hideProgress() })
        disposeOnDetached(disposable)
    }

    private fun getVideoItem(): Single<VideoItem> {
        // A missing argument throws here, before any Single exists, so the exception escapes the
        // caller rather than reaching the subscriber's error callback.
        val videoItemUid = arguments?.getString("VIDEO_ITEM_UID") ?: throw RuntimeException("Wrong video uid")

        val cachedVideoItem = mCacheRepository.getItemByUid(videoItemUid)
        return if (cachedVideoItem != null) Single.just(cachedVideoItem) else mDataRepository.getVideoByGuid(videoItemUid)
    }

    private fun showInfo(videoItem: VideoItem, movieData: MovieData?) {
        view.refreshByVideoInfo(videoItem, movieData)
        view.hideProgress()
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        super<BasePresenter>.onVisibilityChanged(isVisible)
        if (isVisible)
            // Every transition to visible repeats the cache-or-network lookup and so sends one
            // analytics event; lookup failures are only logged.
            disposeOnDetached(getVideoItem()
                    .observeOn(schedulers.main)
                    .subscribe({ this.sendVideoInfoScreenEvent(it) }, { DPLog.e(RuntimeException(it)) }))
    }

    private fun sendVideoInfoScreenEvent(videoItem: VideoItem) {
        val channelUid = arguments?.getString("CHANNEL_ID")
        val playlistUid = arguments?.getString("PLAYLIST_ID")
        // A playlist id takes priority over a channel id, and with neither only an error is
        // logged; a null title falls back to an empty string.
        if (playlistUid != null)
            screenAnalytics.trackScreen(Screen.PlaylistVideoInfo(videoItem.title ?: "", videoItem.uid, playlistUid))
        else
            if (channelUid != null)
                screenAnalytics.trackScreen(Screen.VideoInfo(videoItem.title ?: "", videoItem.uid, channelUid))
            else
                DPLog.e(RuntimeException("Video group is empty - analytics event wasn't send"))
    }
}
