/*
 * Applies a chosen video track to ExoPlayer's DefaultTrackSelector by rebuilding its current
 * parameters. setQuality pins one track for one renderer. clear removes every override so that the
 * selector chooses tracks again.
 */
package co.cytero.core.data.playback.quality

import co.cytero.core.data.playback.player.LocalVideoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector

interface VideoQualitySelector {
    fun setQuality(quality: LocalVideoPlayer.VideoQuality)
    fun clear()

    class Impl(private val trackSelector: DefaultTrackSelector) : VideoQualitySelector {
        override fun clear() {
            val parameters = trackSelector.buildUponParameters()
                .clearSelectionOverrides()
                .build()

            trackSelector.setParameters(parameters)
        }

        override fun setQuality(quality: LocalVideoPlayer.VideoQuality) {
            // The override applies only while that renderer's track groups equal the groups passed
            // below.
            val override = DefaultTrackSelector.SelectionOverride(
                quality.groupIndex,
                quality.trackIndex
            )

            val parameters = trackSelector.buildUponParameters()
                .setSelectionOverride(
                    quality.rendererIndex,
                    quality.trackGroupArrayWrapper.groups,
                    override
                )
                .build()

            trackSelector.setParameters(parameters)
        }

    }
}
