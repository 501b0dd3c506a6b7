/*
 * Reduces each ad event callback to its type and pushes it into a PublishSubject; late subscribers
 * miss earlier events.
 */
package tv.powr.videoplayer.ad

import com.google.ads.interactivemedia.v3.api.AdEvent
import io.reactivex.subjects.PublishSubject

class PowrAdEventSource : AdEventSource {

    override val events: PublishSubject<AdEvent.AdEventType> =
        PublishSubject.create<AdEvent.AdEventType>()

    override fun onAdEvent(event: AdEvent) {
        events.onNext(event.type)
    }

}
