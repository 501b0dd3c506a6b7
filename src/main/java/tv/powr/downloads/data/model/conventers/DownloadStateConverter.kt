/*
 * Encodes each Download.State as a fixed integer and decodes it back, so a state can be stored as
 * an Int and read again. stateToInt and intToState are inverses over the eight listed codes, and
 * decoding any other integer throws through error.
 */
package tv.powr.downloads.data.model.conventers

import tv.powr.downloads.data.model.Download

class DownloadStateConverter {

    private companion object {
        const val PREPARING = -1
        const val STATE_QUEUED = 0
        const val STATE_STOPPED = 1
        const val STATE_DOWNLOADING = 2
        const val STATE_COMPLETED = 3
        const val STATE_FAILED = 4
        const val STATE_REMOVING = 5
        /**
         * No state uses code 6, so intToState(6) falls to the else branch and throws
         * IllegalStateException like any other unlisted value.
         */
        const val STATE_RESTARTING = 7
    }

    fun stateToInt(state: Download.State) = when(state) {
        Download.State.PREPARING -> PREPARING
        Download.State.QUEUED -> STATE_QUEUED
        Download.State.STOPPED -> STATE_STOPPED
        Download.State.DOWNLOADING -> STATE_DOWNLOADING
        Download.State.COMPLETED -> STATE_COMPLETED
        Download.State.FAILED -> STATE_FAILED
        Download.State.REMOVING -> STATE_REMOVING
        Download.State.RESTARTING -> STATE_RESTARTING
    }

    /**
     * Reverses stateToInt, e.g. stateToInt(FAILED) gives 4 and intToState(4) gives FAILED again.
     */
    fun intToState(state: Int) = when(state) {
        PREPARING -> Download.State.PREPARING
        STATE_QUEUED -> Download.State.QUEUED
        STATE_STOPPED -> Download.State.STOPPED
        STATE_DOWNLOADING -> Download.State.DOWNLOADING
        STATE_COMPLETED -> Download.State.COMPLETED
        STATE_FAILED -> Download.State.FAILED
        STATE_REMOVING -> Download.State.REMOVING
        STATE_RESTARTING -> Download.State.RESTARTING
        else -> error("Unknown encoded state=$state")
    }
}
