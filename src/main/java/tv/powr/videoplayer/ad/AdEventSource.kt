/*
 * Exposes ad listener callbacks as an observable stream of types.
 */
package tv.powr.videoplayer.ad

import com.google.ads.interactivemedia.v3.api.AdEvent
import io.reactivex.Observable

interface AdEventSource : AdEvent.AdEventListener {
    val events: Observable<AdEvent.AdEventType>
}
