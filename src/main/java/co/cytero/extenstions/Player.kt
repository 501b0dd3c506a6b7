/*
 * Builder extensions for the media player. setPreferredTextId finds the renderer whose type is
 * text. It scans every track group and format of that renderer for a format with the given id and
 * records a selection override pointing at it. setNullableArtworkUri lets an optional artwork URI
 * be chained without a null check at the call site.
 */
package co.cytero.extenstions

import android.net.Uri
import androidx.media3.common.MediaMetadata
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.MappingTrackSelector

fun DefaultTrackSelector.Parameters.Builder.setPreferredTextId(
    id: String,
    trackInfo: MappingTrackSelector.MappedTrackInfo
): DefaultTrackSelector.Parameters.Builder {
    (0 until trackInfo.rendererCount).map(trackInfo::getRendererType).let {
        it.indexOf(C.TRACK_TYPE_TEXT)
    }.let { rendererIndex ->
        val trackGroups = trackInfo.getTrackGroups(rendererIndex)
        val groups = (0 until trackGroups.length).map(trackGroups::get)
        groups.forEach { trackGroup ->
            val formats = (0 until trackGroup.length).map(trackGroup::getFormat)
            formats.find { format ->
                format.id == id
            }?.let { subTitleFormat ->
                val trackIndex = formats.indexOf(subTitleFormat)
                val groupIndex = groups.indexOf(trackGroup)
                // Runs once per group containing the id; a later matching group replaces the
                // earlier override for the same renderer and track groups.
                setSelectionOverride(
                    rendererIndex,
                    trackGroups,
                    DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex)
                )
            }
        }
    }
    // Returns the same builder so calls can be chained.
    return this
}
/**
 * A null uri leaves the builder unchanged.
 */
fun MediaMetadata.Builder.setNullableArtworkUri(uri: Uri?): MediaMetadata.Builder = if (uri != null ) setArtworkUri(uri) else this
