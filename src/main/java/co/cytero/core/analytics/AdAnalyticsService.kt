package co.cytero.core.analytics

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.playback.queueController.PlaybackQueueController
import co.cytero.core.util.DPLog
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import com.google.ads.interactivemedia.v3.api.AdEvent
import tv.powr.koptional.rxjava2.filterSome
import tv.powr.videoplayer.ad.AdErrorEventSource
import tv.powr.videoplayer.ad.AdEventSource

/**
 * Reports the ads of the playing video: a loaded ad and an ad that starts playing, each for the
 * video the queue holds at that moment. Ad errors are only logged. Starts when created and stops
 * when playerDisposable is disposed.
 */
interface AdAnalyticsService {

    class Impl(
        playerDisposable: AddDisposable,
        playbackQueueController: PlaybackQueueController,
        adEventSource: AdEventSource,
        adErrorEventSource: AdErrorEventSource,
        adAnalytics: AdAnalytics,
        schedulersSet: SchedulersSet
    ) : AdAnalyticsService {

        init {
            playerDisposable += adEventSource.events
                .observeOn(schedulersSet.computation)
                .withLatestFrom(playbackQueueController.currentVideo.filterSome()) { type, video -> type to video }
                .subscribeNoErrors { (type, video) ->
                    when (type) {
                        AdEvent.AdEventType.LOADED -> adAnalytics.trackAdLoaded(video.video, video.channel)
                        AdEvent.AdEventType.STARTED -> adAnalytics.trackAdStarted(video.video, video.channel)
                        else -> Unit
                    }
                }

            playerDisposable += adErrorEventSource.events
                .subscribeNoErrors { DPLog.e("ad error: %s", it.error) }
        }
    }
}
