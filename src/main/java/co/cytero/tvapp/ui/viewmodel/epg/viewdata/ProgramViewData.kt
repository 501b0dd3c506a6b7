/*
 * Holds display text for one program: its status, title and duration.
 */
package co.cytero.tvapp.ui.viewmodel.epg.viewdata

data class ProgramViewData(
    val status: String,
    val title: String,
    val duration: String,
)
