/*
 * Extends ExoPlayer's DefaultTrackSelector so that a ClosedCaptionsManager can drive subtitle
 * choice. Each constructor starts from context-free default parameters and registers the new
 * selector with the manager, so the manager holds a reference back to it. A subtitle change
 * rebuilds the current parameters and applies them in one call.
 */
package co.cytero.videoapp.playback.closedcaptions

import co.cytero.extenstions.setPreferredTextId

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector

class CyteroTrackSelector : DefaultTrackSelector {

    private val mClosedCaptionsManager: ClosedCaptionsManager

    constructor(
        closedCaptionsManager: ClosedCaptionsManager,
        adaptiveTrackSelectionFactory: AdaptiveTrackSelection.Factory
    ) : super(
        Parameters.DEFAULT_WITHOUT_CONTEXT,
        adaptiveTrackSelectionFactory
    ) {
        mClosedCaptionsManager = closedCaptionsManager
        mClosedCaptionsManager.setSelector(this)
    }

    /**
     * Works like the other constructor but creates its own adaptive track selection factory.
     */
    constructor(closedCaptionsManager: ClosedCaptionsManager) : super(Parameters.DEFAULT_WITHOUT_CONTEXT, AdaptiveTrackSelection.Factory()) {
        mClosedCaptionsManager = closedCaptionsManager
        mClosedCaptionsManager.setSelector(this)
    }

    fun isFormatSupported(
        formatSupport: Int,
        allowExceedsCapabilities: Boolean
    ): Boolean {
        // Exposes the library's static support check to callers outside the selector.
        return DefaultTrackSelector.isSupported(formatSupport, allowExceedsCapabilities)
    }

    /**
     *  lang = null -> default, forced and autoselect text tracks are ignored
     *  id != null -> the text track with this id is preferred
     */
    fun selectSubtitle(lang: String?, id: String?) {
        // Clearing overrides first stops an earlier manual selection from outranking the new
        // preference; a non-null lang ignores no selection flags.
        val builder = buildUponParameters()
            .clearSelectionOverrides()
            .setPreferredTextLanguage(lang)
            .setIgnoredTextSelectionFlags(if (lang == null) C.SELECTION_FLAG_DEFAULT or C.SELECTION_FLAG_FORCED or C.SELECTION_FLAG_AUTOSELECT else 0)

        val mappedTrackInfo = currentMappedTrackInfo
        // The id preference needs the current track mapping, which is null until tracks have been
        // mapped; until then only the language applies.
        if (id != null && mappedTrackInfo != null ) {
            builder.setPreferredTextId(id, mappedTrackInfo)
        }

        setParameters(builder.build())
    }
}
