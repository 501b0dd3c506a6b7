/*
 * Contract for a caption provider that publishes its caption lists and applies or clears a
 * selection.
 */
package tv.powr.videoplayer.closedCaption

import io.reactivex.Observable

interface ClosedCaptionSource {

    val closedCaptions: Observable<List<ClosedCaption>>

    fun selectClosedCaption(closedCaption: ClosedCaption)

    fun clearClosedCaptionSelection()

}
