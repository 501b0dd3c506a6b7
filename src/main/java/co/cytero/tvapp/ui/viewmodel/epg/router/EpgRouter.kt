package co.cytero.tvapp.ui.viewmodel.epg.router

import co.cytero.core.data.entity.BundleId
import co.cytero.core.data.entity.EpgChannelId

/**
 * Screens the EPG opens. Bundles and sign-in report back to the EPG fragment with request codes
 * 101 and 102.
 */
interface EpgRouter {

    fun showBundles(bundleIds: List<BundleId>, productIds: List<BundleId>, channelId: EpgChannelId)

    fun showAuth()

    fun showClosedCaptionDialog()
}
