/*
 * Groups one channel id with its bundle and product ids.
 */
package co.cytero.tvapp.ui.viewmodel.epg

import co.cytero.core.data.entity.BundleId
import co.cytero.core.data.entity.EpgChannelId

data class ChannelBundleIds(
    val bundleIds: List<BundleId>,
    val productIds: List<BundleId>,
    val channelId: EpgChannelId
)
