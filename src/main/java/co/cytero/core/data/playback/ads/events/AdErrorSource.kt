/*
 * Turns error callbacks from the Interactive Media Ads SDK into a stream of AdError values. Impl
 * is registered as the SDK's error listener and pushes each mapped error into a publish subject,
 * which it also exposes to subscribers.
 */
package co.cytero.core.data.playback.ads.events

import com.google.ads.interactivemedia.v3.api.AdErrorEvent

import io.reactivex.ObservableSource
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

interface AdErrorSource : AdErrorEvent.AdErrorListener, ObservableSource<AdError> {
  class Impl(
    private val events: Subject<AdError> = PublishSubject.create<AdError>()
  ) : AdErrorSource, ObservableSource<AdError> by events {
    override fun onAdError(event: AdErrorEvent) {

      // Any error type other than load or play maps to null and is dropped, so subscribers never
      // see it.
      when (event.error.errorType) {
        com.google.ads.interactivemedia.v3.api.AdError.AdErrorType.LOAD -> AdError.Load
        com.google.ads.interactivemedia.v3.api.AdError.AdErrorType.PLAY -> AdError.Play
        else -> null
      }?.let(events::onNext)
    }
  }
}
