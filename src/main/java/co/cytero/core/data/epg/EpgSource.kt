package co.cytero.core.data.epg

import co.cytero.core.data.epg.entities.Category
import io.reactivex.Observable

/**
 * The guide of one EPG: its categories of channels with their programmes over the current
 * timeline, or why it cannot be shown.
 */
interface EpgSource {

    val epg: Observable<Epg>

    val error: Observable<Error>

    data class Epg(
        val timeline: TimelineProvider.Timeline,
        val categories: List<Category>,
        val hideChannelNumbers: Boolean
    )

    sealed class Error {
        /**
         * The guide loaded but has no channel to show.
         */
        object Empty : Error()

        object Network : Error()
    }
}
