/*
 * Represents consent as either not collected, or collected with the user's targeted-advertising
 * choice.
 */
package tv.powr.privacy.ketch.domain

sealed class ConsentStatus {
    object NotCollected : ConsentStatus()
    data class Collected(
        val isTargetAdvertising: Boolean
    ) : ConsentStatus()
}
