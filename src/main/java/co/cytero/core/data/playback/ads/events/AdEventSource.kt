/*
 * Turns Interactive Media Ads SDK event callbacks into this package's AdEvent stream. Impl is
 * handed to the SDK as its event listener, maps each recognised event type to a singleton case,
 * and pushes it into a subject that it also exposes to subscribers.
 */
package co.cytero.core.data.playback.ads.events

import com.google.ads.interactivemedia.v3.api.AdEvent

import io.reactivex.ObservableSource
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

interface AdEventSource : AdEvent.AdEventListener, ObservableSource<co.cytero.core.data.playback.ads.events.AdEvent> {
  /**
   * With the default publish subject, an event that fires before anyone subscribes is lost rather
   * than replayed.
   */
  class Impl(
    private val events: Subject<co.cytero.core.data.playback.ads.events.AdEvent> = PublishSubject.create<co.cytero.core.data.playback.ads.events.AdEvent>()
  ) : AdEventSource, ObservableSource<co.cytero.core.data.playback.ads.events.AdEvent> by events {
    override fun onAdEvent(event: AdEvent) {
      // SDK event types not listed here fall to null and are never emitted.
      when (event.type) {
        AdEvent.AdEventType.LOADED ->
          co.cytero.core.data.playback.ads.events.AdEvent.Loaded
        AdEvent.AdEventType.TAPPED -> co.cytero.core.data.playback.ads.events.AdEvent.Tapped
        AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED -> co.cytero.core.data.playback.ads.events.AdEvent.ContentPause
        AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> co.cytero.core.data.playback.ads.events.AdEvent.ContentResume
        AdEvent.AdEventType.STARTED -> co.cytero.core.data.playback.ads.events.AdEvent.Started
        // A single ad finishing and the whole ad break finishing both become Completed, so
        // subscribers cannot tell them apart.
        AdEvent.AdEventType.COMPLETED,
        AdEvent.AdEventType.ALL_ADS_COMPLETED ->
          co.cytero.core.data.playback.ads.events.AdEvent.Completed


        AdEvent.AdEventType.RESUMED ->
          co.cytero.core.data.playback.ads.events.AdEvent.Resumed
        AdEvent.AdEventType.PAUSED ->
          co.cytero.core.data.playback.ads.events.AdEvent.Paused

        else -> null
      }?.let(events::onNext)
    }
  }
}
