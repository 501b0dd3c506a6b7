/*
 * Implements caption selection on top of ExoPlayer's DefaultTrackSelector. Both public methods go
 * through one private routine that rebuilds the selector's parameters from their current values
 * and applies them. Deselection is expressed as a null language with a null id.
 */
package co.cytero.core.data.playback.closedcaptions

import co.cytero.extenstions.setPreferredTextId
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.MappingTrackSelector

class CaptionsTrackSelector : DefaultTrackSelector(), CaptionsPlayerSelector {
    override fun selectCaptionsLanguage(language: String, closedCaptionId: String?) {
        selectLanguage(language, closedCaptionId)
    }

    override fun deselectCaptionsLanguage() {
        selectLanguage(null, null)
    }

    /**
     * Overrides from earlier calls are cleared first, so a track pinned by a previous id never
     * outlives a new choice.
     */
    private fun selectLanguage(language: String?, closedCaptionId: String?) {
        // Without a language every text selection flag is ignored, so no caption track gets picked.
        val trackSelectionParameters = this.buildUponParameters()
                .clearSelectionOverrides()
                .setPreferredTextLanguage(language)
                .setIgnoredTextSelectionFlags(if (language == null) C.SELECTION_FLAG_DEFAULT or C.SELECTION_FLAG_FORCED or C.SELECTION_FLAG_AUTOSELECT else 0)

        // This is null until the selector has mapped tracks, for example before the player is
        // prepared. In that case the id is dropped and only the language steers the choice.
        val mappedTrackInfo: MappingTrackSelector.MappedTrackInfo? = this.currentMappedTrackInfo
        if (closedCaptionId != null && mappedTrackInfo != null) {
            trackSelectionParameters.setPreferredTextId(closedCaptionId, mappedTrackInfo)
        }


        // Setting new parameters makes ExoPlayer run track selection again, so the change takes
        // effect on the current media.
        this.setParameters(
                trackSelectionParameters.build()
        )
    }
}
