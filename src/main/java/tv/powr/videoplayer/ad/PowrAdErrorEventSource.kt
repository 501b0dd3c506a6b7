/*
 * Pushes each ad error callback into a PublishSubject; subscribers get only errors raised after
 * subscribing, nothing is replayed.
 */
package tv.powr.videoplayer.ad

import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import io.reactivex.subjects.PublishSubject

class PowrAdErrorEventSource : AdErrorEventSource {

    override val events: PublishSubject<AdErrorEvent> =
        PublishSubject.create<AdErrorEvent>()

    override fun onAdError(error: AdErrorEvent) {
        events.onNext(error)
    }

}
