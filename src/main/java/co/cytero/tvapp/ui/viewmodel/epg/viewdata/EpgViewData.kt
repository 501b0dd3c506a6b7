/*
 * Rows of a guide list, each either a heading with an id and title or a channel with its program
 * slots.
 */
package co.cytero.tvapp.ui.viewmodel.epg.viewdata

import co.cytero.core.data.entity.AccessType
import co.cytero.core.data.entity.EpgChannelId

sealed class EpgViewData {
    data class Header(
        val id: String,
        val title: String,
    ) : EpgViewData()

    data class Channel(
        val id: EpgChannelId,
        val categoryId: String,
        val number: String?,
        val title: String,
        val logo: String,
        val accessType: AccessType,
        val programs: List<EpgProgram>,
    ) : EpgViewData()
}
