/*
 * Pairs an asset id with the throwable raised for it.
 */
package tv.powr.liveschedule.domain

data class LiveScheduleError(val assetId: String, val reason: Throwable)
