/*
 * Names one track by its group and index, with its height and bitrate.
 */
package tv.powr.videoplayer.quality

import androidx.media3.common.TrackGroup

data class Quality(
    val trackGroup: TrackGroup,
    val trackIndex: Int,
    val format: Format,
) {
    data class Format(val height: Int, val bitrate: Int)
}
