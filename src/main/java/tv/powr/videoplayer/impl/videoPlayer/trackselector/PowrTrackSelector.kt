/*
 * Adds caption and quality selection to Media3's DefaultTrackSelector. Each call rebuilds the
 * parameters from the current ones and applies them with setParameters. Caption calls touch only
 * text overrides, and clearing quality touches only video overrides, so the two choices don't
 * reset each other. Pinning an exact caption track needs currentMappedTrackInfo. Until tracks are
 * mapped, only the language preference applies.
 */
package tv.powr.videoplayer.impl.videoPlayer.trackselector

import android.content.Context
import androidx.media3.common.C
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.MappingTrackSelector
import tv.powr.videoplayer.closedCaption.ClosedCaption
import tv.powr.videoplayer.quality.Quality

class PowrTrackSelector(context: Context) : DefaultTrackSelector(context) {

    fun selectClosedCaption(closedCaption: ClosedCaption) {
        val language = closedCaption.language
        // Any id that is not Local returns here, so no parameters change.
        val id = closedCaption.id.takeIf { it is ClosedCaption.Id.Local } ?: return
        // Without a language, default, forced and autoselect flags are all ignored
        val selectionFlag = if (language.isEmpty()) 7 else 0
        // Only text overrides are dropped, so a selected video quality stays.
        val builder = buildUponParameters()
            .clearOverridesOfType(C.TRACK_TYPE_TEXT)
            .setPreferredTextLanguage(language)
            .setIgnoredTextSelectionFlags(selectionFlag)

        val trackInfo = currentMappedTrackInfo
        val preferredId = (id as ClosedCaption.Id.Local).value
        // If the id value is null or no track info is mapped yet, the exact-track override is
        // skipped and only language preference picks the track.
        if (preferredId != null && trackInfo != null) {
            builder.setPreferredTextId(preferredId, trackInfo)
        }
        setParameters(builder.build())
    }

    /**
     * Resets every text preference: no language, no role flags, and all three selection flags
     * ignored.
     */
    fun clearClosedCaptionSelection() {
        setParameters(
            buildUponParameters()
                .clearOverridesOfType(C.TRACK_TYPE_TEXT)
                .setPreferredTextLanguage(null)
                .setPreferredTextRoleFlags(0)
                .setIgnoredTextSelectionFlags(7)
                .build()
        )
    }

    /**
     * The override uses the quality's own track group. Media3 keeps one override per group, so a
     * new pick on the same group replaces the previous one.
     */
    fun selectQuality(quality: Quality) {
        val selectionOverride = TrackSelectionOverride(quality.trackGroup, quality.trackIndex)
        setParameters(
            buildUponParameters()
                .addOverride(selectionOverride)
                .build()
        )
    }

    /**
     * Only video overrides are removed, so a pinned caption track stays selected.
     */
    fun clearQualitySelection() {
        setParameters(
            buildUponParameters()
                .clearOverridesOfType(C.TRACK_TYPE_VIDEO)
                .build()
        )
    }

    /**
     * Uses the first renderer whose type is text. It overrides the first format whose id matches,
     * searching groups in order, and ignores any later matches. Example: groups A [en, fr] and B
     * [de] with id "fr" give an override of (A, 1).
     */
    private fun DefaultTrackSelector.Parameters.Builder.setPreferredTextId(
        id: String,
        trackInfo: MappingTrackSelector.MappedTrackInfo,
    ): DefaultTrackSelector.Parameters.Builder {
        val rendererTypes = (0 until trackInfo.rendererCount).map(trackInfo::getRendererType)
        val trackGroups = trackInfo.getTrackGroups(rendererTypes.indexOf(C.TRACK_TYPE_TEXT))
        val groups = (0 until trackGroups.length).map(trackGroups::get)
        for (group in groups) {
            val formats = (0 until group.length).map(group::getFormat)
            val preferredFormat = formats.firstOrNull { it.id == id } ?: continue
            val trackIndex = formats.indexOf(preferredFormat)
            addOverride(TrackSelectionOverride(group, trackIndex))
            break
        }
        return this
    }
}
