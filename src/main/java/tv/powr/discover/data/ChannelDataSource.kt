/*
 * Turns a channel's items from the data repository into list view data, with a download flag on
 * each entry. Movie and series channels get poster entries and all other channels get thumbnail
 * entries. The whole list is rebuilt whenever the download repository emits, so download flags
 * follow download changes. Thumbnail metadata, meaning group line, extra line and live flag, is
 * only built when the appearance config is BLAZE.
 */
package tv.powr.discover.data

import co.cytero.common.data.IDataRepository
import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.VideoItem
import co.cytero.core.data.platform.StringResources
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.settings.AppearanceConfig
import co.cytero.videoapp.util.FormatUtil

import io.reactivex.Observable

import java.util.Locale

import tv.powr.downloads.data.repository.DownloadRepository
import tv.powr.downloads.data.repository.getCurrentStatus
import tv.powr.downloads.domail.DownloadStatus
import tv.powr.viewdata.VideoViewData

class ChannelDataSource(
    private val dataRepository: IDataRepository,
    private val downloadRepository: DownloadRepository,
    private val stringResources: StringResources
) {

    /**
     * Read once at construction, so a config change later does not affect an existing instance.
     */
    private val config = AppearanceConfig.get()

    fun loadChannel(channel: Channel): Observable<List<VideoViewData>> {
        return dataRepository.onChannelItemsLoaded(channel)
            .switchMap {
                // The emitted downloads value is ignored and only triggers a rebuild; each item's
                // status is looked up by uid below.
                downloadRepository.getDownloads().map { _ ->
                    val isPoster = channel.contentType == "movies" ||
                            channel.contentType == "series"
                    it.mapTo(ArrayList(it.size)) {
                        val downloadStatus = downloadRepository.getCurrentStatus(it.uid)
                        if (isPoster) {
                            mapPosterViewData(it, downloadStatus)
                        } else {
                            mapThumbnailViewData(it, downloadStatus)
                        }
                    }
                }
            }
    }

    private fun mapPosterViewData(
        video: VideoItem,
        downloadStatus: DownloadStatus
    ): VideoViewData {
        return with(video) {
            // A null title becomes an empty string.
            VideoViewData.PosterViewData(
                uid = uid,
                title = title ?: "",
                thumbnail = moviePoster,
                isLockIconVisible = isLockIconVisible,
                isDownloaded = downloadStatus == DownloadStatus.Downloaded,
                contentType = if (video.isSeries) {
                    VideoViewData.PosterViewData.ContentType.Series
                } else {
                    VideoViewData.PosterViewData.ContentType.Movie
                },
                videoItem = this
            )
        }
    }

    private fun mapThumbnailViewData(
        item: VideoItem,
        downloadStatus: DownloadStatus
    ): VideoViewData {
        with(item) {
            // Under any other config the thumbnail has null metadata.
            val metadata = if (config == AppearanceConfig.BLAZE) {
                VideoViewData.ThumbnailViewData.Metadata(
                    groupInfo = mapGroupInfo(item),
                    extraInfo = mapExtraInfo(item),
                    isLive = "liveEvent" == videoType && item.isLiveEventStarted
                )
            } else {
                null
            }

            return VideoViewData.ThumbnailViewData(
                uid = uid,
                title = title ?: "",
                thumbnail = thumbnail,
                isLockIconVisible = isLockIconVisible,
                isDownloaded = downloadStatus == DownloadStatus.Downloaded,
                metadata = metadata,
                videoItem = item
            )
        }
    }

    private fun mapGroupInfo(item: VideoItem): String {
        // A missing liveEvent counts as not 24/7.
        val is24by7 = item.liveEvent?.is24by7LiveEvent ?: false

        // Example: a 24/7 live event gives the twenty_four_on_seven text, a space, then the
        // live_event text. An episode without seriesData, or any other video type, gives an empty
        // string.
        return when (item.videoType) {
            "episode" -> {
                item.seriesData?.title ?: ""
            }
            "liveEvent" -> {
                (if (is24by7) {
                    stringResources.getString(R.string.twenty_four_on_seven) + " "
                } else {
                    ""
                }) + stringResources.getString(R.string.live_event)
            }
            else -> {
                ""
            }
        }
    }

    private fun mapExtraInfo(item: VideoItem) =
        if (item.videoType == "liveEvent") {
            // The live_title text is followed by a space and a status. Ended is checked first, so
            // an event that has both started and ended shows the ended text in upper case.
            stringResources.getString(R.string.live_title) + " " +
                    when {
                        item.isLiveEventEnded -> stringResources.getString(R.string.ended)
                            .uppercase(Locale.ROOT)
                        item.isLiveEventStarted -> stringResources.getString(R.string.now)
                        else -> {
                            // For an event that has not started, the formatted date is shown, or
                            // not_available when the formatter returns an empty string.
                            val dateTime = FormatUtil.formatExtraInfoForLiveEvent(item)
                            if (dateTime.isEmpty()) {
                                stringResources.getString(R.string.not_available)
                            } else {
                                dateTime
                            }
                        }
                    }
        } else {
            // Items that are not live events take their extra line entirely from FormatUtil.
            FormatUtil.formatExtraInfo(item)
        }
}
