/*
 * Abstraction for speaking messages aloud and cancelling queued speech.
 */
package tv.powr.core.data.accessibility

interface AccessibilityService {
    fun say(message: String)

    fun flush()
}
