/*
 * Holds one channel's identity, display data, access type and the programs it carries.
 */
package co.cytero.core.data.epg.entities

import co.cytero.core.data.entity.AccessType
import co.cytero.core.data.entity.EpgChannelId

data class Channel(
    val id: EpgChannelId,
    val number: Int,
    val title: String,
    val thumbnail: String,
    val accessType: AccessType,
    val programs: List<Program>
)
