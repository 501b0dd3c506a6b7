/*
 * Streams the available qualities and lets callers pick one or clear the choice.
 */
package tv.powr.videoplayer.quality

import io.reactivex.Observable

interface QualitySource {
    val quality: Observable<List<Quality>>
    fun selectQuality(quality: Quality)
    fun clearQualitySelection()
}
