/*
 * Exposes ad error listener callbacks as an observable event stream.
 */
package tv.powr.videoplayer.ad

import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import io.reactivex.Observable

interface AdErrorEventSource : AdErrorEvent.AdErrorListener {
    val events: Observable<AdErrorEvent>
}
