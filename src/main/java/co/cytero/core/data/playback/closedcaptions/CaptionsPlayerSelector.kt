/*
 * Contract for choosing a caption language, optionally a specific track, or switching captions
 * off.
 */
package co.cytero.core.data.playback.closedcaptions

interface CaptionsPlayerSelector {
    fun selectCaptionsLanguage(language: String, closedCaptionId: String?)
    fun deselectCaptionsLanguage()
}
