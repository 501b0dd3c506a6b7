package co.cytero.core.data.playback.ads

import co.cytero.extenstions.rx2.Disposables
import co.cytero.extenstions.rx2.subscribeNoErrors
import com.google.ads.interactivemedia.v3.api.AdEvent
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import tv.powr.videoplayer.VideoPlayer
import tv.powr.videoplayer.ad.AdEventSource

/**
 * Whether an ad is on screen, for the controls and overlays that give way to it, and the user's
 * taps on a playing ad.
 */
interface AdsController {

    val state: Observable<AdState>

    val tapped: Observable<Unit>

    enum class AdState {
        Idle,
        Playing,
    }

    /**
     * The player says whether it is on an ad or on the content; the ad events mark a break's
     * start and end as soon as the ads loader reports them.
     */
    class Impl(
        videoPlayer: VideoPlayer,
        adsEventSource: AdEventSource,
        playerDisposable: Disposables,
    ) : AdsController {

        override val state: BehaviorSubject<AdState> = BehaviorSubject.createDefault(AdState.Idle)

        override val tapped: Observable<Unit> = adsEventSource.events
            .filter { it == AdEvent.AdEventType.TAPPED }
            .map { Unit }

        init {
            playerDisposable += Observable
                .merge(
                    videoPlayer.content.map { content ->
                        if (content == VideoPlayer.Content.Ad) AdState.Playing else AdState.Idle
                    },
                    adsEventSource.events
                        .filter {
                            it == AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED ||
                                    it == AdEvent.AdEventType.CONTENT_RESUME_REQUESTED ||
                                    it == AdEvent.AdEventType.ALL_ADS_COMPLETED
                        }
                        .map { if (it == AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED) AdState.Playing else AdState.Idle },
                )
                .distinctUntilChanged()
                .subscribeNoErrors { state.onNext(it) }
        }
    }
}
