/*
 * Translates the player-level VideoQualityService into the app's Quality model for the current
 * video. Player tracks become Manual heights, and setQuality hands the choice back to the service
 * as a per-video override.
 */
package co.cytero.core.data.playback.quality

import io.reactivex.Observable
import tv.powr.koptional.Some

interface CurrentVideoQualitiesSource {
    val videoQualities: Observable<List<Quality>>
    val selectedQuality: Observable<Quality>

    fun setQuality(quality: Quality)

    class Impl(
        private val qualityProcessor: VideoQualityService
    ) : CurrentVideoQualitiesSource {
        override val selectedQuality: Observable<Quality> =
            qualityProcessor.selectedQuality
                .map {
                    when (it) {
                        is Some -> Quality.Manual(it.value.format.height)
                        else -> Quality.Auto
                    }
                }

        override val videoQualities: Observable<List<Quality>> =
            qualityProcessor.videoQualities
                .map {
                    // Auto is always first, followed by the service's list in its own order
                    // (tallest first in VideoQualityService.Impl).
                    listOf(Quality.Auto) + it.map { Quality.Manual(it.format.height) }
                }

        override fun setQuality(quality: Quality) {
            qualityProcessor.selectForVideo(quality)
        }
    }
}
