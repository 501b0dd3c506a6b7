/*
 * Reports events and screen views to the app's analytics API. trackEvent and trackScreen only push
 * items into two PublishSubjects. The init block subscribes to both subjects, maps each item to an
 * API Single and adds the subscriptions to the given AddDisposable, which decides how long they
 * live. flatMapSingle does not wait for one request to finish before starting the next, so
 * requests can overlap and finish out of order. A PublishSubject keeps nothing, so items pushed
 * while it has no subscriber are lost.
 */
package co.cytero.core.analytics.core.tracker

import co.cytero.core.analytics.core.Event
import co.cytero.core.analytics.core.Screen
import co.cytero.core.data.network.service.AnalyticsApiService
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.subscribeNoEvents
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

class ServerTracker(private val apiService: AnalyticsApiService, private val disposable: AddDisposable) : Tracker {
    private val events = PublishSubject.create<Event>()
    private val screens = PublishSubject.create<Screen>()

    override fun trackEvent(event: Event) {
        events.onNext(event)
    }

    override fun trackScreen(screen: Screen) {
        screens.onNext(screen)
    }

    /**
     * This block must stay below the subject properties, because Kotlin runs initializers in
     * source order and the subjects would still be null here otherwise.
     */
    init {
        // Event types with no API call become Single.just(Unit), so every event gives
        // flatMapSingle a Single. All Playback subtypes go to one endpoint as the whole event.
        disposable.plusAssign(events.flatMapSingle { event ->
            when(event) {
                is Event.EpgChannelSkipped ->
                    apiService.sendEpgChannelSkippedEvent(
                        epgChannelName = event.channelId
                    )

                is Event.EpgChannelWatched ->
                    apiService.sendEpgChannelWatchedEvent(
                        epgChannelName = event.channelId,
                        duration = event.duration
                    )

                is Event.Video.Share ->
                    apiService.sendShareEvent(
                        shareTo = event.videoInfo.videoGroupId,
                        shareContentUrl = event.contentId,
                        shareType = event.type,
                        assetId = event.videoInfo.videoItemId
                    )

                is Event.Video.VideoWatched ->
                    apiService.sendVideoWatchedEvent(
                        videoId = event.videoInfo.videoItemId,
                        account = event.videoInfo.videoGroupId,
                        duration = event.duration,
                        currentPosition = event.contentProgress,
                        totalDuration = event.contentDuration
                    )

                is Event.Video.LiveEventWatched ->
                    apiService.sendLiveEventWatchedEvent(
                        eventId = event.videoInfo.videoItemId,
                        account = event.videoInfo.videoGroupId,
                        duration = event.duration
                    )

                is Event.Video.Playback -> apiService.sendVideoPlaybackEvent(event)

                else -> Single.just(Unit)
            }
        }.subscribeNoEvents())

        // Each screen is sent as its page string, the same form RemoteTracker logs.
        disposable.plusAssign(screens.flatMapSingle { screen ->
            apiService.sendPageViewAnalytics(screen.toPage())
        }.subscribeNoEvents())
    }

    /**
     * There is no config check here, so unlike the other factories this one never returns null.
     */
    companion object {
        fun create(apiService: AnalyticsApiService, disposable: AddDisposable): ServerTracker {
            return ServerTracker(apiService, disposable)
        }
    }
}
