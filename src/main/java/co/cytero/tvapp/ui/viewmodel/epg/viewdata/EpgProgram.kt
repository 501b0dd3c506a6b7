/*
 * Describes one slot in a channel's guide row, either a gap or a titled broadcast, both with
 * start, end and duration text.
 */
package co.cytero.tvapp.ui.viewmodel.epg.viewdata

sealed class EpgProgram {
    abstract val start: Long
    abstract val end: Long
    abstract val duration: String

    /**
     * Timing-only entry with no broadcast details.
     */
    data class Space(
        override val start: Long,
        override val end: Long,
        override val duration: String,
    ) : EpgProgram()

    data class Program(
        override val start: Long,
        override val end: Long,
        override val duration: String,
        val title: String,
        val description: String,
        val category: String,
    ) : EpgProgram()
}
