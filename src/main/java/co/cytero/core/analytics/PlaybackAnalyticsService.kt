package co.cytero.core.analytics

import co.cytero.common.data.LoadUrlException
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.analytics.entity.LoadVideoErrorType
import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.data.platform.TimeProvider
import co.cytero.core.data.playback.queueController.PlaybackQueueController
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.diff
import co.cytero.extenstions.rx2.newChildDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.extenstions.rx2.takeFirst
import tv.powr.koptional.Some
import tv.powr.videoplayer.VideoPlayer

interface PlaybackAnalyticsService {

    companion object {
        // how long video has to be played before we send TrackWatched event instead of TrackSkip
        const val VIDEO_SKIPPED_THRESHOLD = 5_000
    }

    class Impl(
        private val playbackAnalytics: PlaybackAnalytics,
        private val timeProvider: TimeProvider,
        disposable: AddDisposable,
        private val videoPlayer: VideoPlayer,
        private val playbackQueueController: PlaybackQueueController,
        private val schedulers: SchedulersSet
    ) : PlaybackAnalyticsService {

        private val processingDisposable = disposable.newChildDisposable()

        init {
            disposable += playbackQueueController.currentVideo.subscribeNoErrors {
                // Clearing first disposes the previous video's subscriptions, which fires its
                // doOnDispose, so its watched/skipped/ended events go out before the new video is
                // tracked. A None value just closes the previous one.
                processingDisposable.clear()
                if (it is Some) {
                    processEvents(it.value, processingDisposable)
                }
            }
        }

        private fun processEvents(playingVideo: PlayingVideoEntity, disposable: AddDisposable) {
            val playingStartedAt = timeProvider.getTimeSinceBoot()
            var playingDuration = 0L
            // We capture progress from time to time, so when play stops we have accurate progress
            // for trackVideoWatched
            var lastVideoProgress: VideoPlayer.Progress? = null

            // Any error other than PaymentRequired or Geoblocked is reported as Unavailable.
            disposable += playbackQueueController.state
                .ofType(PlaybackQueueController.State.Error::class.java)
                .subscribeNoErrors { loadFail ->
                    playbackAnalytics.trackVideoLoadFailed(
                        playingVideo.video,
                        playingVideo.channel,
                        when (loadFail.error) {
                            is LoadUrlException.PaymentRequired -> LoadVideoErrorType.RequiresBundle
                            is LoadUrlException.Geoblocked -> LoadVideoErrorType.GeoBlocked
                            else -> LoadVideoErrorType.Unavailable
                        }
                    )
                }

            // Only the first Buffering -> Playing transition counts, so later rebuffering does not
            // report load time again.
            disposable += videoPlayer.state
                .diff()
                .filter { (previous, current) ->
                    previous == VideoPlayer.State.Buffering &&
                        current == VideoPlayer.State.Playing
                }
                .takeFirst()
                .subscribeOn(schedulers.main)
                .subscribeNoErrors {
                    // Load time is approximated as the time from the start of processing
                    // until the first Buffering -> Playing transition
                    playbackAnalytics.trackVideoLoaded(
                        playingVideo.video,
                        playingVideo.channel,
                        timeProvider.getTimeSinceBoot() - playingStartedAt
                    )
                }

            // startWith(false) gives the first Playing value a pair to diff against, and
            // distinctUntilChanged makes each pair one playing or paused stretch. Pairs are
            // dropped until contentProgress has emitted.
            disposable += videoPlayer.state
                .map { it == VideoPlayer.State.Playing }
                .startWith(false)
                .distinctUntilChanged()
                .map { it to timeProvider.getTimeSinceBoot() }
                .diff()
                .withLatestFrom(videoPlayer.contentProgress) { a, b -> a to b }
                .subscribeOn(schedulers.main)
                .subscribeNoErrors { (playingFromTo, latestProgress) ->
                    val (from, to) = playingFromTo
                    val (wasPlaying, fromTime) = from
                    val toTime = to.second

                    // Only stretches that ended are counted. Time in a play stretch still open at
                    // dispose is not added. Example: Playing at 1000, then Paused at 4000, adds
                    // 3000.
                    if (wasPlaying) {
                        playingDuration += toTime - fromTime
                        lastVideoProgress = latestProgress
                    }
                }
            // Runs when processingDisposable is cleared, either on the next currentVideo emission
            // or on parent disposal. Exactly 5_000 still counts as skipped. Past the threshold
            // with no captured progress, neither watched nor skipped is sent. Ended is sent in
            // every case.
            disposable += Observables.doOnDispose {
                if (playingDuration > VIDEO_SKIPPED_THRESHOLD) {
                    val progress = lastVideoProgress
                    if (progress != null) {
                        if (playingVideo is PlayingVideoEntity.LiveEvent) {
                            playbackAnalytics.trackLiveEventWatched(
                                playingVideo.video,
                                playingVideo.channel,
                                playingDuration
                            )
                        } else {
                            playbackAnalytics.trackVideoWatched(
                                playingVideo.video,
                                playingVideo.channel,
                                playingDuration,
                                progress.duration,
                                progress.progress
                            )
                        }
                    }
                } else {
                    playbackAnalytics.trackVideoSkipped(playingVideo.video, playingVideo.channel)
                }

                playbackAnalytics.trackVideoEnded(
                    playingVideo.video,
                    playingVideo.channel
                )
            }
        }
    }
}
